/*
 * Turns client requests into Message packets and hands them to the shared ConnectionFactory
 * connection. Each public send or request method builds a new Message under its own command code
 * (no two methods here share one). It writes its fields in a fixed order through the message's
 * output stream, then calls flushPacket, which sends the message and finishes it. outgoingPacket
 * is the only per-call state; every method overwrites it. If a write throws IOException, the
 * exception is caught, and the packet is still sent with the fields written before the failure.
 */
package unnamed;

import java.io.IOException;

public final class PacketSender {

   /**
    * Created on the first getInstance call. The constructor is public, so further instances can
    * also be built directly.
    */
   private static PacketSender instance = null;
   /**
    * Fetched from ConnectionFactory.getInstance in the constructor and used by every send and by
    * flushConnection.
    */
   private ConnectionFactory connection;
   /**
    * The message being built. It is replaced at the start of each send method and read once by
    * flushPacket.
    */
   private Message outgoingPacket;


   public PacketSender() {
      this.connection = ConnectionFactory.getInstance();
   }

   /**
    * Every send and request method ends here. The connection sends the message first, and only
    * after send returns is the message finished.
    */
   private void flushPacket() {
      // The packet is held here: a reply handled on the reader thread may start the next one
      // before this one is finished.
      Message packet = this.outgoingPacket;
      this.connection.send(packet);
      packet.finish();
   }

   /**
    * Creates the sender on the first call; later calls return that same object.
    */
   public static PacketSender getInstance() {
      if (instance == null) {
         instance = new PacketSender();
      }

      return instance;
   }

