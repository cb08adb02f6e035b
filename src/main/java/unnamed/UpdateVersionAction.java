package unnamed;

import main.Display;

final class UpdateVersionAction implements Action {
    private final GameOwner owner;

    UpdateVersionAction(GameOwner owner) {
        this.owner = owner;
    }

    /**
     * Asks first; UpgradeCallback receives this action if confirmed.
     */
    public final void perform() {
        Display.showConfirm("Bạn có muốn chuyển đến trang cập nhật phiên bản mới không ?",
                new UpgradeCallback(this));
    }
}
