/*
 * Holds the rows and the selection. handleInput moves the selection or picks a row, and paint
 * scrolls the visible window so the selection stays in view. paint also records the top y and the
 * first visible row, and handleInput's tap hit-test uses both. A tap is therefore mapped against
 * the layout of the last paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A scrolling list of rows. A row that is a BaseButton shows its label and runs its action when
 * chosen (fire or a tap); any other row shows its toString.
 */
public final class ListView {
   public Vector items = new Vector();
   public int selectedIndex;
   private int top;
   private int y;
   /**
    * Row height in pixels, used both to lay out rows and to turn a tap's y into a row.
    */
   private int rowHeight = BaseScreen.lineHeight + 4;

   public final void setItems(Vector items) {
      // A null list becomes empty. The selection resets to 0 only when it falls outside the new
      // list; otherwise the old index is kept.
      this.items = items == null ? new Vector() : items;
      if (this.selectedIndex >= this.items.size()) {
         this.selectedIndex = 0;
      }
   }

   public final Object getSelected() {
      return this.selectedIndex < this.items.size() ? this.items.elementAt(this.selectedIndex) : null;
   }

   /**
    * Up and down move the selection; fire or a tap on a row runs a BaseButton row.
    */
   public final void handleInput() {
      int size = this.items.size();
      if (size == 0) {
         return;
      }
      boolean choose = GameCanvas.keys[5];
      if (GameCanvas.keys[2]) {
         // Wraps upward: with 5 rows, from 0 it goes to (0+5-1)%5 = 4.
         this.selectedIndex = (this.selectedIndex + size - 1) % size;
      } else if (GameCanvas.keys[8]) {
         this.selectedIndex = (this.selectedIndex + 1) % size;
      } else if (GameCanvas.pointerPressed && GameCanvas.pointerY >= this.y) {
         // Example: y=20, rowHeight=16, top=2, pointerY=54 gives row 2+34/16 = 4. A tap below the
         // last row selects nothing.
         int row = this.top + (GameCanvas.pointerY - this.y) / this.rowHeight;
         if (row < size) {
            this.selectedIndex = row;
            choose = true;
         }
      }
      Object selected = this.getSelected();
      if (choose && selected instanceof BaseButton) {
         // Fire is cleared before running the row, so code that checks it later in the frame does
         // not act on the same press.
         GameCanvas.keys[5] = false;
         ((BaseButton) selected).action.perform();
      }
   }

   public final void paint(Graphics g, int x, int y, int width, int height) {
      this.y = y;
      int rows = height / this.rowHeight;
      // Scrolls only as far as needed. With 5 visible rows, top=0 and selection 7, top becomes 3
      // and rows 3 to 7 show.
      if (this.selectedIndex < this.top) {
         this.top = this.selectedIndex;
      } else if (this.selectedIndex >= this.top + rows) {
         this.top = this.selectedIndex - rows + 1;
      }
      for (int i = this.top; i < this.items.size() && i < this.top + rows; i++) {
         int rowY = y + (i - this.top) * this.rowHeight;
         if (i == this.selectedIndex) {
            g.setColor(0x8D6E3F);
            g.fillRect(x, rowY, width, this.rowHeight);
         }
         Object item = this.items.elementAt(i);
         String text = item instanceof BaseButton ? ((BaseButton) item).label : String.valueOf(item);
         TextMetrics.drawText(g, text, x + 4, rowY + 2, 0xFFFFFF, 0, Graphics.LEFT);
      }
   }
}
