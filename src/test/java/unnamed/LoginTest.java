package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J3/J4: login, frame coding and catalogues, through a loopback peer that speaks the framing.
 */
public class LoginTest {
   /** The key the peer sends raw as {1, 2, 4}: the client turns it into {1, 3, 7}. */
   static final byte[] KEY = {1, 3, 7};

   /** A peer on a loopback port: sends the key frame, then decodes each client frame. */
   static final class Peer extends Thread {
      final ServerSocket server;
      Socket socket;
      DataInputStream in;
      DataOutputStream out;
      int readPos;
      int sendPos;

      Peer() throws IOException {
         this.server = new ServerSocket(0);
         this.start();
      }

      public void run() {
         try {
            this.socket = this.server.accept();
            this.socket.setSoTimeout(5000);
            this.in = new DataInputStream(this.socket.getInputStream());
            this.out = new DataOutputStream(this.socket.getOutputStream());
            this.out.write(new byte[]{-27, 0, 4, 3, 1, 2, 4});
            this.out.flush();
         } catch (IOException e) {
         }
      }

      byte next() throws IOException {
         return (byte) (this.in.readByte() ^ KEY[this.readPos++ % KEY.length]);
      }

      /** Reads one client frame: its type, then its payload as a stream. */
      DataInputStream read(int expectedType) throws IOException {
         assertEquals(expectedType, this.next());
         int length = (this.next() & 0xFF) << 8 | this.next() & 0xFF;
         byte[] payload = new byte[length];
         for (int i = 0; i < length; i++) {
            payload[i] = this.next();
         }
         return new DataInputStream(new java.io.ByteArrayInputStream(payload));
      }

      void send(int type, byte[] payload) throws IOException {
         byte[] frame = new byte[payload.length + 3];
         frame[0] = (byte) type;
         frame[1] = (byte) (payload.length >> 8);
         frame[2] = (byte) payload.length;
         System.arraycopy(payload, 0, frame, 3, payload.length);
         for (int i = 0; i < frame.length; i++) {
            frame[i] ^= KEY[this.sendPos++ % KEY.length];
         }
         this.out.write(frame);
         this.out.flush();
      }
   }

   static Peer connect() throws Exception {
      Peer peer = new Peer();
      assertTrue(ConnectionFactory.getInstance().open("127.0.0.1", peer.server.getLocalPort()));
      peer.join(2000);
      return peer;
   }

   @BeforeClass
   public static void setUp() {
      MicroEmu.init();
      // As at start: the login screen is current.
      GameOwner.getInstance().show();
   }

   @After
   public void tearDown() {
      ConnectionFactory.getInstance().close();
      GameCanvas.closeDialog();
   }

   @Test
   public void loginSendsCodedCredentialsAndReadsTheProfile() throws Exception {
      Peer peer = connect();
      PacketSender.getInstance().sendTwoStrings("an", "secret");
      DataInputStream login = peer.read(-2);
      assertEquals("an", login.readUTF());
      assertEquals("secret", login.readUTF());

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream profile = new DataOutputStream(bytes);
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
      peer.send(-3, bytes.toByteArray());
      // The profile makes the client ask for the item types (-4).
      peer.read(-4);
      assertEquals(42, SkyGardenMidlet.m_myPlayerInfo.id);
      assertEquals(12, SkyGardenMidlet.m_myPlayerInfo.getMoney(1));
   }

   @Test
   public void refusedLoginShowsTheServersWarning() throws Exception {
      Peer peer = connect();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream warning = new DataOutputStream(bytes);
      warning.writeUTF("Lỗi");
      warning.writeUTF("Sai mật khẩu");
      peer.send(-2, bytes.toByteArray());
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
      Peer peer = connect();
      Vector types = new Vector();
      SpecialItemInfo flowers = new SpecialItemInfo();
      flowers.type = 0;
      flowers.name = "Hoa";
      flowers.version = 3;
      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      // The version differs from the (empty) store: the list is asked for, the garden not yet.
      assertEquals(0, peer.read(-43).readByte());

      types.addElement(flowers);
      GameDataStore.getInstance().saveItemTypes(types);
      // Same version as now stored: nothing is asked for, and the garden (-7) is requested.
      assertEquals(SkyGardenMidlet.m_myPlayerInfo.id, peer.read(-7).readInt());
   }
}
