package unnamed;

import main.Display;

final class ExitConfirmAction implements Action {
    private final GameOwner owner;

    ExitConfirmAction(GameOwner owner) {
        this.owner = owner;
    }

    /**
     * Asks first; ExitCallback receives this action if confirmed.
     */
    public final void perform() {
        Display.showConfirm("Bạn có muốn thoát không?", new ExitCallback(this));
    }
}
