package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The tables of one room (server message 2). A free table is joined at once (code 3 with an
 * empty password); a locked one asks for its password first. The left soft key goes back to the
 * rooms.
 */
public final class TableList extends BaseScreen implements Action {
   private static TableList instance;
   /** The room these tables belong to. */
   public int roomNumber;
   private final ListView listView = new ListView();
   private Vector tables = new Vector();
   private String title = "";

   public static TableList getInstance() {
      if (instance == null) {
         instance = new TableList();
      }

      return instance;
   }

   private TableList() {
      super.leftCommand = new BaseButton("Trở về", null);
      super.rightCommand = new BaseButton("Vào", this);
   }

   public final void setTables(Vector tables) {
      this.tables = tables;
      Vector rows = new Vector();
      for (int i = 0; i < tables.size(); i++) {
         TableEntry table = (TableEntry) tables.elementAt(i);
         rows.addElement(new BaseButton(table.label + " (" + table.playerCount + "/" + table.maxPlayers + ")"
               + (table.locked ? " - có khóa" : ""), this));
      }
      this.listView.setItems(rows);
   }

   public final void open(String title) {
      this.title = title;
      this.show();
   }

   /**
    * Back to the room list.
    */
   public final void close() {
      RoomList.getInstance().show();
   }

   /**
    * Joins the selected table; a locked one first asks for the password, which
    * JoinLockedTableAction sends.
    */
   public final void perform() {
      if (this.listView.selectedIndex >= this.tables.size()) {
         return;
      }
      TableEntry table = (TableEntry) this.tables.elementAt(this.listView.selectedIndex);
      if (table.locked) {
         GameCanvas.inputPanel.open("Mật khẩu", new JoinLockedTableAction(new TableRoom(this.roomNumber), table));
      } else {
         GameCanvas.showWaiting("Xin chờ");
         PacketSender.getInstance().sendJoinTable(this.roomNumber, table.number, "");
      }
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
      RoomList.paintList(g, "Phòng " + this.roomNumber + " -" + this.title, this.listView);
      super.paint(g);
   }
}
