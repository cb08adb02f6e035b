package unnamed;

import main.Display;

final class SendFailedAction implements Action {
    SendFailedAction(GameOwner owner) {
    }

    /**
     * Stateless: each run shows the same fixed failure message.
     */
    public final void perform() {
        Display.showMessage("Gửi tin nhắn thất bại");
    }
}
