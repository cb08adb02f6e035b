/*
 * Ignores its LoginScreen and shows a message that sending succeeded.
 */
package unnamed;

import main.GameCanvas;

final class SendSuccessAction2 implements Action {
    SendSuccessAction2(LoginScreen owner) {
    }

    public final void perform() {
        GameCanvas.showMessage("Gửi tin nhắn thành công");
    }
}
