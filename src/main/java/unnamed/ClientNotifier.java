package unnamed;

import main.GameCanvas;

/**
 * Shows the server's two-string notices (-55, the answer to a note, and -54) as a titled message.
 */
final class ClientNotifier {
   private static ClientNotifier instance;

   static ClientNotifier getInstance() {
      if (instance == null) {
         instance = new ClientNotifier();
      }
      return instance;
   }

   final void showPair(String title, String text) {
      GameCanvas.dialogs.showInfo(title, text);
   }
}
