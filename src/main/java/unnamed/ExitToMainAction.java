/*
 * Resets the field reached through the owner SeedMenu, sets session state 2, then returns to the
 * main screen.
 */
package unnamed;

final class ExitToMainAction implements Action {

   private final SeedMenu owner;


   ExitToMainAction(SeedMenu owner) {
      this.owner = owner;
   }

   public final void perform() {
      SeedMenu.getField(this.owner).reset();
      GameSession.getInstance().setState(2);
      main.GameCanvas.backToMain();
   }
}
