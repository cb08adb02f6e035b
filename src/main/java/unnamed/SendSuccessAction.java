/*
 * Ignores its LoginScreen and shows a message that sending succeeded.
 */
package unnamed;

import main.GameCanvas;

final class SendSuccessAction implements Action {
    SendSuccessAction(LoginScreen owner) {
    }

    public final void perform() {
        GameCanvas.showMessage("Gửi tin nhắn thành công");
    }
}
