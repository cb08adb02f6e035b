/*
 * Tests the main menu actions against a fresh loopback Peer per test: the signed forum hand-off,
 * clearing stored catalogues, the player list cache, messages, personal info and a lost
 * connection. Requests are checked with Peer.read, which also proves no other frame came first,
 * and replies go straight to ServerMessageHandler. The forum test swaps in a Recorder emulator and
 * always puts the previous one back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

/**
 * The menus, message sends and notices through the project's classes. The client is
 * connected to a Peer; replies go in through ServerMessageHandler.
 */
public class MenuTest {
   /**
    * A new connection per test, opened before and closed after each one.
    */
   private Peer peer;

   @BeforeClass
   public static void init() {
      MicroEmu.init();
   }

   @Before
   public void connect() throws Exception {
      this.peer = Peer.connect();
   }

   @After
   public void disconnect() throws IOException {
      this.peer.close();
      // Clears the dialog so the next test's dialogText checks start empty.
      GameCanvas.closeDialog();
   }

   /** The emulator of the tests, but it keeps the URL handed to platformRequest and the exit. */
   static final class Recorder implements MicroEmulator {
      /**
       * The emulator in place when the recorder is built; calls not recorded pass through to it,
       * and it is restored after the test.
       */
      final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
      String url;
      boolean destroyed;

      public RecordStoreManager getRecordStoreManager() {
         return this.emulator.getRecordStoreManager();
      }

      public Launcher getLauncher() {
         return this.emulator.getLauncher();
      }

      public String getAppProperty(String key) {
         // Supplies the two forum properties the hand-off reads; every other key goes to the real
         // emulator.
         return "Forum-URL".equals(key) ? "http://forum.test/sso?d=" : "Forum-Key".equals(key) ? "k3y" : this.emulator.getAppProperty(key);
      }

      public InputStream getResourceAsStream(String name) {
         return this.emulator.getResourceAsStream(name);
      }

      public void notifyDestroyed(MIDletContext context) {
         this.destroyed = true;
      }

      /**
       * Left empty so the recorded exit does not tear down the test's MIDlet.
       */
      public void destroyMIDletContext(MIDletContext context) {
      }

      public int checkPermission(String permission) {
         return this.emulator.checkPermission(permission);
      }

      public boolean platformRequest(String url) {
         this.url = url;
         // Keeps the URL and reports that the platform did not handle it.
         return false;
      }
   }

