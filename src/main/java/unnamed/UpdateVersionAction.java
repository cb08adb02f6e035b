/*
 * Asks whether to go to the update page; the answer is handled by an UpgradeCallback built around
 * this action.
 */
package unnamed;

import main.GameCanvas;

final class UpdateVersionAction implements Action {
    private final LoginScreen owner;

    UpdateVersionAction(LoginScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
        GameCanvas.showConfirm("Bạn có muốn chuyển đến trang cập nhật phiên bản mới không ?",
                new UpgradeCallback(this));
    }
}
