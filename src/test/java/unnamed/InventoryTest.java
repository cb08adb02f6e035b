/*
 * Drives the inventory screens end to end against a loopback Peer. Each test starts from the same
 * two-entry inventory and acts through the screens' commands. It then reads the frame the client
 * sent and feeds a reply back through ServerMessageHandler. The Peer connection and the player
 * name are set once for the class, while the inventory, list position and dialog are rebuilt
 * before every test, so the pot count starts at 5 each time. Refusal tests compare
 * ConnectionFactory's bytesSent before and after, so any frame sent makes them fail.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The inventory through ItemList, GiftForm and ItemScreen. The client is connected
 * to a Peer, which reads what is sent; the replies go in through ServerMessageHandler.
 */
public class InventoryTest {
   /**
    * One connection shared by every test of the class and closed only after the last one.
    */
   private static Peer peer;
   /**
    * The pot entry put into the store before each test; tests read its count to see what a reply
    * changed.
    */
   private PotEntry pot;

   @BeforeClass
   public static void connect() throws Exception {
      MicroEmu.init();
      peer = Peer.connect();
      // The self-gift refusal case types "mE", so this name has to be in place before any test
      // runs.
      SkyGardenMidlet.m_myPlayerInfo.name = "Me";
   }

   @AfterClass
   public static void disconnect() throws IOException {
      peer.close();
   }

   /** A -7 inventory: 5 pots of id 2 and one animal. */
   @Before
   public void inventory() {
      Vector entries = new Vector();
      // Type 1, id 2, count 5: these values come back as the shorts the gift and sell frames are
      // expected to carry.
      this.pot = (PotEntry) entry(new PotEntry(), 1, 2, 5);
      entries.addElement(this.pot);
      entries.addElement(entry(new AnimalEntry(1), 2, 1, 1));
      GameDataStore.getInstance().distributeEntries(entries);
      // Clears any dialog left by the previous test, because later assertions read
      // GameCanvas.dialogText.
      GameCanvas.closeDialog();
      ItemList.getInstance().tab = 0;
      // Puts the selection on the first entry of tab 0; the commands then act on the pot.
      ItemList.getInstance().index = 0;
      ItemList.getInstance().show();
   }

   /**
    * Fills the three fields the list needs and returns the same object, so it can be cast back to
    * its own type.
    */
   private static BaseSprite entry(BaseSprite e, int type, int id, int count) {
      e.type = (byte) type;
      e.id = id;
      e.count = count;
      return e;
   }

   private static GiftForm openGiftForm() {
      // The list's centre command opens the gift form for the selected entry; the form is a
      // singleton, so the instance returned is the one shown.
      ItemList.getInstance().centerCommand.action.perform();
      return GiftForm.getInstance();
   }

   @Test
   public void giftSendsItsFieldsAndTheReplyTakesTheCount() throws IOException {
      GiftForm form = openGiftForm();
      assertSame(form, GameCanvas.currentScreen);
      // Field 0 holds the recipient and field 1 the quantity.
      CloseableScreen.getFields(form)[0].setText("Bob");
      CloseableScreen.getFields(form)[1].setText("2");
      form.rightCommand.action.perform();
      assertSame(ItemList.getInstance(), GameCanvas.currentScreen);

      // read fails unless the next frame has code -60. The payload is expected to be the name,
      // then the shorts 1, 2 and 2: the pot's type and id and the typed quantity.
      DataInputStream sent = peer.read(-60);
      assertEquals("Bob", sent.readUTF());
      assertEquals(1, sent.readShort());
      assertEquals(2, sent.readShort());
      assertEquals(2, sent.readShort());

      DataOutputStream out = peer.reply();
      out.writeInt(2);
      out.writeShort(1);
      out.writeShort(2);
      out.writeInt(3);
      // deliver skips the socket and calls the handler directly, so the count is updated before
      // the next line runs. Both 5 minus the 2 given and the reply's last int equal 3.
      peer.deliver(-60);
      assertEquals(3, this.pot.count);
   }

   @Test
   public void sellSendsAndTheReplyTakesTheCountAndPaysTheGold() throws IOException {
      ItemList.getInstance().rightCommand.action.perform();
      ItemScreen box = ItemScreen.getInstance();
      assertSame(box, GameCanvas.currentScreen);
      // Selling 1 of the 5 pots, so the expected count afterwards is 4.
      ItemScreen.getItemList(box).setText("1");
      box.rightCommand.action.perform();
      assertSame(ItemList.getInstance(), GameCanvas.currentScreen);

      DataInputStream sent = peer.read(-63);
      assertEquals(1, sent.readShort());
      assertEquals(2, sent.readShort());
      assertEquals(1, sent.readShort());

      // Read before the reply, so the check below is relative: the reply's int 300 must be added
      // to currency 0.
      int gold = SkyGardenMidlet.m_myPlayerInfo.getMoney(0);
      DataOutputStream out = peer.reply();
      out.writeShort(1);
      out.writeShort(1);
      out.writeShort(2);
      out.writeShort(1);
      out.writeInt(300);
      peer.deliver(-63);
      assertEquals(4, this.pot.count);
      assertEquals(gold + 300, SkyGardenMidlet.m_myPlayerInfo.getMoney(0));
   }

