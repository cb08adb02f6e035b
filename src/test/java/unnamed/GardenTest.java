/*
 * Tests the garden screen against a Peer that both reads the client's requests and delivers the
 * replies. load builds a full own-garden message (-7) from compact plot rows and inventory rows,
 * so each test starts from a known garden; answer sends the refused-or-amount reply of the
 * pay-with-Dina actions. allAction checks the shared pattern of harvest, collect and water all:
 * message when there is nothing to do, confirmation mentioning 1 Dina, request, and then the
 * credited or refused reply. Flower 1 is saved once in connect with 4 growth steps so that plots
 * holding plant 1 can find it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The garden through FieldScreen and its actions. The client is connected to a
 * Peer; replies go in through ServerMessageHandler. A plot row is {pot, plant, timer, harvest
 * count, watered}; flower 1 grows in 4 steps.
 */
public class GardenTest {
   private static Peer peer;
   /**
    * The one FieldScreen singleton, shared by all tests.
    */
   private static FieldScreen field;

   @BeforeClass
   public static void connect() throws Exception {
      MicroEmu.init();
      peer = Peer.connect();
      SkyGardenMidlet.m_myPlayerInfo.id = 7;
      field = FieldScreen.getInstance();
      // Flower 1 takes 4 steps to grow and is harvested every step; load's plant rows refer to it.
      FlowerInfo rose = new FlowerInfo();
      rose.id = 1;
      rose.name = "Hồng";
      rose.totalTime = 4;
      rose.harvestInterval = 1;
      Vector flowers = new Vector();
      flowers.addElement(rose);
      GameDataStore.getInstance().saveFlowerInfo(flowers);
   }

   @AfterClass
   public static void disconnect() throws IOException {
      peer.close();
   }

   /** -7 of the own garden with these plots and inventory rows {type, id, count}. */
   private void load(int[][] plots, int[][] inventory) throws IOException {
      // The garden owner is 7, the own id set in connect.
      DataOutputStream out = peer.reply();
      out.writeInt(7);
      out.writeShort(plots.length);
      for (int[] p : plots) {
         out.writeShort(p[0]);
         // A pot of -1 ends the row there; so does a plant of -1, whose timer, counts and watered
         // flag are then not sent.
         if (p[0] != -1) {
            out.writeShort(p[1]);
            if (p[1] != -1) {
               out.writeShort(p[2]);
               out.writeInt(p[3]);
               out.writeInt(0);
               out.writeByte(p[4]);
               out.writeByte(0);
            }
         }
      }
      // Two empty lists precede the inventory.
      out.writeShort(0);
      out.writeShort(0);
      out.writeShort(inventory.length);
      for (int[] e : inventory) {
         out.writeByte(e[0]);
         out.writeShort(e[1]);
         out.writeShort(e[2]);
      }
      peer.deliver(-7);
      // Closes whatever the load may have shown, and plot 0 becomes the selected one.
      GameCanvas.closeDialog();
      field.selected[0] = 0;
   }

   private void answer(int code, boolean refused, int amount) throws IOException {
      DataOutputStream out = peer.reply();
      // A true flag is a refusal; the amount is then not credited.
      out.writeBoolean(refused);
      out.writeInt(amount);
      peer.deliver(code);
   }

   @Test
   public void aPlantCountsDownThroughItsStates() throws IOException {
      load(new int[][]{{3, 1, 0, 0, 1}}, new int[0][]);
      String states = "";
      int last = 0;
      // The 200000-step cap stops the loop if -49 is never reached; since last starts at 0, the
      // first state is always recorded.
      for (int second = 0; second < 200000 && last != -49; second++) {
         field.grow();
         int state = field.plots[0].plant.state;
         if (state != last) {
            states += state;
            last = state;
         }
      }
      assertEquals("-52-51-50-49", states);
   }

   /** An "all" action: nothing to do gives its message; otherwise it asks, sends and the reply counts. */
   private void allAction(int entry, Action confirmed, int code, String none, String refusal, int[] idle, int[] due) throws IOException {
      load(new int[][]{idle}, new int[0][]);
      field.choose(entry);
      assertEquals(none, GameCanvas.dialogText);
      load(new int[][]{due}, new int[0][]);
      field.choose(entry);
      // The price must appear somewhere after the start of the confirmation text.
      assertTrue(GameCanvas.dialogText.toLowerCase().indexOf("1 dina") > 0);
      confirmed.perform();
      peer.skipTo(code);
      int dina = SkyGardenMidlet.m_myPlayerInfo.getMoney(1);
      answer(code, false, 5);
      // An accepted reply adds its amount to Dina, money slot 1.
      assertEquals(dina + 5, SkyGardenMidlet.m_myPlayerInfo.getMoney(1));
      answer(code, true, 5);
      assertEquals(refusal, GameCanvas.dialogText);
      assertEquals(dina + 5, SkyGardenMidlet.m_myPlayerInfo.getMoney(1));
   }

   @Test
   public void harvestAll() throws IOException {
      // Timer 4 equals the flower's total time, making the plant ready to harvest; timer 0 leaves
      // nothing to harvest.
      allAction(1, new ConfirmHarvestCallback(null), -64, "Chưa có hoa đến thời kỳ thu hoạch",
            "Bạn không đủ Dina để thu hoạch toàn bộ", new int[]{3, 1, 0, 0, 1}, new int[]{3, 1, 4, 0, 1});
      // After harvesting, the client asks for its own garden again.
      assertEquals(7, peer.skipTo(-7).readInt());
   }

