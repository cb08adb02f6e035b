package unnamed;

import main.Display;

final class ShowNoticeAction implements Action {
    ShowNoticeAction(GameOwner owner) {
    }

    /**
     * Shows introText as it stands when the action runs.
     */
    public final void perform() {
        Display.showMessage(ImageAssets.introText);
    }
}
