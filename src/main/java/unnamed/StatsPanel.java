/*
 * Builds this widget's lines: always the name, then each of the two values only when positive.
 * Width is the widest line plus 20 pixels; height is fixed at 70.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class StatsPanel extends Widget {
   public final void drawHeader(Graphics graphics, int x, int y, int w, int h) {
   }

   public final void buildLines() {
      if (lines != null) {
         lines.removeAllElements();
         lines = null;
      }

      lines = new Vector();
      lines.addElement(this.name);
      if (this.values[0] > 0) {
         lines.addElement("Gold " + this.values[0]);
      }

      if (this.values[1] > 0) {
         lines.addElement("Dina " + this.values[1]);
      }

      // Starting at -999 lets any measured width win; widths 40 and 55 give a width of 75.
      int maxLen = -999;
      int size = lines.size();

      for(int index = 0; index < size; ++index) {
         String item = (String)lines.elementAt(index);
         int itemWidth = TextMetrics.font.stringWidth(item);
         if (itemWidth > maxLen) {
            maxLen = itemWidth;
         }
      }

      this.width = maxLen + 20;
      this.height = 70;
   }

   public final void drawIcon(Graphics graphics, int x, int y) {
      // The slot index is id - 1, drawn 10 pixels up and left of the given point.
      ImageAssets.instance.paintSlotJ(graphics, id - 1, x - 10, y - 10, 0);
   }
}
