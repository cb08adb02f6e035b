package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one font and its text drawing.
 */
public final class TextMetrics {
   public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   /**
    * Draws one line with its top at y; anchor is Graphics.LEFT, HCENTER or RIGHT. A non-zero
    * shadow colour is drawn one pixel down and right first.
    */
   public static void drawText(Graphics g, String text, int x, int y, int color, int shadow, int anchor) {
      if (text == null) {
         return;
      }
      g.setFont(font);
      if (shadow != 0) {
         g.setColor(shadow);
         g.drawString(text, x + 1, y + 1, anchor | Graphics.TOP);
      }
      g.setColor(color);
      g.drawString(text, x, y, anchor | Graphics.TOP);
   }

   /**
    * A mark centred on the point (x + size / 2, y + size / 2) of a cell of the given size.
    */
   public static void drawText(Graphics g, String text, int x, int y, int color, int size) {
      drawText(g, text, x + size / 2, y + size / 2 - font.getHeight() / 2, color, 0, Graphics.HCENTER);
   }

   public static int stringWidth(String text) {
      return font.stringWidth(text);
   }
}
