/*
 * A singleton screen whose one ListView swaps between a fixed menu of buttons and rows of players.
 * Which of the two it shows is found by comparing the list's items to the menu Vector, and update
 * derives both soft keys from that. Menu and command buttons run Act, which passes a number to
 * choose; player rows run Visit, which opens that player's garden. setPlayers fills and caches the
 * rows, while show and close put the menu back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The in-game list menu, opened from the garden menu ("Danh sách"). Its list shows either the menu
 * or the player list: ShowPlayersAction asks the server for the players (-52) once and later shows
 * the rows kept in GameDataStore.cachedItems. A player row visits that garden; "Nhắn tin" writes to
 * the chosen player (MessageBox).
 */
public final class Screen extends BaseScreen {
   private static Screen instance;
   private final ListView list = new ListView();
   /**
    * Its identity is the mode flag: showsPlayers treats any other item Vector, including the
    * cached rows, as the player list.
    */
   private final Vector menu = new Vector();
   /**
    * The three commands are built once and swapped in by update; each Act number is a case of
    * choose.
    */
   private final BaseButton closeCommand = new BaseButton("Đóng", new Act(0));
   private final BaseButton backCommand = new BaseButton("Trở về", new Act(1));
   private final BaseButton messageCommand = new BaseButton("Nhắn tin", new Act(2));
   /**
    * Result pairs handed to SendForm: the first pair when no garden owner is known, the second
    * pair when one is.
    */
   private final Action sent = new SendSuccessAction(LoginScreen.getInstance());
   private final Action notSent = new SendFailedAction(LoginScreen.getInstance());
   private final Action sent2 = new SendSuccessAction2(LoginScreen.getInstance());
   private final Action notSent2 = new SendFailedAction2(LoginScreen.getInstance());

   public static Screen getInstance() {
      if (instance == null) {
         instance = new Screen();
      }
      return instance;
   }

   private Screen() {
      this.menu.addElement(new BaseButton("Người chơi", new ShowPlayersAction(this)));
      this.menu.addElement(new BaseButton("Gửi tin nhắn", new Act(3)));
      this.menu.addElement(new BaseButton("Ghi chú", new Act(4)));
      this.menu.addElement(new BaseButton("Nhật ký chat", new Act(5)));
      this.menu.addElement(new BaseButton("Thông tin cá nhân", new Act(6)));
      this.menu.addElement(new BaseButton("Nhận quà", new Act(7)));
      this.menu.addElement(new BaseButton("Diễn đàn", new ForumMoveAction(this)));
      this.menu.addElement(new BaseButton("Chạy nền", new BackgroundAction(BackgroundController.getInstance())));
      this.menu.addElement(new BaseButton("Tải lại vườn", new ReloadAction2(this)));
      // Shares closeCommand's action, so this row runs choose(0) just like the left key.
      this.menu.addElement(new BaseButton("Về vườn", this.closeCommand.action));
      this.menu.addElement(new BaseButton("Thoát", new LeaveConfirmAction(this)));
      this.list.setItems(this.menu);
   }

   /**
    * Lets ShowPlayersAction put the cached rows into this list.
    */
   static ListView getListView(Screen screen) {
      return screen.list;
   }

   static Screen getScreen(Screen screen) {
      return screen;
   }

   public final void show() {
      // Each open starts at the top of the menu and sets the soft keys before the screen is shown.
      this.list.selectedIndex = 0;
      this.list.setItems(this.menu);
      this.update();
      super.show();
   }

   /**
    * Back to the garden; the next open starts at the menu.
    */
   public final void close() {
      this.list.setItems(this.menu);
      FieldScreen.getInstance().show();
   }

