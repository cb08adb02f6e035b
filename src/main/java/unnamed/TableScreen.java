package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * A lobby table: its seats (server message 3 and the updates 4, 6, 8, 11), chat (9) and rewards
 * (22). The left soft key leaves the table (code 4); fire is ready (code 6) for a guest and start
 * for the host, who is asked for the bet (BetPanel, code 5); key 0 or a tap on the info line opens
 * the chat; key 7 or a tap on another seat lets the host kick that player (code 8). The game
 * itself is drawn and played by the subclass (BoardScreen).
 */
public class TableScreen extends BaseScreen {
   /**
    * The turn score startGame gives each turn; BoardScreen counts it down one per 20 frames of
    * 66 ms, so 45 lasts about the 60 s a turn has.
    */
   static final short TURN_SCORE = 45;
   private static final int READY = 0;
   private static final int START = 1;
   private static final int LEAVE = 2;
   private static final int CHAT = 3;
   private static final int KICK = 4;
   /** One player per seat; null for an empty seat. */
   public PlayerInfo[] players;
   public Seat[] seats;
   public int turnTicks;
   public int roomId;
   public int tableId;
   /** True when no round is being played. */
   public boolean finished = true;
   public int betAmount;
   public int hostId;
   public int turnPlayerId;
   private final BaseButton readyCommand = new BaseButton("Sẵn sàng", new Command(this, READY));
   private final BaseButton unreadyCommand = new BaseButton("Hủy sẵn sàng", readyCommand.action);
   private final BaseButton startCommand = new BaseButton("Bắt đầu", new Command(this, START));
   private final Command kickCommand = new Command(this, KICK);
   private String chatLine;
   private int chatTicks;
   private int kickId;

   /** Where a seat is drawn: x is the middle of its box. */
   public static final class Seat {
      public int x;
   }

   public TableScreen(int seatCount) {
      this.players = new PlayerInfo[seatCount];
      this.seats = new Seat[seatCount];
      int width = GameCanvas.screenWidth / seatCount;
      for (int i = 0; i < seatCount; i++) {
         this.seats[i] = new Seat();
         this.seats[i].x = i * width + width / 2;
      }
      super.leftCommand = new BaseButton("Rời bàn", new Command(this, LEAVE));
   }

   /**
    * The table just joined (server message 3): room, table, host, bet and one record per seat
    * (id -1 for an empty one). Shows the table.
    */
   public void onGameData(byte room, byte table, Vector slots, int host, int bet) {
      this.roomId = room;
      this.tableId = table;
      this.hostId = host;
      this.betAmount = bet;
      this.finished = true;
      this.chatTicks = 0;
      for (int i = 0; i < this.players.length; i++) {
         PlayerInfo player = i < slots.size() ? (PlayerInfo) slots.elementAt(i) : null;
         this.players[i] = player != null && player.id != -1 ? player : null;
      }
      super.rightCommand = null;
      this.show();
   }

   /**
    * Starts a round: nothing is over and the turn time restarts.
    */
   public void resetState() {
      this.finished = false;
      this.turnTicks = 0;
   }

   public final int indexOfPlayer(int playerId) {
      for (int i = 0; i < this.players.length; i++) {
         if (this.players[i] != null && this.players[i].id == playerId) {
            return i;
         }
      }
      return -1;
   }

   public final PlayerInfo findPlayer(int playerId) {
      int index = this.indexOfPlayer(playerId);
      return index < 0 ? null : this.players[index];
   }

   /**
    * The id of the seated player after playerId's seat (the next turn).
    */
   public final int nextPlayer(int playerId) {
      int index = this.indexOfPlayer(playerId);
      for (int i = 1; i < this.players.length; i++) {
         PlayerInfo player = this.players[(index + i + this.players.length) % this.players.length];
         if (player != null) {
            return player.id;
         }
      }
      return playerId;
   }