   @Test
   public void forumHandsOnTheSignedAddressAndExits() throws Exception {
      Recorder recorder = new Recorder();
      MIDletBridge.setMicroEmulator(recorder);
      try {
         PlayerInfo me = SkyGardenMidlet.m_myPlayerInfo;
         me.name = "an";
         me.values = new int[]{300, 12};
         LoginScreen.loginName = "An Nhiên";
         // Called after the name, values and login name are set, so the player data built from
         // them uses these values.
         me.refreshData();
         Links.baseUrl = "http://site.test/";
         Screen.getInstance().show();
         new OpenForumAction(new ForumMoveAction(Screen.getInstance())).perform();

         // The expected signed text: player name, login name, the two values and the base URL
         // joined by bars.
         String data = "an|An Nhiên|300|12|http://site.test/";
         Mac mac = Mac.getInstance("HmacSHA1");
         mac.init(new SecretKeySpec("k3y".getBytes("UTF-8"), "HmacSHA1"));
         StringBuffer sig = new StringBuffer();
         // HMAC-SHA1 of the text under the key from the app property, written as upper-case hex,
         // two digits per byte.
         for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
            sig.append(String.format("%02X", b & 0xFF));
         }
         // URLEncoder writes spaces as "+", so they are turned into "%20"; "An Nhiên" contains
         // one.
         assertEquals("http://forum.test/sso?d=" + URLEncoder.encode(data, "UTF-8").replace("+", "%20") + "&sig=" + sig,
               recorder.url);
         assertTrue(recorder.destroyed);
         assertSame(FieldScreen.getInstance(), GameCanvas.currentScreen);
      } finally {
         // Restored in finally so later tests use the real emulator even if an assertion fails.
         MIDletBridge.setMicroEmulator(recorder.emulator);
      }
   }

   @Test
   public void clearingStoredDataMakesTheNextLoginAskForEveryCatalogue() throws IOException {
      SpecialItemInfo flowers = new SpecialItemInfo();
      flowers.type = 0;
      flowers.name = "Hoa";
      flowers.version = 9;
      Vector types = new Vector();
      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      // The version is new to the store, so saving the types asks for list 0; the garden (-7)
      // follows once the flower list is saved.
      assertEquals(0, this.peer.read(-43).readByte());
      GameDataStore.getInstance().saveFlowerInfo(new Vector());
      this.peer.read(-7);

      new ClearDataAction(LoginScreen.getInstance()).perform();
      // The same entry is appended again, still version 9. The -43 request expected below shows
      // the cleared store no longer holds that version.
      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      assertEquals(0, this.peer.read(-43).readByte());
   }

   @Test
   public void playerListIsFilledByTheServerOnceAndShownAgainWithoutAsking() throws IOException {
      // Drops any player list cached by earlier tests, so this join must ask the server.
      SessionReset.reset();
      Screen screen = Screen.getInstance();
      screen.show();
      ShowPlayersAction join = new ShowPlayersAction(screen);
      join.perform();
      assertEquals(0, this.peer.read(-52).readShort());
      DataOutputStream out = this.peer.reply();
      // Reply holds two shorts then, per player: int id (20, 21), name and further fields. The
      // boolean is true only for the first player, Lan.
      out.writeShort(1);
      out.writeShort(2);
      String[] names = {"Lan", "Minh"};
      for (int i = 0; i < 2; i++) {
         out.writeInt(20 + i);
         out.writeUTF(names[i]);
         out.writeInt(0);
         out.writeInt(100);
         out.writeInt(5);
         out.writeInt(1);
         out.writeBoolean(i == 0);
         out.writeUTF("");
         out.writeInt(0);
      }
      this.peer.deliver(-52);
      ListView list = Screen.getListView(screen);
      assertEquals(2, list.items.size());
      // Lan's true flag gives the "đang chơi" suffix on her label.
      assertEquals("Lan - đang chơi", ((BaseButton) list.items.elementAt(0)).label);

      screen.show();
      join.perform();
      // The second join reuses the stored vector rather than a new one.
      assertSame(GameDataStore.getInstance().cachedItems, list.items);
      // Nothing was asked for: the next frame is the one sent now.
      PacketSender.getInstance().requestPersonalInfo();
      // read asserts the next frame's code is -44, so a -52 sent by the second join would fail
      // here.
      this.peer.read(-44);

      ((BaseButton) list.items.elementAt(1)).action.perform();
      // Minh's id is 20 + 1; choosing him asks for his garden and shows it with his data.
      assertEquals(21, this.peer.read(-7).readInt());
      assertSame(FieldScreen.getInstance(), GameCanvas.currentScreen);
      assertEquals("Minh", FieldScreen.getInstance().playerData.name);
   }

   @Test
   public void aMessageGoesOutAndTheServersAnswerRunsItsResultPair() throws IOException {
      // Cleared so the send form is not filled from a player opened in another test.
      FieldScreen.getInstance().playerData = null;
      Screen.getInstance().choose(3);
      SendForm form = (SendForm) GameCanvas.currentScreen;
      CloseableScreen.getFields(form)[0].setText("Lan");
      CloseableScreen.getFields(form)[1].setText("Chào bạn");
      form.rightCommand.action.perform();
      DataInputStream mail = this.peer.read(-58);
      assertEquals(SkyGardenMidlet.m_myPlayerInfo.name, mail.readUTF());
      // Payload is the sender's own name, a short 0, the recipient and the text.
      assertEquals(0, mail.readShort());
      assertEquals("Lan", mail.readUTF());
      assertEquals("Chào bạn", mail.readUTF());
      DataOutputStream out = this.peer.reply();
      out.writeByte(0);
      out.writeInt(20);
      out.writeInt(1);
      out.writeInt(0);
      // A result byte of 0 with three ints is taken as success.
      this.peer.deliver(-59);
      assertEquals("Gửi tin nhắn thành công", GameCanvas.dialogText);

      form.rightCommand.action.perform();
      this.peer.read(-58);
      out = this.peer.reply();
      // A result byte of 1 carries a server text, but the dialog shows the client's own failure
      // message instead.
      out.writeByte(1);
      out.writeInt(20);
      out.writeInt(2);
      out.writeInt(1);
      out.writeUTF("Không tìm thấy người nhận");
      this.peer.deliver(-59);
      assertEquals("Gửi tin nhắn thất bại", GameCanvas.dialogText);
   }

   @Test
   public void personalInfoIsAskedForAndTheServersNoticeShown() throws IOException {
      Screen.getInstance().choose(6);
      this.peer.read(-44);
      DataOutputStream out = this.peer.reply();
      out.writeUTF("Thông tin");
      out.writeUTF("Tên: an");
      this.peer.deliver(-44);
      assertEquals("Tên: an", GameCanvas.dialogText);
   }

   @Test
   public void lostConnectionGoesBackToTheLoginFormWithTheSessionForgotten() {
      // Seeds a cache and a chat line so the reset below has something to clear.
      GameDataStore.getInstance().cachedItems = new Vector();
      ChatLog.getInstance().addMessage(-9999, "Admin", "Chào", "");
      Screen.getInstance().show();
      new ConnectionLostAction(ServerMessageHandler.getInstance()).perform();
      assertSame(LoginScreen.getInstance(), GameCanvas.currentScreen);
      assertNull(GameDataStore.getInstance().cachedItems);
      assertEquals(0, ChatLog.getInstance().lines.size());
   }
}
