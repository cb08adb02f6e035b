package unnamed;

/**
 * Where the chat of ChatMenu goes: the players of one table (code 9); the server's echo (9)
 * shows the line through TableScreen.showChat.
 */
final class TableChat {
   final TableScreen table;

   TableChat(TableScreen table) {
      this.table = table;
   }

   final void send(String text) {
      PacketSender.getInstance().sendTableChat(this.table.roomId, this.table.tableId, text);
   }
}
