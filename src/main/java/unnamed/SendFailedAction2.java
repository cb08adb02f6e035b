/*
 * Ignores its LoginScreen and shows a message that sending failed.
 */
package unnamed;

import main.GameCanvas;

final class SendFailedAction2 implements Action {
    SendFailedAction2(LoginScreen owner) {
    }

    public final void perform() {
        GameCanvas.showMessage("Gửi tin nhắn thất bại");
    }
}
