package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The inventory: one tab per item type, each GameDataStore's live list of that type (filled from
 * -7), in the order of OpenGiftFormAction's tab-to-category switch. Left/right (or a tap on the
 * header half) change the tab, up/down or a tap pick the row; the box below shows the selected
 * item's catalogue lines. Fire gifts (OpenGiftFormAction), the right soft key sells (ItemScreen),
 * the left one goes back to the garden.
 */
public final class ItemList extends BaseScreen implements Action {
   private static ItemList instance;
   private static final String[] TAB_NAMES = new String[]{"Chậu", "Hạt giống", "Đồ chơi", "Động vật", "Phân bón", "Thuốc trừ sâu", "Avatar"};
   /**
    * The item type of each tab, as OpenGiftFormAction maps it (entries made by addItem carry no
    * type).
    */
   private static final int[] TAB_TYPES = new int[]{1, 0, 3, 2, 5, 4, 7};
   Vector[] tabs;
   int tab;
   int index;
   /** The selected entry's catalogue panel (PotInfo for pots, StatsPanel otherwise); null if none. */
   Widget info;
   private BaseSprite infoEntry;
   private final ListView listView = new ListView();
   private final int listY = lineHeight + 8;
   private final int listBottom = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - 94;

   public static ItemList getInstance() {
      if (instance == null) {
         instance = new ItemList();
      }
      return instance;
   }

   static ItemList getInventory(ItemList list) {
      return list;
   }

   private ItemList() {
      GameDataStore store = GameDataStore.getInstance();
      this.tabs = new Vector[]{store.potEntries, store.flowerEntries, store.toyEntries, store.animalEntries,
            store.fertilizerEntries, store.wormEntries, store.avatarEntries};
      super.leftCommand = new BaseButton("Trở về", this);
      super.centerCommand = new BaseButton("Tặng", new OpenGiftFormAction(this));
      super.rightCommand = new BaseButton("Bán", new SellAction());
   }

   public final void show() {
      this.commit();
      super.show();
   }

   /**
    * Back to the garden.
    */
   public final void perform() {
      FieldScreen.getInstance().show();
   }

   /**
    * Takes the current tab and index: keeps the index inside the tab, rebuilds the rows (name and
    * count) and, when the selected entry changed, its catalogue lines.
    */
   final void commit() {
      Vector entries = this.tabs[this.tab];
      if (this.index >= entries.size()) {
         this.index = entries.size() - 1;
      }
      if (this.index < 0) {
         this.index = 0;
      }
      Vector rows = new Vector();
      for (int i = 0; i < entries.size(); i++) {
         BaseSprite entry = (BaseSprite) entries.elementAt(i);
         rows.addElement((entry.name != null ? entry.name : "#" + entry.id) + "  x" + entry.count);
      }
      this.listView.setItems(rows);
      this.listView.selectedIndex = this.index;
      BaseSprite selected = entries.size() > 0 ? (BaseSprite) entries.elementAt(this.index) : null;
      if (selected != this.infoEntry) {
         this.infoEntry = selected;
         this.info = selected != null ? this.infoOf(selected) : null;
      }
   }

   private Widget infoOf(BaseSprite entry) {
      GameDataStore store = GameDataStore.getInstance();
      Widget source;
      switch (this.tab) {
      case 0:
         PotInfo pot = store.findPotInfo(entry.id);
         if (pot != null) {
            pot.refreshInfo();
         }
         return pot;
      case 1:
         source = store.findFlowerInfo(entry.id);
         break;
      case 2:
         source = store.findToyInfo(entry.id);
         break;
      case 3:
         source = store.findAnimalInfo(entry.id);
         break;
      case 4:
         source = store.findFertilizerInfo(entry.id);
         break;
      case 5:
         source = store.findWormInfo(entry.id);
         break;
      default:
         source = store.findAvatarInfo(entry.id);
         break;
      }
      if (source == null) {
         return null;
      }
      StatsPanel panel = new StatsPanel();
      panel.id = source.id;
      panel.name = source.name;
      panel.values = source.values;
      panel.buildLines();
      return panel;
   }

   private void setTab(int next) {
      this.tab = (next + this.tabs.length) % this.tabs.length;
      this.index = 0;
      this.commit();
   }

   public final void handleInput() {
      if (GameCanvas.keys[4]) {
         this.setTab(this.tab - 1);
      } else if (GameCanvas.keys[6]) {
         this.setTab(this.tab + 1);
      } else if (GameCanvas.pointerPressed && GameCanvas.pointerY < this.listY) {
         this.setTab(GameCanvas.pointerX < GameCanvas.centerX ? this.tab - 1 : this.tab + 1);
      } else if (!GameCanvas.pointerPressed || GameCanvas.pointerY < this.listBottom) {
         this.listView.handleInput();
         this.index = this.listView.selectedIndex;
         this.commit();
      }
      super.handleInput();
   }

   /**
    * Keeps the rows in step with the store, whose counts the gift and sell replies change.
    */
   public final void update() {
      this.commit();
   }

   public final void paint(Graphics g) {
      g.setColor(0x4E342E);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      g.setColor(0x3A2A10);
      g.fillRect(0, 0, GameCanvas.screenWidth, this.listY - 2);
      TextMetrics.drawText(g, "<  " + TAB_NAMES[this.tab] + " (" + (this.tab + 1) + "/" + this.tabs.length + ")  >",
            GameCanvas.centerX, 4, 0xFFFF00, 0, Graphics.HCENTER);
      if (this.tabs[this.tab].size() == 0) {
         TextMetrics.drawText(g, "Không có vật phẩm", GameCanvas.centerX, this.listY + 4, 0xFFFFFF, 0, Graphics.HCENTER);
      }
      this.listView.paint(g, 0, this.listY, GameCanvas.screenWidth, this.listBottom - this.listY);
      if (this.info != null) {
         this.paintInfo(g);
      }
      super.paint(g);
   }

   private void paintInfo(Graphics g) {
      int w = this.info.width + 30;
      int h = this.info.height;
      int x = (GameCanvas.screenWidth - w) / 2;
      int y = this.listBottom + 4;
      DrawUtil.drawPanel(g, x, y, w, h, 0x5B3A1A, 0xE2C48A, 0);
      if (this.info instanceof PotInfo) {
         ((PotInfo) this.info).drawFrame(g, x, y, w, h);
         ((PotInfo) this.info).drawItem(g, x + w - 18, y + 24);
      } else {
         ((StatsPanel) this.info).drawHeader(g, x, y, w, h);
         ((StatsPanel) this.info).drawIcon(g, x + w - 18, y + 24);
      }
      for (int i = 0; i < this.info.lines.size(); i++) {
         TextMetrics.drawText(g, (String) this.info.lines.elementAt(i), x + 10, y + 5 + i * (lineHeight + 1),
               i == 0 ? 0xFFFF00 : 0xFFFFFF, 0, Graphics.LEFT);
      }
   }

   /**
    * Opens the sell box for the selected entry.
    */
   private final class SellAction implements Action {
      public final void perform() {
         ItemList list = ItemList.this;
         if (list.tabs[list.tab].size() == 0) {
            GameCanvas.showMessage("Vui lòng chọn vật phẩm");
            return;
         }
         BaseSprite entry = (BaseSprite) list.tabs[list.tab].elementAt(list.index);
         ItemScreen screen = ItemScreen.getInstance();
         screen.valueText = entry.name != null ? entry.name : "#" + entry.id;
         screen.selectedId = TAB_TYPES[list.tab];
         screen.playerId = entry.id;
         screen.show();
      }
   }
}