   /**
    * Three shorts, 6 bytes, written as x, y, then id, so id goes last although it is the first
    * parameter.
    */
   public final void sendSell(int id, int x, int y) {
      this.outgoingPacket = new Message(-63);

      try {
         // writeShort keeps only the low 16 bits, so an x of 70000 would go out as 4464.
         this.outgoingPacket.getOutputStream().writeShort(x);
         this.outgoingPacket.getOutputStream().writeShort(y);
         this.outgoingPacket.getOutputStream().writeShort(id);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * The text goes first as a UTF string, then the three shorts in parameter order.
    */
   public final void sendGift(String text, int v1, int v2, int v3) {
      this.outgoingPacket = new Message(-60);

      try {
         // writeUTF writes a 2-byte length before the encoded text. Text whose encoding exceeds
         // 65535 bytes throws; that is caught, and the packet goes out without the text or the
         // shorts.
         this.outgoingPacket.getOutputStream().writeUTF(text);
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeShort(v3);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * A bare command: the message carries only its code and no payload.
    */
   public final void requestPersonalInfo() {
      this.outgoingPacket = new Message(-44);
      this.flushPacket();
   }

   /**
    * Writes text, then v1, then t2 before t1: the last two strings go out in the reverse of their
    * parameter order.
    */
   public final void sendMail(String text, int v1, String t1, String t2) {
      this.outgoingPacket = new Message(-58);

      try {
         this.outgoingPacket.getOutputStream().writeUTF(text);
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeUTF(t2);
         this.outgoingPacket.getOutputStream().writeUTF(t1);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Flushes the connection itself without building a message, and leaves outgoingPacket
    * untouched.
    */
   public final void flushConnection() {
      this.connection.flush();
   }

   /**
    * One byte of payload. writeByte keeps only the low 8 bits, so a value of 300 would be sent as
    * 44.
    */
   public final void requestCatalogue(int value) {
      this.outgoingPacket = new Message(-43);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Same three-string layout as sendNote; only the command code differs (-1 versus
    * -55).
    */
   public final void sendThreeStrings(String a1, String a2, String a3) {
      this.outgoingPacket = new Message(-1);

      try {
         this.outgoingPacket.getOutputStream().writeUTF(a1);
         this.outgoingPacket.getOutputStream().writeUTF(a2);
         this.outgoingPacket.getOutputStream().writeUTF(a3);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Two UTF strings in parameter order under code -2.
    */
   public final void sendLogin(String a1, String a2) {
      this.outgoingPacket = new Message(-2);

      try {
         this.outgoingPacket.getOutputStream().writeUTF(a1);
         this.outgoingPacket.getOutputStream().writeUTF(a2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * No payload, like requestPersonalInfo.
    */
   public final void requestItemTypes() {
      this.outgoingPacket = new Message(-4);
      this.flushPacket();
   }

   /**
    * One short of payload, so values outside -32768 to 32767 lose their high bits.
    */
   public final void requestPlayers(int value) {
      this.outgoingPacket = new Message(-52);

      try {
         this.outgoingPacket.getOutputStream().writeShort(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * sendPlantSeed, sendShortPairC, sendRemovePlant, sendShortPairE, F, G and sendLeaveTable share
    * this 4-byte two-short layout; only the command code tells them apart.
    */
   public final void sendPlacePot(int v1, int v2) {
      this.outgoingPacket = new Message(-16);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Same two-short layout as sendPlacePot, under code -18.
    */
   public final void sendPlantSeed(int v1, int v2) {
      this.outgoingPacket = new Message(-18);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * No payload.
    */
   public final void requestFriends() {
      this.outgoingPacket = new Message(-39);
      this.flushPacket();
   }

   /**
    * A byte then a short: 3 bytes of payload.
    */
   public final void sendByteShort(int value, int v1) {
      this.outgoingPacket = new Message(-24);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
         this.outgoingPacket.getOutputStream().writeShort(v1);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * A 4-byte int then a short, 6 bytes in all. sendIntShortAlt (-23) and sendIntShortC (-11)
    * write the same layout.
    */
   public final void sendIntShort(int value, int v1) {
      this.outgoingPacket = new Message(-12);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
         this.outgoingPacket.getOutputStream().writeShort(v1);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendIntShortAlt(int value, int v1) {
      this.outgoingPacket = new Message(-23);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
         this.outgoingPacket.getOutputStream().writeShort(v1);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendShortPairC(int v1, int v2) {
      this.outgoingPacket = new Message(-15);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendRemovePlant(int v1, int v2) {
      this.outgoingPacket = new Message(-17);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * The parameter is already a byte, so no bits are dropped when it is written.
    */
   public final void sendRawByte(byte value) {
      this.outgoingPacket = new Message(-5);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * requestCounter, sendBareCommand4, requestMails, requestQuestList and requestQuestBoard each
    * send their code alone, with no payload.
    */
   public final void requestCounter() {
      this.outgoingPacket = new Message(-41);
      this.flushPacket();
   }

   public final void sendBareCommand4() {
      this.outgoingPacket = new Message(-57);
      this.flushPacket();
   }

   public final void requestMails() {
      this.outgoingPacket = new Message(-36);
      this.flushPacket();
   }

   public final void requestQuestList() {
      this.outgoingPacket = new Message(-8);
      this.flushPacket();
   }

   public final void requestQuestBoard() {
      this.outgoingPacket = new Message(-40);
      this.flushPacket();
   }

   /**
    * The id goes out as a full 4-byte int, so no range is lost.
    */
   public final void requestGarden(int value) {
      this.outgoingPacket = new Message(-7);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * No payload, under code -6.
    */
   public final void requestPlayerList() {
      this.outgoingPacket = new Message(-6);
      this.flushPacket();
   }

   /**
    * Byte, short, short, byte in parameter order: 6 bytes.
    */
   public final void sendByteShortsByte(int value, int v1, int v2, int v3) {
      this.outgoingPacket = new Message(-14);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeByte(v3);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendShortPairE(int v1, int v2) {
      this.outgoingPacket = new Message(-19);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendShortPairF(int v1, int v2) {
      this.outgoingPacket = new Message(-20);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Writes v1 before text, the reverse of the parameter order. A failed write is printed rather
    * than ignored, and the packet is still sent.
    */
   public final void sendStringShort(String text, int v1) {
      this.outgoingPacket = new Message(-51);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeUTF(text);
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      this.flushPacket();
   }

   /**
    * One short under code -10; sendShortOnlyAlt writes the same layout under -25.
    */
   public final void sendShortOnly(int value) {
      this.outgoingPacket = new Message(-10);

      try {
         this.outgoingPacket.getOutputStream().writeShort(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * sendHarvestAll, sendWaterAll and sendCollectMoney send the bare codes -64, -65 and -66, with
    * no payload.
    */
   public final void sendHarvestAll() {
      this.outgoingPacket = new Message(-64);
      this.flushPacket();
   }

   public final void sendWaterAll() {
      this.outgoingPacket = new Message(-65);
      this.flushPacket();
   }

   public final void sendCollectMoney() {
      this.outgoingPacket = new Message(-66);
      this.flushPacket();
   }

   public final void sendIntShortC(int value, int v1) {
      this.outgoingPacket = new Message(-11);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
         this.outgoingPacket.getOutputStream().writeShort(v1);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendShortOnlyAlt(int value) {
      this.outgoingPacket = new Message(-25);

      try {
         this.outgoingPacket.getOutputStream().writeShort(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Like sendByteOnlyAlt (code -59), this prints the stack trace of a failed write and then sends
    * the packet anyway.
    */
   public final void sendByteOnly(int value) {
      this.outgoingPacket = new Message(-13);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      this.flushPacket();
   }

   public final void sendByteOnlyAlt(int value) {
      this.outgoingPacket = new Message(-59);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      this.flushPacket();
   }

   /**
    * No payload.
    */
   public final void requestGift() {
      this.outgoingPacket = new Message(-62);
      this.flushPacket();
   }

   /**
    * An int, then a boolean that writeBoolean stores as one byte, 1 for true and 0 for false: 5
    * bytes.
    */
   public final void sendIntBool(int value, boolean flag) {
      this.outgoingPacket = new Message(-30);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
         this.outgoingPacket.getOutputStream().writeBoolean(flag);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * sendIntOnly (-32) and sendIntOnlyAlt (-31) differ only in command code: one 4-byte int each.
    */
   public final void sendIntOnly(int value) {
      this.outgoingPacket = new Message(-32);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   public final void sendIntOnlyAlt(int value) {
      this.outgoingPacket = new Message(-31);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * A 4-byte int then a UTF string.
    */
   public final void sendIntString(int value, String text) {
      this.outgoingPacket = new Message(-34);

      try {
         this.outgoingPacket.getOutputStream().writeInt(value);
         this.outgoingPacket.getOutputStream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Exactly one of text, v1, v2 or v3 is sent, chosen by value. For example, value 2 writes the
    * byte 2 and then v2 as an int; text, v1 and v3 are not sent. A value outside 0 to 3 sends the
    * type byte alone.
    */
   public final void sendTypedValue(int value, String text, int v1, int v2, int v3) {
      this.outgoingPacket = new Message(-35);

      try {
         // the leading type byte selects which one of the values follows
         this.outgoingPacket.getOutputStream().writeByte(value);
         if (value == 0) {
            this.outgoingPacket.getOutputStream().writeUTF(text);
         } else if (value == 1) {
            this.outgoingPacket.getOutputStream().writeInt(v1);
         } else if (value == 2) {
            this.outgoingPacket.getOutputStream().writeInt(v2);
         } else if (value == 3) {
            this.outgoingPacket.getOutputStream().writeByte(v3);
         }
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Three UTF strings in parameter order.
    */
   public final void sendNote(String a1, String a2, String a3) {
      this.outgoingPacket = new Message(-55);

      try {
         this.outgoingPacket.getOutputStream().writeUTF(a1);
         this.outgoingPacket.getOutputStream().writeUTF(a2);
         this.outgoingPacket.getOutputStream().writeUTF(a3);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Four UTF strings in parameter order, then one byte.
    */
   public final void sendFourStringsByte(String a1, String a2, String a3, String a4, int value) {
      this.outgoingPacket = new Message(-53);

      try {
         this.outgoingPacket.getOutputStream().writeUTF(a1);
         this.outgoingPacket.getOutputStream().writeUTF(a2);
         this.outgoingPacket.getOutputStream().writeUTF(a3);
         this.outgoingPacket.getOutputStream().writeUTF(a4);
         this.outgoingPacket.getOutputStream().writeByte(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * This catch takes any Exception, not only IOException, so a runtime failure while writing is
    * also caught before the packet is sent.
    */
   public final void requestFeature(int value) {
      this.outgoingPacket = new Message(-67);

      try {
         this.outgoingPacket.getOutputStream().writeByte(value);
      } catch (Exception e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Sends code 1 with no payload.
    */
   public final void requestRooms() {
      this.outgoingPacket = new Message(1);
      this.flushPacket();
   }

   /**
    * One short of payload, under code 2.
    */
   public final void requestTables(int value) {
      this.outgoingPacket = new Message(2);

      try {
         this.outgoingPacket.getOutputStream().writeShort(value);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * sendShortsStringAlt (code 10) and sendTableChat (code 9) share this two-shorts-then-text
    * layout.
    */
   public final void sendJoinTable(int v1, int v2, String text) {
      this.outgoingPacket = new Message(3);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Four shorts in parameter order: 8 bytes.
    */
   public final void sendMove(int v1, int v2, int v3, int v4) {
      this.outgoingPacket = new Message(18);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeShort(v3);
         this.outgoingPacket.getOutputStream().writeShort(v4);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Two shorts and a boolean: 5 bytes.
    */
   public final void sendReady(int v1, int v2, boolean flag) {
      this.outgoingPacket = new Message(6);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeBoolean(flag);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * sendKick (code 8) shares this layout: two shorts then a 4-byte int, 8 bytes in all.
    */
   public final void sendStartGame(int v1, int v2, int v3) {
      this.outgoingPacket = new Message(5);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeInt(v3);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Same layout as sendJoinTable, under code 10.
    */
   public final void sendShortsStringAlt(int v1, int v2, String text) {
      this.outgoingPacket = new Message(10);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Same layout as sendStartGame, under code 8.
    */
   public final void sendKick(int v1, int v2, int v3) {
      this.outgoingPacket = new Message(8);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeInt(v3);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Two shorts under code 7, the layout described on sendPlacePot.
    */
   public final void sendShortPairG(int v1, int v2) {
      this.outgoingPacket = new Message(7);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Two shorts under code 4, the same layout as sendPlacePot.
    */
   public final void sendLeaveTable(int v1, int v2) {
      this.outgoingPacket = new Message(4);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }

   /**
    * Same layout as sendJoinTable, under code 9.
    */
   public final void sendTableChat(int v1, int v2, String text) {
      this.outgoingPacket = new Message(9);

      try {
         this.outgoingPacket.getOutputStream().writeShort(v1);
         this.outgoingPacket.getOutputStream().writeShort(v2);
         this.outgoingPacket.getOutputStream().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      this.flushPacket();
   }
}
