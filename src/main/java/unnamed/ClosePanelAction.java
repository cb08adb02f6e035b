/*
 * Closes the bound PotMenu first, then dismisses the canvas's current dialog.
 */
package unnamed;

import main.GameCanvas;

final class ClosePanelAction implements Action {
    private final PotMenu owner;

    ClosePanelAction(PotMenu owner) {
        this.owner = owner;
    }

    public final void perform() {
        owner.close();
        GameCanvas.closeDialog();
    }
}
