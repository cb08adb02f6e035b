/*
 * Runs the garden screen as a lazily made singleton. Server replies reach it through loadFieldData
 * and the set methods, which change the plots, the inventory, the money or the kept lists and
 * notes. update applies plant growth once per elapsed second, ages removal sprites, scrolls the
 * ticker and rebuilds the info list, and paint draws the plots at the columnX and rowY positions
 * that layout computes. Buttons and menu entries carry an Act number that choose dispatches, and
 * every choice ends in setCommands, so the command bar follows mode, waiting and playerData. The
 * announcement and chat fields are static and are filled by other code.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The garden: the pots of -7 six a row, their plants growing second by second, the animals and toys,
 * the own money, a ticker of the announcement and chat, and the garden menu. While playerData is
 * not null another player's garden is shown. It also keeps what the other server updates send
 * (friends, mails, players, quests, counters) and lists them under "Thông tin".
 */
public final class FieldScreen extends BaseScreen {
   /**
    * Made on the first getInstance call; the private constructor builds the menus once.
    */
   private static FieldScreen instance;
   /**
    * When non-empty it takes the ticker from chat and heads the info list.
    */
   public static String announcement = "";
   public static String announcementTitle = "";
   /**
    * Raised elsewhere when an announcement arrives; update shows it once in a dialog and then
    * lowers it.
    */
   public static boolean hasAnnouncement;
   /** Index of the newest chat line, -1 while there is none (-38 raises it before stamping). */
   public static int chatCount = -1;
   /**
    * Parallel to chatTexts: the i-th name goes with the i-th text, and the ticker shows the last
    * pair.
    */
   public static Vector chatNames = new Vector();
   public static Vector chatTexts = new Vector();
   public static long[] chatTimes = new long[50];

   /**
    * In FIELD the cursor takes input; MENU and INFO hand input and painting to their ListView.
    */
   private static final int FIELD = 0;
   private static final int MENU = 1;
   private static final int INFO = 2;

   /** The pots of the shown garden; a pot id of -1 is an empty slot. */
   PotEntry[] plots = new PotEntry[0];
   /** [0] the plot under the cursor, [1] the plot the seed menu was opened for. */
   int[] selected = new int[2];
   /**
    * X centre of each of the six columns, set to 20, 60, ..., 220 by the constructor.
    */
   int[] columnX = new int[6];
   /**
    * Baseline Y of each row; layout replaces the whole array rather than editing it.
    */
   int[] rowY = new int[1];
   /** TreeSprites of removed plants, dropped once they have played. */
   Vector sprites = new Vector();
   /**
    * Player-list page, shown in the info list's player header.
    */
   public int pageCount;
   /**
    * Set from outside so that the next update rebuilds the commands.
    */
   public boolean dirty;
   /**
    * Owner of the garden last loaded; show compares it with playerData to decide whether to wait.
    */
   int ownerId;
   /**
    * AnimalEntry objects, listed with a hunger mark in the status line.
    */
   Vector animals = new Vector();
   ToyEntry[] toys = new ToyEntry[0];
   /**
    * These lists come from server replies, each replaced whole by its set method, and infoLines
    * reads them.
    */
   Vector friends = new Vector();
   Vector mails = new Vector();
   Vector players = new Vector();
   Vector quests = new Vector();
   Vector items = new Vector();
   /** The last values of the other updates, by label, in the order they first came. */
   final Hashtable notes = new Hashtable();
   private final Vector noteKeys = new Vector();
   /**
    * While true the plots give way to a wait text, the cursor does not move and Chọn is not
    * offered.
    */
   private boolean waiting;
   private int mode = FIELD;
   /**
    * Left edge of the ticker text: moved 2 pixels left per update, wrapped by paint.
    */
   private int tickerX;
   /**
    * Time up to which growth has been applied, advanced in whole seconds.
    */
   private long lastGrowth;
   /**
    * menu lists ownMenu or visitMenu; info lists the lines from infoLines.
    */
   private final ListView menu = new ListView();
   private final ListView info = new ListView();
   /**
    * The own garden's four entries, followed by the visit entries the constructor appends.
    */
   private final Vector ownMenu = new Vector();
   private final Vector visitMenu = new Vector();
   /**
    * Each command wraps an Act number for choose: 8 opens the menu, 9 closes, 10 fires the plot,
    * 11 goes home.
    */
   private final BaseButton menuCommand = new BaseButton("Menu", new Act(8));
   private final BaseButton closeCommand = new BaseButton("Đóng", new Act(9));
   private final BaseButton plotCommand = new BaseButton("Chọn", new Act(10));
   private final BaseButton homeCommand = new BaseButton("Về vườn", new Act(11));
   /**
    * Actions behind own-menu entries 0 to 3, built once with this screen.
    */
   private final Action collectAction = new CollectMoneyAction(this);
   private final Action harvestAction = new ConfirmHarvestAction(this);
   private final Action removeAction = new RemovePlantAction(this);
   private final Action waterAction = new WaterAllAction(this);

