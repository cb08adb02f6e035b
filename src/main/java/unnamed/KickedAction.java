package unnamed;

final class KickedAction implements Action {
   KickedAction(PacketHandler owner) {
   }

   /**
    * After the kick notice: back to the tables of the room, asked for again (code 2).
    */
   public final void perform() {
      main.GameCanvas.showWaiting("Xin chờ");
      PacketSender.getInstance().requestTables(TableList.getInstance().roomNumber);
   }
}
