/*
 * Draws one fixed-size frame, chosen by index, from a sprite sheet laid out in rows read left to
 * right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames of one size cut from a sheet, row by row. A frame past the sheet draws nothing.
 */
public final class SlotSprite {
   private final Image sheet;
   private final int frameWidth;
   private final int frameHeight;
   public int size;

   public SlotSprite(Image sheet, int frameWidth, int frameHeight) {
      this.sheet = sheet;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      // size starts as the frame width and is public, so callers may change it.
      this.size = frameWidth;
   }

   public final void draw(int frame, int x, int y, int transform, Graphics g) {
      int columns = this.sheet.getWidth() / this.frameWidth;
      // With a 64x48 sheet of 16x16 frames there are 4 columns, so frame 11 is row 2 and drawn
      // from (48,32), while frame 12 would need row 3 and is skipped. A sheet narrower than one
      // frame gives 0 columns and draws nothing, which also avoids dividing by zero.
      if (frame < 0 || columns == 0 || (frame / columns + 1) * this.frameHeight > this.sheet.getHeight()) {
         return;
      }
      g.drawRegion(this.sheet, frame % columns * this.frameWidth, frame / columns * this.frameHeight,
            this.frameWidth, this.frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
   }
}
