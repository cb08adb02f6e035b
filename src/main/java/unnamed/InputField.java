package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A one-line text field fed with key codes: printable codes are typed (digits only in the
 * numeric mode), BACK_SPACE (-8) and its command delete the last character.
 */
public final class InputField implements Action {
   public int x;
   public int y;
   public int width;
   public int height;
   public boolean focused;
   public BaseButton command = new BaseButton("Xóa", this);
   private StringBuffer text = new StringBuffer();
   private int maxLength = 30;
   private int inputMode;
   private int caretTicks;

   public final void setMaxLength(int maxLength) {
      this.maxLength = maxLength;
   }

   /**
    * 1 takes digits only; 0 takes any character.
    */
   public final void setInputMode(int mode) {
      this.inputMode = mode;
   }

   public final void tick() {
      ++this.caretTicks;
   }

   /**
    * A typed digit is text, so it is no keypad move in this frame (5 would be fire).
    */
   public final void keyPressed(int keyCode) {
      if (keyCode >= '0' && keyCode <= '9') {
         GameCanvas.keys[keyCode - '0'] = false;
      }
      if (keyCode == -8 || keyCode == 8) {
         this.perform();
      } else if (keyCode >= 32 && this.text.length() < this.maxLength
            && (this.inputMode != 1 || keyCode >= '0' && keyCode <= '9')) {
         this.text.append((char) keyCode);
      }
      this.caretTicks = 0;
   }

   /**
    * Deletes the last character.
    */
   public final void perform() {
      if (this.text.length() > 0) {
         this.text.setLength(this.text.length() - 1);
      }
   }

   public final void refresh() {
      this.caretTicks = 0;
   }

   public final String getText() {
      return this.text.toString();
   }

   public final void setText(String value) {
      this.text = new StringBuffer(value);
   }

   public final void draw(Graphics g) {
      g.setColor(this.focused ? 0xFFFFFF : 0xC0C0C0);
      g.fillRect(this.x, this.y, this.width, this.height);
      g.setColor(0x000000);
      g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
      String shown = this.getText();
      while (shown.length() > 0 && TextMetrics.stringWidth(shown) > this.width - 6) {
         shown = shown.substring(1);
      }
      TextMetrics.drawText(g, shown, this.x + 2, this.y + 1, 0x000000, 0, Graphics.LEFT);
      if (this.focused && this.caretTicks / 5 % 2 == 0) {
         int caretX = this.x + 3 + TextMetrics.stringWidth(shown);
         g.drawLine(caretX, this.y + 2, caretX, this.y + this.height - 3);
      }
   }
}
