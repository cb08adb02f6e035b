package unnamed;

import main.GameCanvas;

/**
 * "Thoát" of the list menu confirmed: leaves the game for the login form. The list is closed, the
 * connection closed and the session forgotten.
 */
final class LeaveCallback implements Action {
   private final LeaveConfirmAction action;

   LeaveCallback(LeaveConfirmAction action) {
      this.action = action;
   }

   public final void perform() {
      Screen.getScreen(LeaveConfirmAction.getOwner(this.action)).close();
      ConnectionFactory.getInstance().close();
      ServerMessageHandler.getInstance().delegate = null;
      SessionReset.reset();
      GameCanvas.backToMain();
   }
}
