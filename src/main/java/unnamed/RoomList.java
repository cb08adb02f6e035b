package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The lobby's room list (server message 1). Choosing a room asks for its tables (code 2); the
 * left soft key goes back to the garden.
 */
public final class RoomList extends BaseScreen implements Action {
   /** 1 means the tables of this lobby are board games (BoardScreen). */
   public static int gameType;
   private static RoomList instance;
   private final ListView listView = new ListView();
   private Vector rooms = new Vector();
   private String title = "";

   public static RoomList getInstance() {
      if (instance == null) {
         instance = new RoomList();
      }

      return instance;
   }

   private RoomList() {
      super.leftCommand = new BaseButton("Trở về", null);
      super.rightCommand = new BaseButton("Chọn", this);
   }

   /**
    * One row per room: its name (or number) and how many players sit in it.
    */
   public final void setRooms(Vector rooms) {
      this.rooms = rooms;
      Vector rows = new Vector();
      for (int i = 0; i < rooms.size(); i++) {
         RoomEntry room = (RoomEntry) rooms.elementAt(i);
         String name = room.name != null && room.name.length() > 0 ? room.name : room.label;
         if (name == null) {
            name = "Phòng " + room.number;
         }
         rows.addElement(new BaseButton(name + " (" + room.playerCount + "/" + room.maxPlayers + ")", this));
      }
      this.listView.setItems(rows);
   }

   public final void open(String title) {
      this.title = title;
      this.show();
   }

   /**
    * Leaves the lobby for the garden.
    */
   public final void close() {
      FieldScreen.getInstance().show();
   }

   /**
    * Asks the server for the tables of the selected room.
    */
   public final void perform() {
      if (this.listView.selectedIndex >= this.rooms.size()) {
         return;
      }
      RoomEntry room = (RoomEntry) this.rooms.elementAt(this.listView.selectedIndex);
      GameCanvas.showWaiting("Xin chờ");
      PacketSender.getInstance().requestTables(room.number);
   }

   public final void handleInput() {
      if (GameCanvas.softKeys.left) {
         GameCanvas.softKeys.reset();
         this.close();
         return;
      }
      this.listView.handleInput();
      super.handleInput();
   }

   public final void paint(Graphics g) {
      paintList(g, this.title, this.listView);
      super.paint(g);
   }

   /**
    * The plain frame of both lobby lists: a title bar and the rows under it.
    */
   static void paintList(Graphics g, String title, ListView list) {
      int top = BaseScreen.lineHeight + 8;
      g.setColor(0x2E5A1C);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      g.setColor(0x5B3A1A);
      g.fillRect(0, 0, GameCanvas.screenWidth, top);
      TextMetrics.drawText(g, title, GameCanvas.centerX, 4, 0xFFFF00, 0, Graphics.HCENTER);
      list.paint(g, 4, top + 4, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - GameCanvas.bottomBarHeight - top - 8);
   }
}
