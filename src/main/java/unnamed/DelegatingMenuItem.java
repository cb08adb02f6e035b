/*
 * Menu button that hands icon drawing to a MenuTarget, which gets (x, y) unchanged, with none of
 * the 10-pixel shift the slotB icon buttons apply.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DelegatingMenuItem extends BaseButton {

   private final MenuTarget target;


   DelegatingMenuItem(SeedMenu screen, String label, Action action, MenuTarget target) {
      super(label, action);
      this.target = target;
   }

   public final void paintIcon(Graphics g, int x, int y) {
      this.target.paint(g, x, y);
   }
}
