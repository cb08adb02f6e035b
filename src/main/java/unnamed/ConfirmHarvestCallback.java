package unnamed;

/**
 * Harvest all, once confirmed: asks the server (-64), whose reply credits the Dina or refuses, and
 * asks for the garden again to show what is left.
 */
final class ConfirmHarvestCallback implements Action {

   ConfirmHarvestCallback(ConfirmHarvestAction action) {
   }

   public final void perform() {
      PacketSender.getInstance().sendHarvestAll();
      FieldScreen.getInstance().refresh();
   }
}
