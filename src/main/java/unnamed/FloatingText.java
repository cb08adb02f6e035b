package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text that rises for a while above the screen once show is called; GameCanvas draws the
 * shown ones after the screen.
 */
public final class FloatingText {
   public static Vector shown = new Vector();
   private String text;
   private int x;
   private int y;
   private int color;
   private int ticks;

   public final void show(String text, int x, int y, int color, int style) {
      this.text = text;
      this.x = x;
      this.y = y;
      this.color = color;
      this.ticks = 30;
      shown.addElement(this);
   }

   /**
    * Draws every shown text and drops the ones whose time is up.
    */
   public static void paintAll(Graphics g) {
      for (int i = shown.size() - 1; i >= 0; i--) {
         FloatingText item = (FloatingText) shown.elementAt(i);
         TextMetrics.drawText(g, item.text, item.x, item.y - (30 - item.ticks), item.color, 0, Graphics.HCENTER);
         if (--item.ticks <= 0) {
            shown.removeElementAt(i);
         }
      }
   }
}
