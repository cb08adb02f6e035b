package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The pot chooser of an empty slot: one entry per pot the player holds (choosing it places the
 * pot, -16). The right soft key closes it.
 */
final class PotMenu extends BaseScreen {
   /** The slot the pot goes to. */
   final int plot;
   private final ListView list = new ListView();

   PotMenu(int plot) {
      this.plot = plot;
      Vector rows = new Vector();
      Vector pots = GameDataStore.getInstance().potEntries;
      for (int i = 0; i < pots.size(); i++) {
         PotEntry pot = (PotEntry) pots.elementAt(i);
         rows.addElement(new DrawableButton(this, pot.name + " x" + pot.count, new SelectItemAction(this, pot), pot));
      }
      this.list.setItems(rows);
      super.rightCommand = new BaseButton("Đóng", new ClosePanelAction(this));
   }

   /**
    * Back to the garden.
    */
   final void close() {
      FieldScreen.getInstance().show();
   }

   public final void handleInput() {
      this.list.handleInput();
      super.handleInput();
   }

   public final void paint(Graphics g) {
      g.setColor(0x4E8F3A);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      TextMetrics.drawText(g, "Đặt chậu vào ô " + (this.plot + 1), GameCanvas.centerX, 4, 0xFFFF00, 0, Graphics.HCENTER);
      int y = 8 + lineHeight;
      if (this.list.items.size() == 0) {
         TextMetrics.drawText(g, "Bạn không có chậu", GameCanvas.centerX, y, 0xFFFFFF, 0, Graphics.HCENTER);
      }
      this.list.paint(g, 4, y, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - GameCanvas.bottomBarHeight - y);
      super.paint(g);
   }
}
