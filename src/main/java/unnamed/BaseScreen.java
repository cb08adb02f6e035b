package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A screen of the game loop: GameCanvas calls handleInput, update and paint each frame and hands
 * it the raw key codes through handleKey. Its three commands sit on the soft keys (left, right)
 * and the fire key (center).
 */
public class BaseScreen {
   public static int lineHeight = TextMetrics.font.getHeight();
   public int boxX;
   public int boxY;
   public int boxWidth;
   public int boxHeight;
   public BaseButton leftCommand;
   public BaseButton centerCommand;
   public BaseButton rightCommand;
   /** Whose garden is shown; null means the own one. */
   public PlayerInfo playerData;

   public void show() {
      GameCanvas.currentScreen = this;
   }

   public void update() {
   }

   public void handleInput() {
      BaseButton command = null;
      if (GameCanvas.softKeys.left) {
         command = this.leftCommand;
      } else if (GameCanvas.softKeys.right) {
         command = this.rightCommand;
      } else if (GameCanvas.keys[5]) {
         command = this.centerCommand;
      }
      if (command != null && command.action != null) {
         GameCanvas.softKeys.reset();
         command.action.perform();
      }
   }

   public void handleKey(int keyCode) {
   }

   /**
    * Draws the bottom bar with the command labels.
    */
   public void paint(Graphics g) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      int y = GameCanvas.screenHeight - GameCanvas.bottomBarHeight;
      g.setColor(0x3A2A10);
      g.fillRect(0, y, GameCanvas.screenWidth, GameCanvas.bottomBarHeight);
      y += (GameCanvas.bottomBarHeight - lineHeight) / 2;
      if (this.leftCommand != null) {
         TextMetrics.drawText(g, this.leftCommand.label, 3, y, 0xFFFFFF, 0, Graphics.LEFT);
      }
      if (this.centerCommand != null) {
         TextMetrics.drawText(g, this.centerCommand.label, GameCanvas.centerX, y, 0xFFFFFF, 0, Graphics.HCENTER);
      }
      if (this.rightCommand != null) {
         TextMetrics.drawText(g, this.rightCommand.label, GameCanvas.screenWidth - 3, y, 0xFFFFFF, 0, Graphics.RIGHT);
      }
   }

   public void loadFieldData(int ownerId, PotEntry[] pots, Vector animals, ToyEntry[] toys) {
   }

   public void refreshView() {
   }
}
