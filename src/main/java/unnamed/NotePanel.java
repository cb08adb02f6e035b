package unnamed;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The note: an input box whose OK (SaveNoteAction) sends the typed note with the account (the own
 * id and name), -55. The server's answer shows through ClientNotifier.showPair.
 */
final class NotePanel {
   private static NotePanel instance;
   private final Account account = new Account();

   static NotePanel getInstance() {
      if (instance == null) {
         instance = new NotePanel();
      }
      return instance;
   }

   static Account getAccount(NotePanel panel) {
      return panel.account;
   }

   final void open() {
      this.account.id = String.valueOf(SkyGardenMidlet.m_myPlayerInfo.id);
      this.account.name = SkyGardenMidlet.m_myPlayerInfo.name;
      GameCanvas.inputPanel.open("Ghi chú", new SaveNoteAction(this));
   }
}