   public final boolean isPlaying() {
      return !this.finished;
   }

   /**
    * Hook: the subclass draws the turn score over the seats.
    */
   public void drawScore(Graphics g) {
   }

   /**
    * Hook: the subclass starts its round with playerId to move.
    */
   public void startTurn(int playerId, short startScore) {
   }

   public void paint(Graphics g) {
      int lineHeight = BaseScreen.lineHeight;
      int boxHeight = 3 * lineHeight + 6;
      int boxWidth = GameCanvas.screenWidth / this.seats.length - 20;
      g.setColor(0x1E4D2B);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      for (int i = 0; i < this.seats.length; i++) {
         PlayerInfo player = this.players[i];
         int x = this.seats[i].x;
         boolean own = player != null && player.id == SkyGardenMidlet.m_myPlayerInfo.id;
         // During a round the seat whose turn it is is lit.
         boolean turn = player != null && this.isPlaying() && player.id == this.turnPlayerId;
         DrawUtil.drawPanel(g, x - boxWidth / 2, 2, boxWidth, boxHeight, turn ? 0x2A7A2A : 0x5B3A1A, own ? 0xFFFF00 : 0xE2C48A, 0);
         if (player == null) {
            TextMetrics.drawText(g, "Trống", x, 5 + lineHeight, 0xC0C0C0, 0, Graphics.HCENTER);
            continue;
         }
         String state = player.id == this.hostId ? "Chủ bàn" : player.ready ? "Sẵn sàng" : "Chưa sẵn sàng";
         TextMetrics.drawText(g, player.name, x, 5, 0xFFFFFF, 0, Graphics.HCENTER);
         TextMetrics.drawText(g, player.getMoney(0) + " Gold", x, 5 + lineHeight, 0xFFFF00, 0, Graphics.HCENTER);
         TextMetrics.drawText(g, state, x, 5 + 2 * lineHeight, player.ready || player.id == this.hostId ? 0x80FF80 : 0xC0C0C0, 0, Graphics.HCENTER);
      }
      String info;
      if (this.chatTicks > 0) {
         info = this.chatLine;
      } else {
         info = "Bàn " + this.tableId + "  Cược: " + this.betAmount + "  0: Chat"
               + (this.hostId == SkyGardenMidlet.m_myPlayerInfo.id ? "  7: Đuổi" : "");
      }
      TextMetrics.drawText(g, info, 4, boxHeight + 4, 0xFFFFFF, 0, Graphics.LEFT);
      this.drawScore(g);
      super.paint(g);
   }

   /**
    * Table keys; the subclass handles the game keys first and then calls this.
    */
   public void handleInput() {
      int infoY = 3 * BaseScreen.lineHeight + 10;
      boolean tapped = GameCanvas.pointerPressed;
      if (GameCanvas.keys[0] || tapped && GameCanvas.pointerY >= infoY && GameCanvas.pointerY < infoY + BaseScreen.lineHeight) {
         GameCanvas.keys[0] = false;
         this.run(CHAT);
         return;
      }
      if (GameCanvas.keys[7]) {
         GameCanvas.keys[7] = false;
         this.askKick(-1);
      } else if (tapped && GameCanvas.pointerY < infoY) {
         this.askKick(GameCanvas.pointerX * this.seats.length / GameCanvas.screenWidth);
      }
      super.handleInput();
   }

   /**
    * The host, between rounds, is asked whether to kick the player of the given seat (-1: the
    * first other player).
    */
   private void askKick(int seat) {
      int me = SkyGardenMidlet.m_myPlayerInfo.id;
      if (this.hostId != me || this.isPlaying()) {
         return;
      }
      for (int i = 0; i < this.players.length; i++) {
         PlayerInfo player = this.players[i];
         if (player != null && player.id != me && (seat < 0 || seat == i)) {
            this.kickId = player.id;
            GameCanvas.showConfirm("Đuổi " + player.name + " khỏi bàn?", this.kickCommand);
            return;
         }
      }
   }

