package unnamed;

import java.io.IOException;

import main.GameCanvas;

/**
 * -62, the answer to "Nhận quà" (a bare -62): a byte item type, a short item id, a short quantity
 * and a text. A quantity above 0 joins the inventory; the text is shown either way.
 */
final class ItemPacketHandler {
   private static ItemPacketHandler instance;

   static ItemPacketHandler getInstance() {
      if (instance == null) {
         instance = new ItemPacketHandler();
      }
      return instance;
   }

   final void handlePacket(Message message) throws IOException {
      byte type = message.getInput().readByte();
      short itemId = message.getInput().readShort();
      short quantity = message.getInput().readShort();
      String text = message.getInput().readUTF();
      if (quantity > 0) {
         GameDataStore.getInstance().addItem(type, itemId, quantity);
      }
      GameCanvas.showMessage(text);
   }
}
