/*
 * Drives the lobby and the five-in-a-row table end to end with no real server. Each test writes
 * server messages with feed, which encodes the fields and passes them to one PacketHandler2, and
 * then reads what the client answered from the Peer socket by message code. join and start set up
 * a shared starting table (room 1, table 3, ME hosting, BOT seated) that most tests build on. The
 * screens are singletons that keep their state between tests, so each test sets up its own table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Lobby, table, board game, bet and table chat. Server messages go in through
 * PacketHandler2; what the client sends is read by a Peer.
 */
public class BoardTest {
   /**
    * The socket end that receives the client's packets; read(code) returns the body of the next
    * one.
    */
   private static Peer peer;
   private static final PacketHandler2 handler = new PacketHandler2();
   /**
    * Own id, set on the player info in connect; BOT is the only other seated player.
    */
   private static final int ME = 7;
   private static final int BOT = 9;

   @BeforeClass
   public static void connect() throws Exception {
      // The emulator must be up before the canvas and the connection are used.
      MicroEmu.init();
      peer = Peer.connect();
      SkyGardenMidlet.m_myPlayerInfo = new PlayerInfo();
      SkyGardenMidlet.m_myPlayerInfo.id = ME;
      // The lobby type the RoomList is in for all tests.
      RoomList.gameType = 1;
   }

   @AfterClass
   public static void disconnect() throws IOException {
      peer.close();
      // Closes any dialog a test left open.
      GameCanvas.closeDialog();
   }