   @Test
   public void theInfoPanelShowsThePotCatalogueLines() {
      PotInfo info = new PotInfo();
      info.id = 2;
      info.name = "Chậu sứ";
      info.values[0] = 300;
      info.values[1] = 1;
      info.declinePercent = 5;
      Vector catalogue = new Vector();
      catalogue.addElement(info);
      GameDataStore.getInstance().savePotInfo(catalogue);
      // Rebuilds the inventory after the catalogue is saved, so the list picks up the PotInfo for
      // id 2 as its info panel.
      inventory();

      Widget shown = ItemList.getInstance().info;
      assertSame(info, shown);
      assertEquals("Chậu sứ", shown.lines.elementAt(0));
      assertEquals("Gold 300 Dina 1", shown.lines.elementAt(1));
      assertEquals("Giảm 5% Phát triển", shown.lines.elementAt(2));
      Image screen = Image.createImage(240, 320);
      ItemList.getInstance().paint(screen.getGraphics());
      int[] pixel = new int[1];
      // The panel's left edge centred with 30 extra width; for example a width of 100 gives (240 -
      // 100 - 30) / 2 = 55.
      int panelX = (240 - shown.width - 30) / 2;
      screen.getRGB(pixel, 0, 1, panelX, 320 - GameCanvas.bottomBarHeight - 90, 1, 1);
      // getRGB returns ARGB, so the alpha byte is masked off before comparing the colour.
      assertEquals(0xE2C48A, pixel[0] & 0xFFFFFF);
   }

   /** As GameCanvas does: a digit key sets its keypad flag, goes to handleKey, then a frame runs. */
   private static void type(BaseScreen screen, String digits) {
      for (int i = 0; i < digits.length(); i++) {
         // The index is the digit's value, 0 to 9 for digit characters. The flag stays set through
         // handleKey and one handleInput frame, then every flag is cleared for the next digit.
         GameCanvas.keys[digits.charAt(i) - '0'] = true;
         screen.handleKey(digits.charAt(i));
         screen.handleInput();
         java.util.Arrays.fill(GameCanvas.keys, false);
      }
   }

   @Test
   public void digitsTypedIntoTheFormsAreTextNotKeypadMoves() {
      GiftForm form = openGiftForm();
      form.reload();
      form.setFocus(1);
      // The keypad flags are set while typing, yet the text must read "25" and the field keep
      // focus. Digits are taken as text, not as moves.
      type(form, "25");
      assertEquals("25", CloseableScreen.getFields(form)[1].getText());
      assertTrue(CloseableScreen.getFields(form)[1].focused);
      form.close();

      ItemList.getInstance().rightCommand.action.perform();
      ItemScreen box = ItemScreen.getInstance();
      // Emptied first so the typed digits are the whole content.
      ItemScreen.getItemList(box).setText("");
      type(box, "15");
      assertEquals("15", ItemScreen.getItemList(box).getText());
      box.leftCommand.action.perform();
   }

   @Test
   public void giftRefusalsShowTheirMessageAndSendNothing() {
      int sent = ConnectionFactory.getInstance().bytesSent;
      GiftForm form = openGiftForm();
      InputField[] fields = CloseableScreen.getFields(form);
      // Each row is recipient, quantity and the dialog text expected. "mE" differs from "Me" only
      // in case and must still be refused as the player's own name.
      String[][] cases = {
            {"mE", "2", "Bạn không thể tặng quà cho chính mình"},
            {"Bob", " ", "Mời bạn nhập số lượng cần tặng"},
            {"Bob", "99999999999", "Số lượng phải là kiểu số nguyên dương"},
            {"Bob", "0", "Số lượng tặng phải là số dương"}};
      for (int i = 0; i < cases.length; i++) {
         // Cleared each round so dialogText shows only this attempt's message.
         GameCanvas.closeDialog();
         fields[0].setText(cases[i][0]);
         fields[1].setText(cases[i][1]);
         form.rightCommand.action.perform();
         assertEquals(cases[i][2], GameCanvas.dialogText);
         // After each refusal the quantity field is expected to be emptied.
         assertEquals("", fields[1].getText());
      }
      GameCanvas.closeDialog();
      // A category set by hand to reach the refusal that depends on the item, with a valid
      // quantity typed.
      form.category = 6;
      fields[1].setText("1");
      form.rightCommand.action.perform();
      assertEquals("Vật phẩm này không thể tặng", GameCanvas.dialogText);
      assertSame(form, GameCanvas.currentScreen);

      form.close();
      // Tab 3 is selected to reach the animal, which is refused before any form opens.
      ItemList.getInstance().tab = 3;
      ItemList.getInstance().centerCommand.action.perform();
      assertEquals("Động vật không thể gửi tặng", GameCanvas.dialogText);
      assertSame(ItemList.getInstance(), GameCanvas.currentScreen);
      // No refusal may have written to the connection.
      assertEquals(sent, ConnectionFactory.getInstance().bytesSent);
   }

   @Test
   public void sellRefusalsShowTheirMessageAndSendNothing() {
      int sent = ConnectionFactory.getInstance().bytesSent;
      ItemList.getInstance().rightCommand.action.perform();
      ItemScreen box = ItemScreen.getInstance();
      String[][] cases = {
            {" ", "Mời bạn nhập số lượng cần tặng"},
            {"99999999999", "Số lượng phải là kiểu số"},
            {"0", "Số lượng tặng phải là số dương"}};
      for (int i = 0; i < cases.length; i++) {
         GameCanvas.closeDialog();
         // Each row is the quantity typed and the dialog text expected; the box must stay current
         // after each refusal.
         ItemScreen.getItemList(box).setText(cases[i][0]);
         box.rightCommand.action.perform();
         assertEquals(cases[i][1], GameCanvas.dialogText);
         assertSame(box, GameCanvas.currentScreen);
      }
      box.leftCommand.action.perform();
      assertEquals(sent, ConnectionFactory.getInstance().bytesSent);
   }
}
