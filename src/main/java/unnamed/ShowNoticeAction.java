/*
 * Ignores its LoginScreen and shows ImageAssets.introText as a message.
 */
package unnamed;

import main.GameCanvas;

final class ShowNoticeAction implements Action {
    ShowNoticeAction(LoginScreen owner) {
    }

    public final void perform() {
        GameCanvas.showMessage(ImageAssets.introText);
    }
}
