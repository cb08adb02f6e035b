/*
 * Menu button whose icon is slotB value 0, drawn through paintSlotB 10 pixels left of and above
 * (x, y).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class WaterMenuItem extends BaseButton {

   WaterMenuItem(FieldScreen screen, String label, Action action) {
      super(label, action);
   }

   public final void paintIcon(Graphics g, int x, int y) {
      ImageAssets.instance.paintSlotB(g, 0, x - 10, y - 10, 0);
   }
}
