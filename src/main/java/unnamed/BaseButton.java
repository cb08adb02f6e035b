package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A soft-key command or menu entry: a label and the Action it runs. Subclasses draw an icon.
 */
public class BaseButton {
   public String label;
   public Action action;

   public BaseButton(String label, Action action) {
      this.label = label;
      this.action = action;
   }

   public void paint(Graphics g, int x, int y) {
      this.paintIcon(g, x, y);
      TextMetrics.drawText(g, this.label, x, y + 12, 0xFFFFFF, 0, Graphics.HCENTER);
   }

   public void paintIcon(Graphics g, int x, int y) {
   }
}