   /** One server message: Byte, Short, Integer, Boolean and String fields in wire order. */
   private static void feed(int code, Object... fields) throws IOException {
      // Field widths follow the boxed type, so a bare int literal goes out as a 4-byte Integer;
      // the (byte) and (short) casts give the 1- and 2-byte fields. For example, feed(5, (byte) 1,
      // (byte) 3, 100) writes 1 + 1 + 4 = 6 bytes.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (Object f : fields) {
         if (f instanceof Byte) {
            out.writeByte((Byte) f);
         } else if (f instanceof Short) {
            out.writeShort((Short) f);
         } else if (f instanceof Integer) {
            out.writeInt((Integer) f);
         } else if (f instanceof Boolean) {
            out.writeBoolean((Boolean) f);
         } else {
            // Any other object is cast to String and written with a 2-byte length prefix, so a
            // field of another type fails with ClassCastException.
            out.writeUTF((String) f);
         }
      }
      handler.handlePacket(new Message((byte) code, bytes.toByteArray()));
   }

   /**
    * Reads a private field by reflection; with a null owner it reads a static field.
    */
   private static Object hidden(Class type, Object owner, String name) throws Exception {
      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
   }

   private static Action dialogAction() throws Exception {
      // The action bound to the open dialog or input panel, which the tests run in place of the
      // user confirming.
      return (Action) hidden(GameCanvas.class, null, "dialogAction");
   }

   private static void key(BaseScreen screen, int index) {
      // Only the pressed key's flag is set for one handleInput pass, then cleared, whether or not
      // the screen cleared it itself.
      GameCanvas.keys[index] = true;
      screen.handleInput();
      GameCanvas.keys[index] = false;
   }

   /** Room 1, table 3: me as host in seat 0 (bet 100), the bot in seat 1. */
   private static BoardScreen join() throws IOException {
      // Message 3 is the join answer; the trailing -1 is the id of an empty second seat, which
      // onGameData stores as null.
      feed(3, (byte) 1, (byte) 3, ME, 100, ME, "an", 500, (short) 1, 2, false, -1);
      // Message 11 puts BOT into seat 1.
      feed(11, (byte) 1, BOT, "bot", 800, (short) 1, 2);
      return BoardScreen.getInstance();
   }

   /** The host's bet starts the round: the answer 5 carries the bet, and the host moves first. */
   private static BoardScreen start() throws Exception {
      BoardScreen board = join();
      // Message 5 starts the round through startGame, which makes the host (ME) move first.
      feed(5, (byte) 1, (byte) 3, 100);
      assertTrue(board.isPlaying());
      return board;
   }

   @Test
   public void roomsThenTablesThenALockedTableJoinShowsTheSeats() throws Exception {
      feed(1, (byte) 1, (byte) 1, (byte) 50, (byte) 0, "Phòng 1", (byte) 0);
      assertSame(RoomList.getInstance(), GameCanvas.currentScreen);
      // The rooms' right soft key asks for the tables of room 1 (code 2).
      RoomList.getInstance().rightCommand.action.perform();
      assertEquals(1, peer.read(2).readShort());

      feed(2, (byte) 1, (byte) 2, (byte) 0, (byte) 2, false, false, 0, (byte) 3, (byte) 1, (byte) 2, false, true, 0);
      TableList tables = TableList.getInstance();
      assertSame(tables, GameCanvas.currentScreen);
      // Keys 8 and 5 choose table 3, which is locked, so the password panel opens and nothing is
      // sent yet.
      key(tables, 8);
      key(tables, 5);
      GameCanvas.inputPanel.input.setText("pw");
      // The panel's action is the one that sends code 3 with room, table and the typed password.
      dialogAction().perform();
      DataInputStream join = peer.read(3);
      assertEquals(1, join.readShort());
      assertEquals(3, join.readShort());
      assertEquals("pw", join.readUTF());

      BoardScreen board = join();
      assertSame(board, GameCanvas.currentScreen);
      // The board is registered as the current table, so later table messages reach it.
      assertSame(board, GameMessageHandler.currentTable);
      assertEquals("an", board.players[0].name);
      assertEquals("bot", board.players[1].name);
      assertEquals(100, board.betAmount);
      assertEquals(ME, board.hostId);

      // Leaving sends code 4 for the table and then asks again for the tables of the same room.
      board.leftCommand.action.perform();
      DataInputStream leave = peer.read(4);
      leave.readShort();
      assertEquals(3, leave.readShort());
      assertEquals(1, peer.read(2).readShort());
   }

   @Test
   public void betThatIsNotANumberIsRefusedAndANumberIsSent() throws Exception {
      BoardScreen board = join();
      // update is what puts the host's start command on the fire key.
      board.update();
      assertEquals("Bắt đầu", board.centerCommand.label);
      board.centerCommand.action.perform();
      GameCanvas.inputPanel.input.setText("abc");
      dialogAction().perform();
      // A bet that is not a number is refused before anything is sent; the next read then finds
      // the 250 bet.
      assertEquals("Tiền cược không hợp lệ", GameCanvas.dialogText);

      board.centerCommand.action.perform();
      GameCanvas.inputPanel.input.setText("250");
      dialogAction().perform();
      DataInputStream bet = peer.read(5);
      assertEquals(1, bet.readShort());
      assertEquals(3, bet.readShort());
      assertEquals(250, bet.readInt());
   }

   @Test
   public void movesArePlacedAndFiveInARowEndsTheGameForTheWinner() throws Exception {
      BoardScreen board = start();
      assertEquals("Đánh", board.rightCommand.label);
      // Fire plays the cursor cell; the packet carries an int, then the row and the column (6, 6
      // here).
      key(board, 5);
      DataInputStream move = peer.read(18);
      move.readInt();
      assertEquals(6, move.readShort());
      assertEquals(6, move.readShort());

      // Only the server's echo places the mark (1 for ME) and passes the turn, so the command
      // reads "Xin chờ".
      feed(18, (byte) 1, (byte) 3, ME, false, (byte) 6, (byte) 6);
      assertEquals(1, ((int[][]) hidden(BoardScreen.class, board, "board"))[6][6]);
      assertEquals("Xin chờ", board.rightCommand.label);
      key(board, 5);
      assertEquals("Vui lòng chọn ô trống", GameCanvas.dialogText);
      // Message 21 shows the server's refusal text as it is.
      feed(21, (byte) 1, (byte) 3, false, (byte) 0, (byte) 0, (byte) 0, "Không phải lượt của bạn");
      assertEquals("Không phải lượt của bạn", GameCanvas.dialogText);

      int money = SkyGardenMidlet.m_myPlayerInfo.getMoney(0);
      // The reward arrives before the winning move and already credits the 90.
      feed(22, (byte) 1, (byte) 3, ME, 90, "bot");
      feed(18, (byte) 1, (byte) 3, ME, true, (byte) 6, (byte) 10);
      assertFalse(board.isPlaying());
      assertEquals("Bạn đã chiến thắng!\nBạn được: 90", GameCanvas.dialogText);
      assertEquals(money + 90, SkyGardenMidlet.m_myPlayerInfo.getMoney(0));
      // The round is over and the turn is the winner's: the play command is the winner's.
      assertEquals("Đánh", board.rightCommand.label);
      // Closing the result dialog clears the board.
      dialogAction().perform();
      assertEquals(0, ((int[][]) hidden(BoardScreen.class, board, "board"))[6][10]);
   }

   @Test
   public void aRoundCutShortByALeaveLeavesNoMarksForTheNext() throws Exception {
      BoardScreen board = start();
      feed(18, (byte) 1, (byte) 3, ME, false, (byte) 6, (byte) 6);
      // BOT leaving during the round ends it, so the next message 5 starts a fresh board.
      feed(4, BOT, ME);
      assertFalse(board.isPlaying());
      feed(11, (byte) 1, BOT, "bot", 800, (short) 1, 2);
      feed(5, (byte) 1, (byte) 3, 100);
      assertEquals(0, ((int[][]) hidden(BoardScreen.class, board, "board"))[6][6]);
   }

   @Test
   public void theLoserIsToldTheBetTheyLose() throws Exception {
      start();
      // BOT's winning move makes the loser's dialog quote the table bet of 100.
      feed(18, (byte) 1, (byte) 3, BOT, true, (byte) 0, (byte) 0);
      assertEquals("Bạn đã thua!\nBạn bị trừ: 100", GameCanvas.dialogText);
   }

   @Test
   public void aTapAfterScrollingMovesOnTheCellUnderThePointer() throws Exception {
      BoardScreen board = start();
      for (int i = 0; i < 20; i++) {
         key(board, 2);
         key(board, 6);
      }
      // 13 of 18 columns show from x = 9, pitch 17: after scrolling right the last visible
      // column is board column 17; the top row is row 0.
      GameCanvas.pointerPressed = true;
      // 9 + 12 * 17 + 3 = 216, 3 pixels into the 13th visible column; with the view scrolled right
      // the columns shown are 5 to 17, so this is board column 17.
      GameCanvas.pointerX = 9 + 12 * 17 + 3;
      GameCanvas.pointerY = 70 + 3;
      board.handleInput();
      GameCanvas.pointerPressed = false;
      DataInputStream move = peer.read(18);
      move.readInt();
      assertEquals(0, move.readShort());
      assertEquals(17, move.readShort());
   }

   @Test
   public void chatGoesOnceInTwoSecondsAndClearEmptiesTheField() throws Exception {
      BoardScreen board = join();
      key(board, 0);
      ChatMenu chat = ChatMenu.getInstance();
      assertSame(chat, GameCanvas.currentScreen);
      // A zeroed last send time lets the first line past the two-second limit.
      chat.lastChatTime = 0;
      chat.handleKey('h');
      chat.handleKey('i');
      chat.centerCommand.action.perform();
      DataInputStream line = peer.read(9);
      line.readInt();
      assertEquals("hi", line.readUTF());

      chat.handleKey('y');
      // Sent again within two seconds, "y" must not reach the wire.
      chat.centerCommand.action.perform();
      chat.rightCommand.action.perform();
      assertEquals("", chat.input.getText());
      // A known code 4 is put on the wire; reading it as the next packet shows that no second chat
      // line went out.
      PacketSender.getInstance().sendLeaveTable(0, 0);
      peer.read(4);
      chat.leftCommand.action.perform();
      assertSame(board, GameCanvas.currentScreen);
   }
}