   @Test
   public void collectAllMoney() throws IOException {
      // Harvest count 3 gives money to collect; a count of 0 gives none.
      allAction(0, new CollectMoneyCallback(null), -66, "Chưa có tiền để lượm",
            "Bạn không đủ Dina để lượm tiền toàn bộ", new int[]{3, 1, 0, 0, 1}, new int[]{3, 1, 2, 3, 1});
   }

   @Test
   public void waterAll() throws IOException {
      // Only the unwatered flag differs between the idle plot and the due one.
      allAction(3, new WaterAllAction.Confirm(), -65, "Chưa có cây cần tưới nước",
            "Bạn không đủ Dina để tưới nước toàn bộ", new int[]{3, 1, 0, 0, 1}, new int[]{3, 1, 0, 0, 0});
   }

   @Test
   public void aSeedPlantedAndAPotPlacedFromTheirMenus() throws IOException {
      // Plot 0 holds an empty pot and plot 1 has no pot; the inventory holds two seeds of flower 1
      // and one pot of type 2.
      load(new int[][]{{3, -1}, {-1}}, new int[][]{{0, 1, 2}, {1, 2, 1}});
      field.choose(10);
      GameCanvas.keys[5] = true;
      GameCanvas.currentScreen.handleInput();
      DataInputStream seed = peer.skipTo(-18);
      assertEquals(0, seed.readShort());
      assertEquals(1, seed.readShort());
      DataOutputStream out = peer.reply();
      out.writeShort(0);
      out.writeShort(1);
      peer.deliver(-18);
      // The reply plants flower 1 in its first state and uses up one of the two seeds.
      assertEquals(-52, field.plots[0].plant.state);
      assertEquals(1, ((BaseSprite) GameDataStore.getInstance().flowerEntries.elementAt(0)).count);
      assertSame(field, GameCanvas.currentScreen);

      field.selected[0] = 1;
      field.choose(10);
      GameCanvas.keys[5] = true;
      GameCanvas.currentScreen.handleInput();
      DataInputStream pot = peer.skipTo(-16);
      assertEquals(1, pot.readShort());
      assertEquals(2, pot.readShort());
      out = peer.reply();
      out.writeShort(1);
      out.writeShort(2);
      peer.deliver(-16);
      // Placing the only pot empties the pot inventory.
      assertEquals(2, field.plots[1].id);
      assertEquals(0, GameDataStore.getInstance().potEntries.size());
   }

   @Test
   public void aWitheredPlantGoesAtOnceALiveOneAsksFirst() throws IOException {
      // Only the first plot's plant is withered, so only it goes without a question.
      load(new int[][]{{3, 1, 2884, 0, 0}, {3, 1, 0, 0, 0}}, new int[0][]);
      field.choose(2);
      assertEquals(-1, field.plots[0].plant.id);
      // Removing a plant leaves one sprite on the field.
      assertEquals(1, field.sprites.size());
      DataInputStream removed = peer.skipTo(-17);
      assertEquals(0, removed.readShort());
      assertEquals(-1, removed.readShort());

      field.selected[0] = 1;
      field.choose(2);
      assertEquals("Bạn có muốn phá cây trồng", GameCanvas.dialogText);
      // The live plant stays until the confirm callback runs.
      assertEquals(1, field.plots[1].plant.id);
      new RemovePlantCallback(new RemovePlantAction(field)).perform();
      assertEquals(-1, field.plots[1].plant.id);
      assertEquals(1, peer.skipTo(-17).readShort());
   }

   /** -7 must reach the garden whatever screen is current, and past an unknown inventory type. */
   @Test
   public void theGardenLoadsUnderAnotherScreenAndPastAnUnknownItemType() throws IOException {
      new PotMenu(0).show();
      // Row type 9 is unknown and must be skipped, so the seed row after it still counts 3.
      load(new int[][]{{3, -1}, {3, -1}}, new int[][]{{9, 4, 1}, {0, 1, 3}});
      assertEquals(2, field.plots.length);
      assertEquals(3, ((BaseSprite) GameDataStore.getInstance().flowerEntries.elementAt(0)).count);
   }

   @Test
   public void theQuestBoardIsKeptWithTheTimeoutSent() throws IOException {
      // A quest board message (-40) with five values, one quest rewarded 50 and a timeout of 30;
      // the test checks that infoLines formats both.
      DataOutputStream out = peer.reply();
      out.writeByte(0);
      for (int i = 0; i < 5; i++) {
         out.writeInt(i);
      }
      out.writeShort(0);
      out.writeBoolean(true);
      out.writeShort(1);
      out.writeByte(0);
      out.writeUTF("Tưới cây");
      out.writeShort(50);
      out.writeUTF("Tưới 3 cây");
      out.writeInt(30);
      peer.deliver(-40);
      Vector lines = field.infoLines();
      assertTrue(lines.contains("  Tưới cây - thưởng 50: Tưới 3 cây"));
      assertTrue(lines.contains("Bảng nhiệm vụ: 0: 0, 1, 2, 3, 4, thời gian 30"));
   }
}
