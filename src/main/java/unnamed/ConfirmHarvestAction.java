/*
 * Starts harvest-all only when some plot is harvestable: with none it shows a message, otherwise a
 * confirmation whose callback receives this action.
 */
package unnamed;

final class ConfirmHarvestAction implements Action {

   private final FieldScreen owner;


   ConfirmHarvestAction(FieldScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      // A list size is never negative, so this test passes only when the list is empty.
      if (FieldScreen.harvestableSlots(this.owner.plots).size() <= 0) {
         main.GameCanvas.showMessage("Ch\u01b0a c\u00f3 hoa \u0111\u1ebfn th\u1eddi k\u1ef3 thu ho\u1ea1ch");
      } else {
         main.GameCanvas.showConfirm("Thu ho\u1ea1ch to\u00e0n b\u1ed9 m\u1ea5t 1 dina,b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?", new ConfirmHarvestCallback(this));
      }

   }
}
