package unnamed;

/**
 * The host's bet box: an input dialog whose OK (BetAction) sends the bet for the room and table
 * kept in its Account (code 5).
 */
final class BetPanel {
   private static BetPanel instance;
   private final Account account = new Account();

   static BetPanel getInstance() {
      if (instance == null) {
         instance = new BetPanel();
      }

      return instance;
   }

   static Account getAccount(BetPanel panel) {
      return panel.account;
   }

   final void open(int room, int table) {
      this.account.room = room;
      this.account.table = table;
      main.GameCanvas.inputPanel.open("Tiền cược", new BetAction(this));
   }
}
