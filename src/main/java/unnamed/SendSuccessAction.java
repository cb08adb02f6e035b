package unnamed;

import main.Display;

final class SendSuccessAction implements Action {
    SendSuccessAction(GameOwner owner) {
    }

    /**
     * Stateless: each run shows the same fixed success message.
     */
    public final void perform() {
        Display.showMessage("Gửi tin nhắn thành công");
    }
}
