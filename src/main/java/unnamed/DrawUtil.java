/*
 * Static drawing helpers: a number drawn left-aligned in yellow on black, and a filled panel
 * framed by a border.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawUtil {

   public static void drawNumber(Graphics g, int x, int y, String digits) {
      TextMetrics.drawText(g, digits, x, y, 0xFFFF00, 0x000000, Graphics.LEFT);
   }

   /**
    * A filled box with a two-pixel border.
    */
   public static void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
      // The border colour fills the whole box and the fill is inset 2 pixels on each side, so w
      // and h below 4 leave no fill showing.
      g.setColor(border);
      g.fillRect(x, y, w, h);
      g.setColor(fill);
      g.fillRect(x + 2, y + 2, w - 4, h - 4);
   }
}