   /**
    * -52: the players become the rows of the list and are kept for the next open.
    */
   final void setPlayers(Vector players) {
      Vector rows = new Vector();
      for (int i = 0; i < players.size(); i++) {
         PlayerInfo player = (PlayerInfo) players.elementAt(i);
         // Active players get " - đang chơi" after their name; each row keeps its player in a
         // Visit action, which choose(2) reads back.
         rows.addElement(new BaseButton(player.name + (player.active ? " - đang chơi" : ""), new Visit(player)));
      }
      // Cached so ShowPlayersAction can show these rows next time without asking the server again.
      GameDataStore.getInstance().cachedItems = rows;
      this.list.selectedIndex = 0;
      this.list.setItems(rows);
   }

   private boolean showsPlayers() {
      // A reference comparison, not a content comparison.
      return this.list.items != this.menu;
   }

   public final void handleInput() {
      this.list.handleInput();
      super.handleInput();
   }

   public final void update() {
      boolean players = this.showsPlayers();
      super.leftCommand = players ? this.backCommand : this.closeCommand;
      // Messaging needs a selected player row, so in menu mode, or with an empty player list, the
      // right key is removed.
      super.rightCommand = players && this.list.getSelected() != null ? this.messageCommand : null;
   }

   public final void paint(Graphics g) {
      int w = GameCanvas.screenWidth;
      g.setColor(0x2E5A22);
      g.fillRect(0, 0, w, GameCanvas.screenHeight);
      boolean players = this.showsPlayers();
      TextMetrics.drawText(g, players ? "Người chơi" : "Danh sách", GameCanvas.centerX, 4, 0xFFFF00, 0, Graphics.HCENTER);
      int y = lineHeight + 10;
      int h = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - y - 4;
      DrawUtil.drawPanel(g, 5, y, w - 10, h, 0x5B3A1A, 0xE2C48A, 0);
      // Only the player list gets an empty-list notice; the menu is never empty.
      if (players && this.list.items.size() == 0) {
         TextMetrics.drawText(g, "Không có người chơi", GameCanvas.centerX, y + 6, 0xFFFFFF, 0, Graphics.HCENTER);
      }
      this.list.paint(g, 9, y + 4, w - 18, h - 8);
      super.paint(g);
   }

   final void choose(int what) {
      switch (what) {
      case 0:
         this.close();
         break;
      case 1:
         this.list.setItems(this.menu);
         break;
      case 2:
         // Reached only through messageCommand, which update sets while player rows are shown and
         // one is selected, so the selected action is a Visit.
         MessageBox.open(((Visit) ((BaseButton) this.list.getSelected()).action).player);
         break;
      case 3:
         // To anyone, or to the owner of the garden being visited.
         PlayerInfo owner = FieldScreen.getInstance().playerData;
         if (owner == null) {
            // An empty recipient leaves focus on the recipient field and sends with id 0.
            new SendForm("", 0, this.sent, this.notSent).open();
         } else {
            new SendForm(owner.name, owner.id, this.sent2, this.notSent2).open();
         }
         break;
      case 4:
         NotePanel.getInstance().open();
         break;
      case 5:
         ChatLogScreen.getInstance().show();
         break;
      case 6:
         // A wait box is shown before the personal info or gift request goes out.
         GameCanvas.showWaiting("Xin chờ");
         PacketSender.getInstance().requestPersonalInfo();
         break;
      case 7:
         GameCanvas.showWaiting("Xin chờ");
         PacketSender.getInstance().requestGift();
         break;
      }
   }

   private final class Act implements Action {
      private final int what;

      /**
       * Declared as an inner, non-static class so perform can call the enclosing screen's choose.
       */
      Act(int what) {
         this.what = what;
      }

      public final void perform() {
         Screen.this.choose(this.what);
      }
   }

   /**
    * A player row: shows that player's garden.
    */
   private static final class Visit implements Action {
      final PlayerInfo player;

      Visit(PlayerInfo player) {
         this.player = player;
      }

      public final void perform() {
         // playerData is set before the request, and it is what choose(3) later offers as the
         // recipient.
         FieldScreen.getInstance().playerData = this.player;
         PacketSender.getInstance().requestGarden(this.player.id);
         FieldScreen.getInstance().show();
      }
   }
}
