package unnamed;

final class CollectMoneyAction implements Action {

   private final FieldScreen owner;


   CollectMoneyAction(FieldScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      // No slot with money to collect shows a plain message. Otherwise the user must confirm, and
      // the callback receives this action.
      if (FieldScreen.collectableSlots(this.owner.plots).size() <= 0) {
         main.GameCanvas.showMessage("Ch\u01b0a c\u00f3 ti\u1ec1n \u0111\u1ec3 l\u01b0\u1ee3m");
      } else {
         main.GameCanvas.showConfirm("L\u01b0\u1ee3m ti\u1ec1n to\u00e0n b\u1ed9 s\u1ebd m\u1ea5t 1 Dina,b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?", new CollectMoneyCallback(this));
      }

   }
}
