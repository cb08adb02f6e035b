/*
 * Closes the open dialog when its command is performed.
 */
package unnamed;

final class CloseDialogAction implements Action {
   CloseDialogAction(ChatLogScreen menu) {
   }

   public final void perform() {
      main.GameCanvas.closeDialog();
   }
}
