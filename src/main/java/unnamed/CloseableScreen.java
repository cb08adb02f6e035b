package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A form of labelled input fields drawn as a box over the screen that was current when it opened.
 * That screen keeps updating underneath, and close() shows it again. Up/down or a tap moves the
 * focus; typed keys go to the focused field (a digit typed there is text, not a keypad move).
 */
public class CloseableScreen extends BaseScreen {
   /** The item the form acts on (GiftItemAction reads and sends them). */
   public int category;
   public int itemId;
   public int quantity;
   private final String title;
   private final String[] labels;
   private final InputField[] fields;
   private int focus;
   private BaseScreen previous;

   CloseableScreen(String title, String[] labels) {
      this.title = title;
      this.labels = labels;
      this.fields = new InputField[labels.length];
      super.boxWidth = GameCanvas.dialogWidth;
      super.boxHeight = labels.length * (2 * lineHeight + 10) + lineHeight + 16;
      super.boxX = (GameCanvas.screenWidth - super.boxWidth) / 2;
      super.boxY = (GameCanvas.screenHeight - GameCanvas.bottomBarHeight - super.boxHeight) / 2;
      for (int i = 0; i < labels.length; i++) {
         this.fields[i] = new InputField();
         this.fields[i].x = super.boxX + 10;
         this.fields[i].y = super.boxY + lineHeight + 12 + i * (2 * lineHeight + 10) + lineHeight + 2;
         this.fields[i].width = super.boxWidth - 20;
         this.fields[i].height = lineHeight + 4;
      }
      this.fields[0].focused = true;
   }

   static InputField[] getFields(CloseableScreen screen) {
      return screen.fields;
   }

   /**
    * Shows the form over the current screen.
    */
   public final void open() {
      if (GameCanvas.currentScreen != this) {
         this.previous = GameCanvas.currentScreen;
      }
      this.show();
   }

   public final void close() {
      GameCanvas.softKeys.reset();
      this.previous.show();
   }

   final void setFocus(int index) {
      this.fields[this.focus].focused = false;
      this.focus = index;
      this.fields[index].focused = true;
   }

   public void handleInput() {
      if (GameCanvas.pointerPressed) {
         for (int i = 0; i < this.fields.length; i++) {
            InputField f = this.fields[i];
            if (GameCanvas.isPointerIn(f.x, f.y, f.width, f.height)) {
               this.setFocus(i);
            }
         }
      } else if (GameCanvas.keys[2]) {
         this.setFocus((this.focus + this.fields.length - 1) % this.fields.length);
      } else if (GameCanvas.keys[8]) {
         this.setFocus((this.focus + 1) % this.fields.length);
      }
      super.handleInput();
   }

   public void handleKey(int keyCode) {
      if (keyCode > 0 || keyCode == -8) {
         this.fields[this.focus].keyPressed(keyCode);
      }
   }

   public void update() {
      this.previous.update();
      this.fields[this.focus].tick();
   }

   public void paint(Graphics g) {
      this.previous.paint(g);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      DrawUtil.drawPanel(g, super.boxX, super.boxY, super.boxWidth, super.boxHeight, 0x5B3A1A, 0xE2C48A, 0);
      TextMetrics.drawText(g, this.title, GameCanvas.centerX, super.boxY + 6, 0xFFFF00, 0, Graphics.HCENTER);
      for (int i = 0; i < this.fields.length; i++) {
         TextMetrics.drawText(g, this.labels[i], this.fields[i].x, this.fields[i].y - lineHeight - 2, 0xFFFFFF, 0, Graphics.LEFT);
         this.fields[i].draw(g);
      }
      super.paint(g);
   }
}