   public static FieldScreen getInstance() {
      if (instance == null) {
         instance = new FieldScreen();
      }
      return instance;
   }

   private FieldScreen() {
      for (int i = 0; i < 6; i++) {
         this.columnX[i] = 20 + 40 * i;
      }
      this.ownMenu.addElement(new CollectMenuItem(this, "Lượm tiền toàn bộ", new Act(0)));
      this.ownMenu.addElement(new HarvestMenuItem(this, "Thu hoạch toàn bộ", new Act(1)));
      this.ownMenu.addElement(new RemoveMenuItem(this, "Phá cây", new Act(2)));
      this.ownMenu.addElement(new WaterMenuItem(this, "Tưới nước toàn bộ", new Act(3)));
      this.visitMenu.addElement(new BaseButton("Túi đồ", new Act(4)));
      this.visitMenu.addElement(new BaseButton("Danh sách", new Act(5)));
      this.visitMenu.addElement(new BaseButton("Chơi cờ", new Act(6)));
      this.visitMenu.addElement(new BaseButton("Thông tin", new Act(7)));
      // The visit entries are the same objects in both menus, so the own menu shows them after its
      // own four.
      for (int i = 0; i < this.visitMenu.size(); i++) {
         this.ownMenu.addElement(this.visitMenu.elementAt(i));
      }
      // With no plots yet this sets rowY to a single row, so paint has a layout before any garden
      // arrives.
      this.refreshView();
   }

   /**
    * Plots whose plant has money to pick up.
    */
   static Vector collectableSlots(PotEntry[] plots) {
      // Returns Integer indices. A slot counts only when its pot id and plant id are both set and
      // the plant has a positive harvestCount.
      Vector slots = new Vector();
      for (int i = 0; i < plots.length; i++) {
         if (plots[i].id != -1 && plots[i].plant.id != -1 && plots[i].plant.harvestCount > 0) {
            slots.addElement(new Integer(i));
         }
      }
      return slots;
   }

   /**
    * Plots whose plant is ripe (-50).
    */
   static Vector harvestableSlots(PotEntry[] plots) {
      // Same checks as collectableSlots, but selects plants in state -50 instead of those with
      // money.
      Vector slots = new Vector();
      for (int i = 0; i < plots.length; i++) {
         if (plots[i].id != -1 && plots[i].plant.id != -1 && plots[i].plant.state == -50) {
            slots.addElement(new Integer(i));
         }
      }
      return slots;
   }

   public final void show() {
      // A visit set from outside shows the wait note until that garden arrives.
      if (this.playerData != null && this.playerData.id != this.ownerId) {
         this.waiting = true;
      }
      // Commands are picked before showing, so the bar matches the mode and the waiting flag.
      this.setCommands();
      super.show();
   }

   /**
    * After login: the own garden is shown with a wait note until -7 arrives (the login's wait
    * dialog is closed).
    */
   public final void reload() {
      GameCanvas.closeDialog();
      // With playerData null, show does not set waiting itself, which is why it is set on the next
      // line.
      this.playerData = null;
      this.waiting = true;
      this.mode = FIELD;
      this.show();
   }

   /**
    * Asks the server again for the garden that is shown.
    */
   public final void refresh() {
      // While visiting it asks again for the visited player's garden, otherwise for the own
      // garden.
      PacketSender.getInstance().requestGarden(this.playerData != null ? this.playerData.id : SkyGardenMidlet.m_myPlayerInfo.id);
   }

