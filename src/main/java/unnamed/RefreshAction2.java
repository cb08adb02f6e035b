package unnamed;

/**
 * Only closes the current dialog. The menu argument is not kept.
 */
final class RefreshAction2 implements Action {
   RefreshAction2(MenuScreen menu) {
   }

   public final void perform() {
      main.GameCanvas.closeDialog();
   }
}
