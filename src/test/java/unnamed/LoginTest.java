package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login, frame coding and catalogues, through a loopback Peer that speaks the framing.
 */
public class LoginTest {
   @BeforeClass
   public static void setUp() {
      MicroEmu.init();
      // As at start: the login screen is current.
      LoginScreen.getInstance().show();
   }

   @After
   public void tearDown() {
      ConnectionFactory.getInstance().close();
      GameCanvas.closeDialog();
   }

   @Test
   public void loginSendsCodedCredentialsAndReadsTheProfile() throws Exception {
      Peer peer = Peer.connect();
      PacketSender.getInstance().sendLogin("an", "secret");
      DataInputStream login = peer.read(-2);
      assertEquals("an", login.readUTF());
      assertEquals("secret", login.readUTF());

      DataOutputStream profile = peer.reply();
      profile.writeInt(42);
      profile.writeUTF("an");
      profile.writeInt(5);
      profile.writeShort(0);
      profile.writeInt(300);
      profile.writeInt(12);
      profile.writeInt(1);
      for (int i = 0; i < 3; i++) {
         profile.writeUTF("");
      }
      profile.writeInt(2);
      for (int i = 0; i < 3; i++) {
         profile.writeUTF("");
      }
      profile.writeByte(0);
      peer.send(-3);
      // The profile makes the client ask for the item types (-4).
      peer.read(-4);
      assertEquals(42, SkyGardenMidlet.m_myPlayerInfo.id);
      assertEquals(12, SkyGardenMidlet.m_myPlayerInfo.getMoney(1));
   }

   @Test
   public void refusedLoginShowsTheServersWarning() throws Exception {
      Peer peer = Peer.connect();
      DataOutputStream warning = peer.reply();
      warning.writeUTF("Lỗi");
      warning.writeUTF("Sai mật khẩu");
      peer.send(-2);
      for (int i = 0; i < 50 && GameCanvas.dialogText == null; i++) {
         Thread.sleep(20);
      }
      assertEquals("Sai mật khẩu", GameCanvas.dialogText);
   }

   @Test
   public void noServerShowsTheCannotConnectMessage() throws Exception {
      ServerSocket closed = new ServerSocket(0);
      int port = closed.getLocalPort();
      closed.close();
      assertFalse(ConnectionFactory.getInstance().open("127.0.0.1", port));
      assertNotNull(GameCanvas.dialogText);
   }

   @Test
   public void staleCataloguesAreRequestedAndCurrentOnesLoadFromTheStore() throws Exception {
      Peer peer = Peer.connect();
      Vector types = new Vector();
      SpecialItemInfo flowers = new SpecialItemInfo();
      flowers.type = 0;
      flowers.name = "Hoa";
      flowers.version = 3;
      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      // The version differs from the (empty) store: the list is asked for, the garden not yet.
      assertEquals(0, peer.read(-43).readByte());

      // The list is saved: nothing is pending any more, and the garden (-7) is requested.
      GameDataStore.getInstance().saveFlowerInfo(new Vector());
      assertEquals(SkyGardenMidlet.m_myPlayerInfo.id, peer.read(-7).readInt());

      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      // Same version as now stored: nothing is asked for, and the garden (-7) is requested.
      assertEquals(SkyGardenMidlet.m_myPlayerInfo.id, peer.read(-7).readInt());

      // A new version whose list is asked for but never saved: the next start asks again.
      flowers.version = 4;
      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      assertEquals(0, peer.read(-43).readByte());
      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      assertEquals(0, peer.read(-43).readByte());
   }
}