   /**
    * Forgets the garden and everything received, as on leaving the game.
    */
   final void reset() {
      this.plots = new PotEntry[0];
      this.animals = new Vector();
      this.toys = new ToyEntry[0];
      this.sprites.removeAllElements();
      this.selected[0] = 0;
      this.selected[1] = 0;
      this.playerData = null;
      this.ownerId = 0;
      this.friends = new Vector();
      this.mails = new Vector();
      this.players = new Vector();
      this.quests = new Vector();
      this.items = new Vector();
      this.notes.clear();
      this.noteKeys.removeAllElements();
      hasAnnouncement = false;
      announcement = "";
      chatCount = -1;
      chatNames.removeAllElements();
      chatTexts.removeAllElements();
      this.waiting = false;
      this.mode = FIELD;
      // Brings rowY back to one row for the emptied plot array.
      this.refreshView();
   }

   public final void loadFieldData(int ownerId, PotEntry[] pots, Vector animals, ToyEntry[] toys) {
      this.ownerId = ownerId;
      // The rows are laid out before the plots change, as the frame loop reads both.
      this.layout(pots.length);
      this.plots = pots;
      this.animals = animals;
      this.toys = toys;
      if (ownerId == SkyGardenMidlet.m_myPlayerInfo.id) {
         this.playerData = null;
      }
      // The wait note goes away here, but the commands change only at the next setCommands call
      // (show, choose or a dirty update).
      this.waiting = false;
   }

   /**
    * Lays the rows out for the number of plots and keeps the cursor on a plot.
    */
   public final void refreshView() {
      this.layout(this.plots.length);
      // A smaller garden would leave the cursor past the end, so it returns to the first plot.
      if (this.selected[0] >= this.plots.length) {
         this.selected[0] = 0;
      }
   }

   private void layout(int count) {
      // Six plots per row, rounded up, at least one: 13 plots give 3 rows, spacing min(80, 150/2)
      // = 75 and rows at 125, 200, 275; 7 plots give rows at 125 and 205.
      int rows = (count + 5) / 6;
      if (rows < 1) {
         rows = 1;
      }
      int spacing = rows > 1 ? Math.min(80, 150 / (rows - 1)) : 0;
      int[] ys = new int[rows];
      for (int i = 0; i < rows; i++) {
         ys[i] = 125 + i * spacing;
      }
      this.rowY = ys;
   }

   private void setCommands() {
      // Left is Menu on the field and Đóng in the menu or info list; Chọn only on a loaded field;
      // Về vườn only while visiting.
      super.leftCommand = this.mode == FIELD ? this.menuCommand : this.closeCommand;
      super.centerCommand = this.mode == FIELD && !this.waiting ? this.plotCommand : null;
      super.rightCommand = this.mode == FIELD && this.playerData != null ? this.homeCommand : null;
      // A visit offers only the four visit entries.
      this.menu.setItems(this.playerData == null ? this.ownMenu : this.visitMenu);
   }

   final void choose(int what) {
      // Every number other than 8, 10 and 11 first returns to the field, which closes the menu
      // after an entry; 9 does nothing further.
      if (what != 8 && what != 10 && what != 11) {
         this.mode = FIELD;
      }
      switch (what) {
      case 0:
         this.collectAction.perform();
         break;
      case 1:
         this.harvestAction.perform();
         break;
      case 2:
         // The length check keeps selected[0] from indexing an empty array before the plant is
         // looked at.
         if (this.plots.length == 0 || this.plots[this.selected[0]].plant.id == -1) {
            GameCanvas.showMessage("Hãy chọn một cây trồng");
         } else {
            this.removeAction.perform();
         }
         break;
      case 3:
         this.waterAction.perform();
         break;
      case 4:
         ItemList.getInstance().show();
         break;
      case 5:
         Screen.getInstance().show();
         break;
      case 6:
         RoomList.gameType = 1;
         PacketSender.getInstance().requestFeature(2);
         break;
      case 7:
         // The mode is set after the reset above. The six requests refill what infoLines shows,
         // and update rebuilds the list while it is open.
         this.mode = INFO;
         this.info.selectedIndex = 0;
         PacketSender.getInstance().requestFriends();
         PacketSender.getInstance().requestMails();
         PacketSender.getInstance().requestQuestBoard();
         PacketSender.getInstance().requestCounter();
         PacketSender.getInstance().requestPlayerList();
         PacketSender.getInstance().requestQuestList();
         break;
      case 8:
         this.mode = MENU;
         this.menu.selectedIndex = 0;
         break;
      case 10:
         this.firePlot();
         break;
      case 11:
         // The wait note stays until the own garden reaches loadFieldData, which also clears
         // playerData.
         this.waiting = true;
         PacketSender.getInstance().requestGarden(SkyGardenMidlet.m_myPlayerInfo.id);
         break;
      }
      // Runs after every choice, so the bar follows the new mode and the menu follows playerData.
      this.setCommands();
   }

