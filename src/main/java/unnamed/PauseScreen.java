package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The pause screen. It comes up over the current screen when the phone takes the display
 * (GameCanvas.hideNotify) or the game is sent to the background; "Tiếp tục" (ResumeAction) shows
 * that screen again.
 */
public final class PauseScreen extends BaseScreen {
   private static PauseScreen instance;
   private BaseScreen paused;

   public static PauseScreen getInstance() {
      if (instance == null) {
         instance = new PauseScreen();
      }
      return instance;
   }

   private PauseScreen() {
      super.rightCommand = new BaseButton("Tiếp tục", new ResumeAction(this));
   }

   public final void pause() {
      if (GameCanvas.currentScreen != null && GameCanvas.currentScreen != this) {
         this.paused = GameCanvas.currentScreen;
         this.show();
      }
   }

   final void resume() {
      this.paused.show();
   }

   public final void paint(Graphics g) {
      g.setColor(0x1B3314);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      TextMetrics.drawText(g, "Tạm dừng", GameCanvas.centerX, GameCanvas.centerY - lineHeight, 0xFFFFFF, 0, Graphics.HCENTER);
      super.paint(g);
   }
}
