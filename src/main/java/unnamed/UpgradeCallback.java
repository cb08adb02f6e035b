package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.SkyGardenMidlet;

/**
 * "Cập nhật" confirmed: hands the update page (Links.updateUrl) to the phone, then closes the
 * connection and ends the MIDlet so that the new version can be installed.
 */
final class UpgradeCallback implements Action {
   UpgradeCallback(UpdateVersionAction action) {
   }

   public final void perform() {
      try {
         SkyGardenMidlet.instance.platformRequest(Links.updateUrl);
      } catch (ConnectionNotFoundException e) {
         e.printStackTrace();
         return;
      }
      ConnectionFactory.getInstance().close();
      SkyGardenMidlet.instance.notifyDestroyed();
   }
}
