package unnamed;

final class ExitToMainAction implements Action {

   private final FarmScreen owner;


   ExitToMainAction(FarmScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      // The field is reset and session state set to 2 before returning to main.
      FarmScreen.getField(this.owner).reset();
      GameSession.getInstance().setState(2);
      main.GameCanvas.backToMain();
   }
}
