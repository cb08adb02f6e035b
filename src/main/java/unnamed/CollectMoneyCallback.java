package unnamed;

/**
 * Collect all money, once confirmed: asks the server (-66), whose reply credits the Dina or
 * refuses, and asks for the garden again to show what is left.
 */
final class CollectMoneyCallback implements Action {

   CollectMoneyCallback(CollectMoneyAction action) {
   }

   public final void perform() {
      PacketSender.getInstance().sendCollectMoney();
      FieldScreen.getInstance().refresh();
   }
}