   /**
    * An empty slot opens the pot chooser, an empty pot the seed menu (own garden only); a plant
    * shows its state.
    */
   private void firePlot() {
      // Guards an empty garden or a cursor past its end.
      if (this.selected[0] >= this.plots.length) {
         return;
      }
      PotEntry pot = this.plots[this.selected[0]];
      // Only in the own garden does an empty slot open the pot chooser for that index.
      if (this.playerData == null && pot.id == -1) {
         new PotMenu(this.selected[0]).show();
      } else if (this.playerData == null && pot.plant.id == -1) {
         // selected[1] keeps the target plot, so the seed menu still plants there if the cursor
         // moves meanwhile.
         this.selected[1] = this.selected[0];
         new SeedMenu(this).show();
      } else if (pot.id == -1) {
         GameCanvas.showMessage("Ô đất trống");
      } else if (pot.plant.id == -1) {
         GameCanvas.showMessage("Chậu chưa trồng cây");
      } else {
         String state;
         // Codes -52, -51 and -50 each have their own text, and any other code reads as "đã héo";
         // -51 also shows the harvestCount.
         switch (pot.plant.state) {
         case -52:
            state = "đang lớn";
            break;
         case -51:
            state = "đang ra hoa, tiền: " + pot.plant.harvestCount;
            break;
         case -50:
            state = "đã đến kỳ thu hoạch";
            break;
         default:
            state = "đã héo";
         }
         // The water hint is left out when the plant is watered or its state is -49.
         GameCanvas.showMessage(pot.plant.name + " " + state + (pot.plant.watered || pot.plant.state == -49 ? "" : ", cần tưới nước"));
      }
   }

   public final void handleInput() {
      // Cursor moves happen only on a loaded, non-empty field.
      if (this.mode == MENU) {
         this.menu.handleInput();
      } else if (this.mode == INFO) {
         this.info.handleInput();
      } else if (!this.waiting && this.plots.length > 0) {
         int i = this.selected[0];
         // One move per frame, checked left, right, up, down; left and right run across rows. With
         // 14 plots, from 7 up goes to 1 and down to 13; from 8 down stays.
         if (GameCanvas.keys[4] && i > 0) {
            --i;
         } else if (GameCanvas.keys[6] && i < this.plots.length - 1) {
            ++i;
         } else if (GameCanvas.keys[2] && i >= 6) {
            i -= 6;
         } else if (GameCanvas.keys[8] && i + 6 < this.plots.length) {
            i += 6;
         } else if (GameCanvas.pointerPressed) {
            // Plot p's hit box spans 20 pixels either side of its column and from 60 above its row
            // line to 8 below; tapping the selected plot fires it, tapping another only selects
            // it.
            for (int p = 0; p < this.plots.length; p++) {
               if (GameCanvas.isPointerIn(this.columnX[p % 6] - 20, this.rowY[p / 6] - 60, 40, 68)) {
                  if (p == i) {
                     this.firePlot();
                  }
                  i = p;
               }
            }
         }
         this.selected[0] = i;
      }
      // The base handling runs in every mode, after the screen's own.
      super.handleInput();
   }

   public final void update() {
      // A new announcement is shown once, when no other dialog is open.
      if (hasAnnouncement && GameCanvas.dialogText == null) {
         // Lowered before the dialog opens so the announcement shows once; the dialogText check
         // waits for any open dialog to close.
         hasAnnouncement = false;
         GameCanvas.dialogs.showInfo(announcementTitle, announcement);
      }
      if (this.dirty) {
         // Lets other code ask for fresh commands without calling setCommands itself.
         this.dirty = false;
         this.setCommands();
      }
      // A plant's timer counts minutes in 60 growth steps, so it grows once a second.
      long now = System.currentTimeMillis();
      // More than 5 s behind, as on the first frame when lastGrowth is 0, only one step runs;
      // within 5 s every whole second runs, so 3.5 s gives 3 steps and keeps 0.5 s.
      if (now - this.lastGrowth > 5000) {
         this.lastGrowth = now - 1000;
      }
      while (now - this.lastGrowth >= 1000) {
         this.lastGrowth += 1000;
         this.grow();
      }
      PotEntry[] pots = this.plots;
      // tick runs every frame, apart from the once-a-second updateGrowth.
      for (int i = 0; i < pots.length; i++) {
         pots[i].plant.tick();
      }
      // Walks backwards so that removing a finished sprite does not skip the next one.
      for (int i = this.sprites.size() - 1; i >= 0; i--) {
         if (!((TreeSprite) this.sprites.elementAt(i)).update()) {
            this.sprites.removeElementAt(i);
         }
      }
      this.tickerX -= 2;
      // Rebuilt every frame while open, so replies to the info requests appear as they arrive.
      if (this.mode == INFO) {
         this.info.setItems(this.infoLines());
      }
   }

