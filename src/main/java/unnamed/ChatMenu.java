package unnamed;

/**
 * The table chat box, shown over its table: type a line, fire sends it (at most one line per
 * 2 s), the right soft key clears it, the left one closes the box.
 */
public final class ChatMenu extends BaseScreen {
   private static ChatMenu instance;
   public InputField input;
   TableChat chatTarget;
   long lastChatTime;

   /**
    * One shared instance, created on first use.
    */
   public static ChatMenu getInstance() {
      if (instance == null) {
         return instance = new ChatMenu();
      } else {
         return instance;
      }
   }

   protected ChatMenu() {
      super.leftCommand = new BaseButton("Đóng", new ChatCloseAction(this));
      super.centerCommand = new BaseButton("Chat", new ThrottledSendAction(this));
      super.rightCommand = new BaseButton("Xóa", new ClearChatAction(this));
      this.input = new InputField();
      this.input.x = 0;
      // The input row sits 22 px above the bottom bar, spans the screen width and accepts at most
      // 40 characters.
      this.input.y = main.GameCanvas.screenHeight - main.GameCanvas.bottomBarHeight - 22;
      this.input.width = main.GameCanvas.screenWidth;
      this.input.height = BaseScreen.lineHeight + 2;
      this.input.focused = true;
      this.input.setMaxLength(40);
   }

   /**
    * Typed keys go to the field.
    */
   public final void handleKey(int keyCode) {
      this.input.keyPressed(keyCode);
   }

   /**
    * The table keeps running under the box.
    */
   public final void update() {
      this.input.tick();
      this.chatTarget.table.update();
   }

   public final void paint(javax.microedition.lcdui.Graphics g) {
      this.chatTarget.table.paint(g);
      super.paint(g);
      this.input.draw(g);
   }
}
