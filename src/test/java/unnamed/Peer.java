package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: the server end of the client's connection, on a loopback port. It sends the key
 * raw as {1, 2, 4}, which the client turns into {1, 3, 7}, then decodes each client frame and
 * codes what it sends. A reply can also be handed straight to ServerMessageHandler.
 */
final class Peer extends Thread {
   private static final byte[] KEY = {1, 3, 7};
   private final ServerSocket server;
   private DataInputStream in;
   private DataOutputStream out;
   private int readPos;
   private int sendPos;
   private byte code;
   private ByteArrayOutputStream bytes;

   private Peer() throws IOException {
      this.server = new ServerSocket(0);
   }

   /** Opens the client's connection to a new peer and returns once the key frame is through. */
   static Peer connect() throws Exception {
      Peer peer = new Peer();
      peer.start();
      assertTrue(ConnectionFactory.getInstance().open("127.0.0.1", peer.server.getLocalPort()));
      peer.join();
      return peer;
   }

   public void run() {
      try {
         Socket socket = this.server.accept();
         socket.setSoTimeout(5000);
         this.in = new DataInputStream(socket.getInputStream());
         this.out = new DataOutputStream(socket.getOutputStream());
         this.out.write(new byte[]{-27, 0, 4, 3, 1, 2, 4});
         this.out.flush();
      } catch (IOException e) {
      }
   }

   /** Closes the client's connection and the port. */
   void close() throws IOException {
      ConnectionFactory.getInstance().close();
      this.server.close();
   }

   private byte next() throws IOException {
      return (byte) (this.in.readByte() ^ KEY[this.readPos++ % KEY.length]);
   }

   /** The client's next frame: its code is left in code, its payload returned as a stream. */
   private DataInputStream frame() throws IOException {
      this.code = this.next();
      byte[] payload = new byte[(this.next() & 0xFF) << 8 | this.next() & 0xFF];
      for (int i = 0; i < payload.length; i++) {
         payload[i] = this.next();
      }
      return new DataInputStream(new ByteArrayInputStream(payload));
   }

   /** The client's next frame, which must have this code. */
   DataInputStream read(int expectedCode) throws IOException {
      DataInputStream payload = this.frame();
      assertEquals(expectedCode, this.code);
      return payload;
   }

   /** The client's next frame of this code; frames of other codes before it are skipped. */
   DataInputStream skipTo(int code) throws IOException {
      DataInputStream payload = this.frame();
      while (this.code != code) {
         payload = this.frame();
      }
      return payload;
   }

   /** Starts a reply: its fields are written to the stream returned, then it is sent or delivered. */
   DataOutputStream reply() {
      this.bytes = new ByteArrayOutputStream();
      return new DataOutputStream(this.bytes);
   }

   /** Sends the reply through the socket as a coded frame of this code. */
   void send(int code) throws IOException {
      byte[] payload = this.bytes.toByteArray();
      byte[] frame = new byte[payload.length + 3];
      frame[0] = (byte) code;
      frame[1] = (byte) (payload.length >> 8);
      frame[2] = (byte) payload.length;
      System.arraycopy(payload, 0, frame, 3, payload.length);
      for (int i = 0; i < frame.length; i++) {
         frame[i] ^= KEY[this.sendPos++ % KEY.length];
      }
      this.out.write(frame);
      this.out.flush();
   }

   /** Hands the reply to ServerMessageHandler as a message of this code. */
   void deliver(int code) {
      ServerMessageHandler.getInstance().handlePacket(new Message((byte) code, this.bytes.toByteArray()));
   }
}
