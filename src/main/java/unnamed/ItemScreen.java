/*
 * Shows a modal selling box over whatever screen was current when show was called, with one input
 * field that slides toward a fixed x. show saves that screen as parent and installs the close,
 * sell and field commands; hide clears them and shows the parent again, so show must run before
 * update, paint or hide. update and paint also run the parent, so it keeps moving and drawing
 * underneath the box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemScreen extends BaseScreen {
   private static ItemScreen instance;
   private BaseScreen parentScreen;
   private InputField itemList;
   private String[] categoryLabels = new String[]{"Số lượng", "Vật phẩm"};
   public String valueText;
   public int selectedId = -1;
   public int playerId = -1;
   public int targetId = -1;
   /**
    * The field is 80 pixels narrower than the box; maxX is the x it slides to, 70 pixels in from
    * the box edge.
    */
   private int panelWidth;
   private int maxX;
   private BaseButton closeCommand;
   private BaseButton sellCommand;

   public static ItemScreen getInstance() {
      if (instance == null) {
         instance = new ItemScreen();
      }

      return instance;
   }

   public final void show() {
      this.parentScreen = main.GameCanvas.currentScreen;
      super.centerCommand = this.itemList.command;
      this.itemList.focused = true;
      super.leftCommand = this.closeCommand;
      super.rightCommand = this.sellCommand;
      super.show();
   }

   public ItemScreen() {
      // Wider screens get a centred, dialog-width box; screens of 160 pixels or less use the full
      // width at y 10. Height holds four text rows plus 40 pixels, e.g. lineHeight 14 gives 4 * 16
      // + 40 = 104.
      if (main.GameCanvas.screenWidth > 160) {
         super.boxWidth = main.GameCanvas.dialogWidth;
         super.boxX = (main.GameCanvas.screenWidth - super.boxWidth) / 2;
         super.boxHeight = 4 * (super.lineHeight + 2) + 10 + 30;
         super.boxY = (main.GameCanvas.screenHeight - super.boxHeight) / 2;
      } else {
         super.boxWidth = main.GameCanvas.screenWidth;
         super.boxX = 0;
         super.boxHeight = 4 * (super.lineHeight + 2) + 10 + 30;
         super.boxY = 10;
      }

      this.panelWidth = super.boxWidth - 80;
      this.maxX = super.boxX + 70;
      int listY = super.boxY + 15 + (super.lineHeight + 2) / 2;
      this.itemList = new InputField();
      this.itemList.y = listY;
      this.itemList.width = this.panelWidth;
      this.itemList.height = super.lineHeight + 2;
      this.itemList.setInputMode(1);
      this.itemList.focused = true;
      this.sellCommand = new BaseButton("Bán vật phẩm", new ItemSellAction(this));
      this.closeCommand = new BaseButton("Đóng", new ItemCloseAction(this));
   }

   /**
    * Clears the soft keys and returns to the screen saved by show.
    */
   public final void hide() {
      super.rightCommand = null;
      super.centerCommand = null;
      super.leftCommand = null;
      main.GameCanvas.softKeys.reset();
      this.parentScreen.show();
   }

   public final void update() {
      this.parentScreen.update();
      InputField list = this.itemList;
      // Eases the field toward maxX by half the remaining distance, rounded up: from 0 toward 100
      // it steps 50, 75, 88, 94, 97, 99, 100.
      if (list.x != this.maxX) {
         list.x += this.maxX - list.x + 1 >> 1;
      }

      list.tick();
   }

   public final void handleInput() {
      // A tap inside the field focuses it and makes its command the centre command; a tap
      // elsewhere unfocuses it. Any other input focuses the field again.
      if (main.GameCanvas.pointerPressed) {
         InputField list = this.itemList;
         if (main.GameCanvas.isPointerIn(list.x, list.y, list.width, list.height)) {
            list.focused = true;
            super.centerCommand = list.command;
         } else {
            list.focused = false;
         }
      } else {
         this.itemList.focused = true;
      }

      super.handleInput();
   }

   public final void handleKey(int keyCode) {
      // Keys reach the field only while it is focused; the base screen sees every key.
      if (this.itemList.focused) {
         this.itemList.keyPressed(keyCode);
      }

      super.handleKey(keyCode);
   }

   public final void paint(Graphics graphics) {
      // The parent is drawn first, then the translation is reset and the clip narrowed to the box
      // so the panel is drawn over it.
      this.parentScreen.paint(graphics);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(super.boxX, super.boxY, super.boxWidth, super.boxHeight);
      DrawUtil.drawPanel(graphics, super.boxX, super.boxY, super.boxWidth, super.boxHeight, 14830356, 5512199, 0);
      TextMetrics.drawText(graphics, "Bán vật phẩm", super.boxX + super.boxWidth / 2, super.boxY + 5, 16711680, 0, Graphics.HCENTER);
      TextMetrics.drawText(graphics, this.categoryLabels[0], super.boxX + 10, super.boxY + 25 + (super.lineHeight + 2) / 2 - 4, 16776960, 0, Graphics.LEFT);
      TextMetrics.drawText(graphics, "Vật phẩm : ", super.boxX + 10, super.boxY + 25 + (super.lineHeight + 2) / 2 + (super.lineHeight + 4) + 3, 16776960, 0, Graphics.LEFT);
      // The value text is drawn at the field's current x, so it slides along with the field.
      TextMetrics.drawText(graphics, this.valueText, this.itemList.x, super.boxY + 25 + (super.lineHeight + 2) / 2 + (super.lineHeight + 4) + 3, 16776960, 0, Graphics.LEFT);
      this.itemList.draw(graphics);
      super.paint(graphics);
   }

   /**
    * Gives other classes in the package access to the private field.
    */
   static InputField getItemList(ItemScreen screen) {
      return screen.itemList;
   }
}
