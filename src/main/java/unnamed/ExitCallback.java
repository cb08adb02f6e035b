package unnamed;

import main.SkyGardenMidlet;

/**
 * "Thoát" confirmed: closes the connection and ends the MIDlet.
 */
final class ExitCallback implements Action {
   ExitCallback(ExitConfirmAction action) {
   }

   public final void perform() {
      ConnectionFactory.getInstance().close();
      SkyGardenMidlet.instance.notifyDestroyed();
   }
}