   /**
    * The fire command follows the table state: none during a round, start for the host, ready or
    * not ready for a guest.
    */
   public void update() {
      if (this.chatTicks > 0) {
         --this.chatTicks;
      }
      PlayerInfo me = this.findPlayer(SkyGardenMidlet.m_myPlayerInfo.id);
      if (this.isPlaying() || me == null) {
         super.centerCommand = null;
      } else if (me.id == this.hostId) {
         super.centerCommand = this.startCommand;
      } else {
         super.centerCommand = me.ready ? this.unreadyCommand : this.readyCommand;
      }
   }

   public void showMessage(String message) {
      GameCanvas.showMessage(message);
   }

   /**
    * A reward (server message 22) after the round: the player's money changes and the points rise
    * over the seat.
    */
   public void queueMessage(int playerId, int points, String text) {
      int index = this.indexOfPlayer(playerId);
      if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
         SkyGardenMidlet.m_myPlayerInfo.setMoney(SkyGardenMidlet.m_myPlayerInfo.getMoney(0) + points, 0);
      }
      if (index >= 0) {
         this.players[index].setMoney(this.players[index].getMoney(0) + points, 0);
         new FloatingText().show(text + " " + points, this.seats[index].x, 100, 0xFFFF00, 0);
      }
   }

   /**
    * A player left or was kicked; a round they were in is over.
    */
   public void removePlayer(int playerId) {
      int index = this.indexOfPlayer(playerId);
      if (index >= 0) {
         if (this.players[index].playing) {
            this.finished = true;
         }
         this.players[index] = null;
      }
   }

   public void setHost(int playerId) {
      this.hostId = playerId;
   }

   /**
    * The round starts (server message 5, the answer to the host's bet): the bet is the table's and
    * the host moves first.
    */
   public void startGame(int bet) {
      this.betAmount = bet;
      this.turnPlayerId = this.hostId;
      this.startTurn(this.hostId, TURN_SCORE);
   }

   public void setReady(int playerId, boolean ready) {
      PlayerInfo player = this.findPlayer(playerId);
      if (player != null) {
         player.ready = ready;
      }
   }

   public void showChat(int playerId, String text) {
      PlayerInfo player = this.findPlayer(playerId);
      this.chatLine = (player != null ? player.name : "?") + ": " + text;
      this.chatTicks = 90;
   }

   public void addPlayer(PlayerInfo player, byte seat) {
      if (seat >= 0 && seat < this.players.length) {
         this.players[seat] = player;
      }
   }

   /**
    * Runs one table command.
    */
   final void run(int command) {
      PacketSender sender = PacketSender.getInstance();
      switch (command) {
      case READY: {
         PlayerInfo me = this.findPlayer(SkyGardenMidlet.m_myPlayerInfo.id);
         if (me != null) {
            GameCanvas.showWaiting("Xin chờ");
            sender.sendReady(this.roomId, this.tableId, !me.ready);
         }
         break;
      }
      case START:
         BetPanel.getInstance().open(this.roomId, this.tableId);
         break;
      case LEAVE:
         sender.sendLeaveTable(this.roomId, this.tableId);
         GameCanvas.showWaiting("Xin chờ");
         sender.requestTables(this.roomId);
         break;
      case CHAT: {
         ChatMenu chat = ChatMenu.getInstance();
         chat.chatTarget = new TableChat(this);
         chat.show();
         break;
      }
      case KICK:
         sender.sendKick(this.roomId, this.tableId, this.kickId);
         break;
      }
   }

   /**
    * A table command as an Action (soft keys, fire, confirm dialogs).
    */
   static final class Command implements Action {
      private final TableScreen table;
      private final int command;

      Command(TableScreen table, int command) {
         this.table = table;
         this.command = command;
      }

      public final void perform() {
         this.table.run(this.command);
      }
   }
}