   /**
    * One second of growth for every plant.
    */
   final void grow() {
      PotEntry[] pots = this.plots;
      for (int i = 0; i < pots.length; i++) {
         pots[i].plant.updateGrowth();
      }
   }

   private String tickerText() {
      // The announcement comes first; otherwise the newest chat line, or null to hide the strip.
      if (announcement.length() > 0) {
         return announcementTitle + ": " + announcement;
      }
      int last = chatTexts.size() - 1;
      return last < 0 ? null : chatNames.elementAt(last) + ": " + chatTexts.elementAt(last);
   }

   public final void paint(Graphics g) {
      int w = GameCanvas.screenWidth;
      g.setColor(0x4E8F3A);
      g.fillRect(0, 0, w, GameCanvas.screenHeight);
      int[] money = SkyGardenMidlet.m_myPlayerInfo.values;
      TextMetrics.drawText(g, "Vàng: " + money[0] + "  Dina: " + money[1], 3, 2, 0xFFFF00, 0, Graphics.LEFT);
      TextMetrics.drawText(g, this.playerData != null ? "Vườn " + this.playerData.name : "Vườn nhà", w - 3, 2, 0xFFFFFF, 0, Graphics.RIGHT);
      String ticker = this.tickerText();
      if (ticker != null) {
         int tw = TextMetrics.stringWidth(ticker);
         // Restarts at the right edge once the text has fully passed the left edge, or if it lies
         // beyond the right edge.
         if (this.tickerX < -tw || this.tickerX > w) {
            this.tickerX = w;
         }
         g.setColor(0x2E5A22);
         // Strip below the top line, one text line plus 2 pixels high.
         g.fillRect(0, lineHeight + 4, w, lineHeight + 2);
         TextMetrics.drawText(g, ticker, this.tickerX, lineHeight + 5, 0xFFFFFF, 0, Graphics.LEFT);
      }
      // Only the plots give way to the wait note; removal sprites and an open menu still draw.
      if (this.waiting) {
         TextMetrics.drawText(g, "Đang tải vườn, xin chờ", GameCanvas.centerX, GameCanvas.centerY, 0xFFFFFF, 0, Graphics.HCENTER);
      } else {
         this.paintPlots(g);
      }
      for (int i = 0; i < this.sprites.size(); i++) {
         ((TreeSprite) this.sprites.elementAt(i)).paint(g);
      }
      if (this.mode == MENU) {
         // Each item takes lineHeight + 4, plus 8 of padding: 8 items at lineHeight 12 give 136
         // pixels, placed above the bottom bar in the left two thirds.
         int h = this.menu.items.size() * (lineHeight + 4) + 8;
         int y = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - h;
         DrawUtil.drawPanel(g, 0, y, w * 2 / 3, h, 0x5B3A1A, 0xE2C48A, 0);
         this.menu.paint(g, 4, y + 4, w * 2 / 3 - 8, h - 8);
      } else if (this.mode == INFO) {
         int h = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - 40;
         DrawUtil.drawPanel(g, 5, 36, w - 10, h, 0x5B3A1A, 0xE2C48A, 0);
         // The clip keeps long info lines inside the panel's inner area.
         g.setClip(9, 40, w - 18, h - 8);
         this.info.paint(g, 9, 40, w - 18, h - 8);
      }
      super.paint(g);
   }

