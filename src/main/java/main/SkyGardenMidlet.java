/*
 * Entry point: the first startApp builds the canvas, whose constructor starts the game loop, and
 * shows the login screen; later calls only make the canvas current again.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.LoginScreen;
import unnamed.PlayerInfo;

/**
 * The MIDlet: creates the canvas and shows the first screen, the login form of LoginScreen.
 */
public final class SkyGardenMidlet extends MIDlet {
   public static SkyGardenMidlet instance;
   public static PlayerInfo m_myPlayerInfo = new PlayerInfo();
   private GameCanvas canvas;

   public SkyGardenMidlet() {
      instance = this;
   }

   protected final void startApp() {
      // The canvas is null only on the first start, so resuming does not create a second canvas or
      // loop thread.
      if (this.canvas == null) {
         this.canvas = new GameCanvas();
         LoginScreen.getInstance().show();
      }
      Display.getDisplay(this).setCurrent(this.canvas);
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
   }
}
