package unnamed;

/**
 * Water all: with no living plant left to water a plain message; otherwise the user confirms and
 * the server is asked (-65), whose reply refreshes the garden or refuses.
 */
final class WaterAllAction implements Action {
   private final FieldScreen owner;

   WaterAllAction(FieldScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      PotEntry[] plots = this.owner.plots;
      int dry = 0;
      for (int i = 0; i < plots.length; i++) {
         if (plots[i].id != -1 && plots[i].plant.id != -1 && plots[i].plant.state != -49 && !plots[i].plant.watered) {
            ++dry;
         }
      }
      if (dry <= 0) {
         main.GameCanvas.showMessage("Chưa có cây cần tưới nước");
      } else {
         main.GameCanvas.showConfirm("Tưới nước toàn bộ mất 1 Dina, bạn có đồng ý không?", new Confirm());
      }
   }

   static final class Confirm implements Action {
      public final void perform() {
         PacketSender.getInstance().sendWaterAll();
      }
   }
}
