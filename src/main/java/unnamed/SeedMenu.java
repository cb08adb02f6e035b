package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The seed menu of the selected pot: one entry per seed the player holds (choosing it plants the
 * seed, -18), and an entry back to the first screen. The right soft key goes back to the garden.
 */
final class SeedMenu extends BaseScreen implements Action {
   private final FieldScreen field;
   private final ListView list = new ListView();

   SeedMenu(FieldScreen field) {
      this.field = field;
      Vector rows = new Vector();
      Vector seeds = GameDataStore.getInstance().flowerEntries;
      for (int i = 0; i < seeds.size(); i++) {
         BaseSprite seed = (BaseSprite) seeds.elementAt(i);
         rows.addElement(new DelegatingMenuItem(this, seed.name + " x" + seed.count, new PlantSeedAction(this, seed), seed));
      }
      rows.addElement(new BaseButton("Về màn hình chính", new ExitToMainAction(this)));
      this.list.setItems(rows);
      super.rightCommand = new BaseButton("Quay lại", this);
   }

   /**
    * The garden this menu plants in.
    */
   static FieldScreen getField(SeedMenu screen) {
      return screen.field;
   }

   /**
    * Back to the garden.
    */
   public final void perform() {
      this.field.show();
   }

   public final void handleInput() {
      this.list.handleInput();
      super.handleInput();
   }

   public final void paint(Graphics g) {
      g.setColor(0x4E8F3A);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      TextMetrics.drawText(g, "Gieo hạt vào chậu " + (this.field.selected[1] + 1), GameCanvas.centerX, 4, 0xFFFF00, 0, Graphics.HCENTER);
      int y = 8 + lineHeight;
      if (this.list.items.size() == 1) {
         TextMetrics.drawText(g, "Bạn không có hạt giống", GameCanvas.centerX, y, 0xFFFFFF, 0, Graphics.HCENTER);
         y += lineHeight + 4;
      }
      this.list.paint(g, 4, y, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - GameCanvas.bottomBarHeight - y);
      super.paint(g);
   }
}
