/*
 * Asks the user to confirm exiting; the answer is handled by an ExitCallback built around this
 * action.
 */
package unnamed;

import main.GameCanvas;

final class ExitConfirmAction implements Action {
    private final LoginScreen owner;

    ExitConfirmAction(LoginScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
        GameCanvas.showConfirm("Bạn có muốn thoát không?", new ExitCallback(this));
    }
}
