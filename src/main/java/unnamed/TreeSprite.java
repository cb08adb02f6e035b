package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The felled tree left where a plant was removed: it sinks where it was placed and is gone after
 * a short while.
 */
final class TreeSprite {
   private int frame;
   private int x;
   private int y;

   /**
    * Starts at the given frame, with (x, y) the top left of the tree.
    */
   final void place(int frame, int x, int y) {
      this.frame = frame;
      this.x = x;
      this.y = y;
   }

   /**
    * Advances one frame; false once it has played.
    */
   final boolean update() {
      return ++this.frame < 20;
   }

   final void paint(Graphics g) {
      g.setColor(0x795548);
      g.fillRect(this.x + 8, this.y + 16 + this.frame, 4, 24 - this.frame);
      g.setColor(0x558B2F);
      g.fillArc(this.x, this.y + this.frame, 20, 20, 0, 360);
   }
}
