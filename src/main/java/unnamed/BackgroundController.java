package unnamed;

import javax.microedition.lcdui.Display;

import main.SkyGardenMidlet;

/**
 * "Chạy nền" of the list menu (BackgroundAction): the game keeps running in the background. The
 * pause screen is put up for the return, and the phone is asked to hide the MIDlet.
 */
final class BackgroundController {
   private static BackgroundController instance;

   static BackgroundController getInstance() {
      if (instance == null) {
         instance = new BackgroundController();
      }
      return instance;
   }

   final void update() {
      PauseScreen.getInstance().pause();
      Display.getDisplay(SkyGardenMidlet.instance).setCurrent(null);
   }
}
