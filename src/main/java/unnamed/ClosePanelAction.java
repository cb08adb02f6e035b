package unnamed;

import main.GameCanvas;

final class ClosePanelAction implements Action {
    private final MainPanel owner;

    ClosePanelAction(MainPanel owner) {
        this.owner = owner;
    }

    /**
     * Closes the panel's dialog first, then refreshes the display.
     */
    public final void perform() {
        MainPanel.getDialog(owner).close();
        GameCanvas.closeDialog();
    }
}
