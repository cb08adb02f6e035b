/*
 * Loads the game's images into one shared instance and draws values from sprite sheets. The
 * constructor fetches each picture through ImageLoader.load by numeric id, keeps plain pictures in
 * public fields and arrays, and wraps thirteen sheets in SlotSprite objects, each built with two
 * numbers. Each paint method forwards to one sheet's draw, moving Graphics to the last argument.
 * Callers, such as the menu buttons, reach all of this through ImageAssets.instance.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageAssets {

   /**
    * Built during class initialization, so the first use of ImageAssets loads every image. If any
    * load in the constructor throws, the static initializer fails and the class cannot be
    * initialized; later references reuse this single object.
    */
   public static ImageAssets instance = new ImageAssets();
   /**
    * Multi-line text whose lines are separated by \n.
    */
   public static String introText = "Khu v\u01b0\u1eddn \u0111\u1ecba \u0111\u00e0ng\nVersion 1.1.9\nB\u1ea3n quy\u1ec1n thu\u1ed9c c\u00f4ng ty Example Studio\nCSKH : 19000000";
   /**
    * Filled in order from ids 17, 18 and 19.
    */
   public Image[] stageImages;
   public Image backgroundImage;
   public Image logoImage;
   public Image cropImageC;
   public Image sunImage;
   public Image flowerImage;
   public Image iconImage;
   public Image coinImage;
   public Image bagImage;
   public Image chestImage;
   /**
    * Filled from ids 54, 55 and 56. Index 1 is assigned later in the constructor than 0 and 2, so
    * it stays null until the constructor reaches that line.
    */
   public Image[] treeImages;
   /**
    * Six entries from consecutive ids 2 to 7, index i holding id i + 2.
    */
   public Image[] cropImages;
   public Image toolImage;
   /**
    * Four entries from consecutive ids 23 to 26, index i holding id i + 23.
    */
   public Image[] fruitImages;
   public Image shopImage;
   public Image grassImage;
   public Image soilImage;
   public Image waterImage;
   public Image seedImage;
   public Image buttonImage;
   public Image cartImage;
   public Image bannerImage;
   public Image signImage;
   public Image fenceImage;
   public Image gateImage;
   public Image wheelImage;
   public Image pumpImage;
   public Image hoeImage;
   public Image bucketImage;
   public Image ropeImage;
   public Image plankImage;
   /**
    * Private sheets can be drawn only through this class's paint methods. slotC and slotD are
    * public and have no paint method here; iconSprite and slotB are public and also have one.
    */
   private SlotSprite slotE;
   private SlotSprite slotF;
   private SlotSprite slotG;
   private SlotSprite slotH;
   private SlotSprite slotI;
   private SlotSprite slotJ;
   private SlotSprite slotK;
   public SlotSprite iconSprite;
   private SlotSprite slotL;
   public SlotSprite slotB;
   public SlotSprite slotC;
   private SlotSprite slotM;
   public SlotSprite slotD;
   public Image calendarImage;

   static {
      // map names, built here but never kept
      String[] mapNames = new String[]{"\u0110\u1ed3i H\u01b0\u1edbng D\u01b0\u01a1ng", "V\u01b0\u1eddn H\u1ed3ng", "\u0110\u1ea7m Sen",
            "V\u01b0\u1eddn Lan", "\u0110\u00e0i C\u00fac Tr\u1eafng", "\u0110\u1ed3i B\u1ed3 C\u00f4ng Anh",
            "\u0110\u1ed3i Hoa B\u01b0\u1edbm", "C\u00e1nh \u0110\u1ed3ng Tulip",
            "V\u01b0\u1eddn Tr\u00e1i C\u1ea5m", "V\u01b0\u1eddn Tr\u00e1i C\u1ea5m",
            "V\u01b0\u1eddn Tr\u00e1i C\u1ea5m"};
   }


   /**
    * Sheet behind each paint method, by load id: paintSlotG 27, paintWithered 11, paintItemIcon
    * 51, paintIcon 41, paintPot 29, paintSlotH 12, paintSlotJ 45, paintFlower 1, paintSlotL 46,
    * paintSlotB 14, paintTurnIcon 42.
    */
   public final void paintSlotG(Graphics g, int x, int y, int value, int v1) {
      this.slotG.draw(x, y, value, 0, g);
   }

   public final void paintWithered(Graphics g, int x, int y, int value, int v1) {
      this.slotF.draw(x, y, value, 0, g);
   }

   public final void paintItemIcon(Graphics g, int x, int y, int value, int v1) {
      this.slotI.draw(x, y, value, 0, g);
   }

   public final void paintIcon(Graphics g, int x, int y, int value, int v1) {
      this.iconSprite.draw(x, y, value, 0, g);
   }

   public final void paintPot(Graphics g, int x, int y, int value, int v1) {
      this.slotE.draw(x, y, value, 0, g);
   }

   public final void paintSlotH(Graphics g, int x, int y, int value, int v1) {
      this.slotH.draw(x, y, value, 0, g);
   }

   public final void paintSlotJ(Graphics g, int x, int y, int value, int v1) {
      this.slotJ.draw(x, y, value, 0, g);
   }

   public final void paintFlower(Graphics g, int x, int y, int value, int v1) {
      this.slotK.draw(x, y, value, 0, g);
   }

   public final void paintSlotL(Graphics g, int x, int y, int value, int v1) {
      this.slotL.draw(x, y, value, 0, g);
   }

   /**
    * Only paintSlotB and paintTurnIcon pass v1 to draw; the other paint methods pass 0 in that
    * position.
    */
   public final void paintSlotB(Graphics g, int x, int y, int value, int v1) {
      this.slotB.draw(x, y, value, v1, g);
   }

   /**
    * Draws from slotM, built from id 42, and passes v1 through like paintSlotB.
    */
   public final void paintTurnIcon(Graphics g, int x, int y, int value, int v1) {
      this.slotM.draw(x, y, value, v1, g);
   }

   /**
    * Loads run in a fixed order. Each array is allocated before any of its slots is assigned; an
    * assignment moved above its allocation would throw NullPointerException. The sheets are
    * created after every plain image.
    */
   public ImageAssets() {
      Date cal = new Date();
      Calendar time = Calendar.getInstance();
      time.setTime(cal);
      time.get(Calendar.HOUR_OF_DAY);
      this.shopImage = ImageLoader.load(31);
      this.toolImage = ImageLoader.load(44);
      this.buttonImage = ImageLoader.load(0);
      this.cartImage = ImageLoader.load(32);
      this.bannerImage = ImageLoader.load(33);
      this.treeImages = new Image[3];
      this.treeImages[0] = ImageLoader.load(54);
      this.treeImages[2] = ImageLoader.load(56);
      this.signImage = ImageLoader.load(22);
      this.fenceImage = ImageLoader.load(37);
      this.gateImage = ImageLoader.load(38);
      this.wheelImage = ImageLoader.load(47);
      this.pumpImage = ImageLoader.load(43);
      this.hoeImage = ImageLoader.load(52);
      this.bucketImage = ImageLoader.load(53);
      this.stageImages = new Image[3];
      this.stageImages[0] = ImageLoader.load(17);
      this.stageImages[1] = ImageLoader.load(18);
      this.stageImages[2] = ImageLoader.load(19);
      this.backgroundImage = ImageLoader.load(16);
      this.logoImage = ImageLoader.load(15);
      this.treeImages[1] = ImageLoader.load(55);
      this.plankImage = ImageLoader.load(57);
      this.ropeImage = ImageLoader.load(20);
      this.sunImage = ImageLoader.load(30);
      this.flowerImage = ImageLoader.load(36);
      this.iconImage = ImageLoader.load(21);
      this.coinImage = ImageLoader.load(48);
      this.bagImage = ImageLoader.load(49);
      this.chestImage = ImageLoader.load(50);
      this.cropImages = new Image[6];
      this.cropImages[0] = ImageLoader.load(2);
      this.cropImages[1] = ImageLoader.load(3);
      this.cropImages[2] = ImageLoader.load(4);
      this.cropImages[3] = ImageLoader.load(5);
      this.cropImages[4] = ImageLoader.load(6);
      this.cropImages[5] = ImageLoader.load(7);
      this.fruitImages = new Image[4];
      this.fruitImages[0] = ImageLoader.load(23);
      this.fruitImages[1] = ImageLoader.load(24);
      this.fruitImages[2] = ImageLoader.load(25);
      this.fruitImages[3] = ImageLoader.load(26);
      this.cropImageC = ImageLoader.load(35);
      this.waterImage = ImageLoader.load(40);
      this.grassImage = ImageLoader.load(8);
      this.soilImage = ImageLoader.load(13);
      ImageLoader.load(39);
      this.seedImage = ImageLoader.load(9);
      // Each sheet picture is loaded into a local and handed straight to a SlotSprite with two
      // numbers. The picture itself is not stored in any field here.
      Image image = ImageLoader.load(12);
      this.slotH = new SlotSprite(image, 22, 22);
      Image image2 = ImageLoader.load(46);
      this.slotL = new SlotSprite(image2, 17, 17);
      Image image3 = ImageLoader.load(41);
      this.iconSprite = new SlotSprite(image3, 21, 21);
      Image image4 = ImageLoader.load(45);
      this.slotJ = new SlotSprite(image4, 22, 20);
      Image image5 = ImageLoader.load(1);
      this.slotK = new SlotSprite(image5, 33, 30);
      Image image6 = ImageLoader.load(51);
      this.slotI = new SlotSprite(image6, 21, 21);
      Image image7 = ImageLoader.load(27);
      this.slotG = new SlotSprite(image7, 33, 30);
      Image image8 = ImageLoader.load(11);
      this.slotF = new SlotSprite(image8, 33, 30);
      Image image9 = ImageLoader.load(29);
      this.slotE = new SlotSprite(image9, 30, 20);
      Image image10 = ImageLoader.load(14);
      this.slotB = new SlotSprite(image10, 21, 21);
      Image image11 = ImageLoader.load(34);
      // slotC and slotD are the only sheets this class builds but never draws.
      this.slotC = new SlotSprite(image11, 11, 16);
      Image image12 = ImageLoader.load(42);
      this.slotM = new SlotSprite(image12, 25, 16);
      Image image13 = ImageLoader.load(28);
      this.slotD = new SlotSprite(image13, 20, 15);
      this.calendarImage = ImageLoader.load(10);
   }
}
