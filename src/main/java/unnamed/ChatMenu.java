package unnamed;

public final class ChatMenu {
   private static ChatMenu instance;
   public InputField listView;
   ChatEntry chatTarget;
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
      new BaseButton("Đóng", new ChatCloseAction(this));
      new BaseButton("Chat", new ThrottledSendAction(this));
      new BaseButton("Xóa", new ClearChatAction(this));
      this.listView = new InputField();
      this.listView.x = 0;
      // The input row sits 22 px above the bottom bar, spans the screen width and accepts at most
      // 40 characters.
      this.listView.y = main.GameCanvas.screenHeight - main.GameCanvas.bottomBarHeight - 22;
      this.listView.width = main.GameCanvas.screenWidth;
      this.listView.height = BaseScreen.lineHeight + 2;
      this.listView.focused = true;
      this.listView.setMaxLength(40);
   }
}