   private void paintPlots(Graphics g) {
      PotEntry[] pots = this.plots;
      int[] ys = this.rowY;
      // Stops at the last laid-out row, so plots beyond rowY are not drawn.
      for (int i = 0; i < pots.length && i / 6 < ys.length; i++) {
         int x = this.columnX[i % 6];
         int y = ys[i / 6];
         PotEntry pot = pots[i];
         g.setColor(0x6D4C2F);
         g.fillRect(x - 18, y - 4, 36, 10);
         // Every slot gets a soil strip, while a pot and its plant are drawn only when present;
         // "+" marks an empty slot only in the own garden, where firing it opens the pot chooser.
         if (pot.id != -1) {
            g.setColor(0xC0622F);
            g.fillRect(x - 11, y - 16, 22, 13);
            pot.paint(g, x, y - 16);
            if (pot.plant.id != -1) {
               pot.plant.paintBody(g, x, y - 16);
               pot.plant.paintLabel(g, x, y - 16);
            }
         } else if (this.playerData == null) {
            TextMetrics.drawText(g, "+", x, y - 6, 0xFFFFFF, 0, Graphics.HCENTER);
         }
         // Yellow frame around the cursor slot, from 30 above the row line to 8 below.
         if (i == this.selected[0] && !this.waiting) {
            g.setColor(0xFFFF00);
            g.drawRect(x - 19, y - 30, 38, 38);
         }
      }
      // A status line above the bottom bar lists the animals, then the toys; a toy id that
      // GameDataStore does not find is skipped.
      StringBuffer line = new StringBuffer("Thú:");
      for (int i = 0; i < this.animals.size(); i++) {
         AnimalEntry animal = (AnimalEntry) this.animals.elementAt(i);
         line.append(' ').append(animal.name).append(animal.hungry ? " (đói)" : "");
      }
      line.append("  Đồ chơi:");
      for (int i = 0; i < this.toys.length; i++) {
         ToyInfo toy = GameDataStore.getInstance().findToyInfo(this.toys[i].id);
         if (toy != null) {
            line.append(' ').append(toy.name);
         }
      }
      TextMetrics.drawText(g, line.toString(), 3, GameCanvas.screenHeight - GameCanvas.bottomBarHeight - lineHeight - 2, 0xFFFFFF, 0, Graphics.LEFT);
   }

   /**
    * What "Thông tin" lists: the announcement and chat, then each list last received.
    */
   final Vector infoLines() {
      Vector lines = new Vector();
      if (announcement.length() > 0) {
         lines.addElement(announcementTitle + ": " + announcement);
      }
      for (int i = 0; i < chatTexts.size(); i++) {
         lines.addElement(chatNames.elementAt(i) + ": " + chatTexts.elementAt(i));
      }
      lines.addElement("Bạn bè: " + this.friends.size());
      for (int i = 0; i < this.friends.size(); i++) {
         lines.addElement("  " + ((BaseSprite) this.friends.elementAt(i)).name);
      }
      lines.addElement("Thư: " + this.mails.size());
      for (int i = 0; i < this.mails.size(); i++) {
         MailEntry mail = (MailEntry) this.mails.elementAt(i);
         lines.addElement("  " + mail.name + ": " + mail.text + " (" + mail.date + ")");
      }
      lines.addElement("Người chơi: " + this.players.size() + " (trang " + this.pageCount + ")");
      for (int i = 0; i < this.players.size(); i++) {
         PlayerInfo p = (PlayerInfo) this.players.elementAt(i);
         lines.addElement("  " + p.name + " - Vàng " + p.values[0] + " Dina " + p.values[1]);
      }
      lines.addElement("Nhiệm vụ: " + this.quests.size());
      for (int i = 0; i < this.quests.size(); i++) {
         QuestEntry q = (QuestEntry) this.quests.elementAt(i);
         lines.addElement("  " + q.title + " - thưởng " + q.reward + (q.status != 0 ? " (xong)" : "") + ": " + q.description);
      }
      lines.addElement("Vật phẩm: " + this.items.size());
      for (int i = 0; i < this.items.size(); i++) {
         BaseSprite item = (BaseSprite) this.items.elementAt(i);
         lines.addElement("  loại " + item.type + " mã " + item.id + " x" + item.count);
      }
      // The other updates come last, in the order their labels first arrived.
      for (int i = 0; i < this.noteKeys.size(); i++) {
         Object key = this.noteKeys.elementAt(i);
         lines.addElement(key + ": " + this.notes.get(key));
      }
      return lines;
   }

   private void note(String label, String values) {
      // A Hashtable keeps no order, so noteKeys records the first arrival; a repeated label
      // replaces its value but keeps its place.
      if (!this.notes.containsKey(label)) {
         this.noteKeys.addElement(label);
      }
      this.notes.put(label, values);
   }

   private static PlayerInfo me() {
      return SkyGardenMidlet.m_myPlayerInfo;
   }

   private boolean isPlot(int plot) {
      // Plot numbers from server replies are checked with this before they index plots.
      return plot >= 0 && plot < this.plots.length;
   }

