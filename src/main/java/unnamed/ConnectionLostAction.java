package unnamed;

import main.GameCanvas;

/**
 * OK of the "connection lost" confirm: back to the login form, with the connection closed and the
 * session forgotten.
 */
final class ConnectionLostAction implements Action {
   private final ServerMessageHandler handler;

   ConnectionLostAction(ServerMessageHandler handler) {
      this.handler = handler;
   }

   public final void perform() {
      ConnectionFactory.getInstance().close();
      this.handler.delegate = null;
      SessionReset.reset();
      GameCanvas.backToMain();
   }
}