   /**
    * -16, the pot placed from the chooser: that slot gets the pot, the inventory loses one. A pot
    * id of -1 is a refusal.
    */
   final void setPairA(short plot, short potId) {
      // Closes the wait dialog in every case.
      GameCanvas.closeDialog();
      if (potId != -1 && this.isPlot(plot)) {
         // The new pot starts with no plant, and one pot leaves inventory category 1.
         this.plots[plot].id = potId;
         this.plots[plot].clear();
         GameDataStore.getInstance().consumeItem(1, potId, 1);
      } else {
         GameCanvas.showMessage("Không đặt được chậu");
      }
      // show rebuilds the commands and redoes its waiting check for a visited garden.
      this.show();
   }

   /**
    * -18, the seed planted from the seed menu: it starts growing in that pot, the inventory loses
    * one seed. A seed id of -1 is a refusal.
    */
   final void setPairB(short plot, short seedId) {
      GameCanvas.closeDialog();
      FlowerInfo flower = GameDataStore.getInstance().findFlowerInfo(seedId);
      // Needs a known flower, a valid plot and a pot in it; the plant runs for the flower's
      // totalTime, starts unwatered, and one seed leaves inventory category 0.
      if (flower != null && this.isPlot(plot) && this.plots[plot].id != -1) {
         this.plots[plot].plant.plant(flower, flower.totalTime);
         this.plots[plot].plant.watered = false;
         GameDataStore.getInstance().consumeItem(0, seedId, 1);
      } else {
         GameCanvas.showMessage("Không gieo được hạt");
      }
      this.show();
   }

   /**
    * -17, the removal reply: the plant that left the slot (-1 none) and the slot's pot (-1 none).
    */
   final void setTriple(short plot, short removedPlant, short potId) {
      // Unlike the other replies this closes no dialog and shows no message.
      if (!this.isPlot(plot)) {
         return;
      }
      if (removedPlant != -1) {
         this.plots[plot].clear();
      }
      // Set after the clear, so a potId of -1 also takes the pot out of the slot.
      this.plots[plot].id = potId;
   }

   /**
    * -63, the sell reply: on success the sold quantity leaves the inventory and the Gold earned is
    * added.
    */
   final void setPlot(short category, short itemId, short quantity, int gold, short result) {
      GameCanvas.closeDialog();
      // A result of 0 is failure; any other value takes the quantity from the inventory and adds
      // the gold as currency 0.
      if (result == 0) {
         GameCanvas.showMessage("Bán vật phẩm không thành công");
         return;
      }
      GameDataStore.getInstance().consumeItem(category, itemId, quantity);
      me().addMoney(gold, 0);
      GameCanvas.showMessage("Bán thành công " + quantity + " vật phẩm, nhận " + gold + " Vàng");
   }

   /**
    * -60, the gift reply: the quantity given (0 or less: refused), the item, and how many of it
    * are left.
    */
   final void setStatus(int quantity, short category, short itemId, int left) {
      GameCanvas.closeDialog();
      if (quantity <= 0) {
         GameCanvas.showMessage("Tặng quà không thành công");
         return;
      }
      GameDataStore.getInstance().consumeItem(category, itemId, quantity);
      GameCanvas.showMessage("Tặng quà thành công, còn lại " + left);
   }

   /**
    * -14, an item bought: it joins the inventory and its price is paid in Gold (0) or Dina (1).
    */
   final void setItem(byte type, short itemId, short quantity, byte currency, int price) {
      GameCanvas.closeDialog();
      if (quantity <= 0) {
         GameCanvas.showMessage("Mua vật phẩm không thành công");
         return;
      }
      GameDataStore.getInstance().addItem(type, itemId, quantity);
      // The price goes in negated: currency 1 pays Dina, any other value pays Gold.
      me().addMoney(-price, currency == 1 ? 1 : 0);
      GameCanvas.showMessage("Mua thành công");
   }

   /**
    * -61: the text is shown; its kind and two numbers are kept with the other updates.
    */
   final void showNotice(String text, byte mode, int a, int b) {
      // The label includes the mode, so each kind keeps its own latest values.
      this.note("Thông báo " + mode, a + ", " + b);
      GameCanvas.showMessage(text);
   }

   /**
    * -52, a page of players (asked for by the list screen): kept here and listed there.
    */
   final void setPlayers(Vector list) {
      GameCanvas.closeDialog();
      this.players = list;
      // The list screen receives the same Vector that is kept here.
      Screen.getInstance().setPlayers(list);
   }

   final void setPlayerList(Vector list) {
      this.players = list;
   }

   final void setPlayerNames(Vector list) {
      this.players = list;
   }

   private int indexOfPlayer(int id) {
      for (int i = 0; i < this.players.size(); i++) {
         if (((PlayerInfo) this.players.elementAt(i)).id == id) {
            return i;
         }
      }
      return -1;
   }

   final void addPlayer(PlayerInfo player) {
      this.updatePlayer(player, true);
   }

   /**
    * An active player is put in (or replaces the entry with the same id); an inactive one leaves.
    */
   final void updatePlayer(PlayerInfo player, boolean active) {
      // The old entry is removed first, so ids never repeat and an updated player moves to the
      // end: with ids [3, 5], updating 3 as active gives [5, 3], as inactive gives [5].
      int i = this.indexOfPlayer(player.id);
      player.active = active;
      if (i >= 0) {
         this.players.removeElementAt(i);
      }
      if (active) {
         this.players.addElement(player);
      }
   }

   final void setFriends(Vector list) {
      this.friends = list;
   }

   final void setMails(Vector list) {
      this.mails = list;
   }

   /**
    * -34, a message from a player: kept with the mails and shown.
    */
   final void setMessage(int id, String name, String text, String date) {
      MailEntry mail = new MailEntry();
      // The sender id is shown in the name, since the entry stores only name, text and date.
      mail.name = name + " (" + id + ")";
      mail.text = text;
      mail.date = date;
      // Appended to the current mails, so it stays listed until setMails replaces the list.
      this.mails.addElement(mail);
      GameCanvas.showMessage(name + ": " + text);
   }

   final void setField(short k1, short k2, short k3, short k4, Vector list, int k5) {
      this.items = list;
      this.note("Vườn", k1 + ", " + k2 + ", " + k3 + ", " + k4 + ", " + k5);
   }

   /**
    * -40, the quest board; an index of -1 means there is none.
    */
   final void setFullField(byte index, int k1, int k2, int k3, int k4, int k5, Vector list, boolean hasQuests, Vector questList, int timeout) {
      // Missing lists become empty Vectors, so infoLines can size them; quests are kept only when
      // hasQuests is set.
      this.items = list != null ? list : new Vector();
      this.quests = hasQuests && questList != null ? questList : new Vector();
      this.note("Bảng nhiệm vụ", index == -1 ? "không có" : index + ": " + k1 + ", " + k2 + ", " + k3 + ", " + k4 + ", " + k5 + ", thời gian " + timeout);
   }

   final void setList(short k1, Vector questList, short k2, short k3, short k4, Vector list) {
      this.quests = questList;
      this.items = list;
      this.note("Danh sách", k1 + ", " + k2 + ", " + k3 + ", " + k4);
   }

   final void setCounter(int value, int max) {
      this.note("Bộ đếm", value + " / " + max);
   }

   final void setEvent(byte type, int id) {
      this.note("Sự kiện", type + ": " + id);
   }

   final void setCount(short count) {
      this.note("Số lượng", String.valueOf(count));
   }

   final void setSlot(byte mode, short n1, short n2, int n3, short n4, short n5) {
      this.note("Ô " + mode, n1 + ", " + n2 + ", " + n3 + ", " + n4 + ", " + n5);
   }

   final void setPair(short a, short b) {
      this.note("Cặp", a + ", " + b);
   }

   final void setValue(int key, short value) {
      this.note("Giá trị " + key, String.valueOf(value));
   }

   final void setQuad(short a, short b, short c, short d) {
      this.note("Bộ bốn", a + ", " + b + ", " + c + ", " + d);
   }

   final void setByteInt(int id, int value) {
      this.note("Mục " + id, String.valueOf(value));
   }

   final void setShortInt(short id, int value) {
      this.note("Mã " + id, String.valueOf(value));
   }

   final void setSlotInfo(short slot, int a, int b, int c) {
      this.note("Thông tin ô " + slot, a + ", " + b + ", " + c);
   }

   /**
    * The garden's buttons and menu entries.
    */
   private final class Act implements Action {
      /**
       * Number that choose dispatches.
       */
      private final int what;

      Act(int what) {
         this.what = what;
      }

      public final void perform() {
         // choose rebuilds the commands after acting.
         FieldScreen.this.choose(this.what);
      }
   }
}
