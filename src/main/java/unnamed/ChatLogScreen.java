/*
 * Shows the session's chat lines in a ListView inside a framed panel below a title. Each frame the
 * list handles its own input first. Then fire, or a tap below the title area, opens the selected
 * line in a dialog. Only after that does BaseScreen run the soft-key command.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The chat log (ChatLog), opened from the list menu. Fire or a tap shows the chosen line whole in a
 * dialog, which its OK (CloseDialogAction) closes; "Trở về" goes back to the list menu.
 */
final class ChatLogScreen extends BaseScreen {
   private static ChatLogScreen instance;
   private final ListView list = new ListView();
   /**
    * One close action is shared by every line dialog.
    */
   private final Action closeLine = new CloseDialogAction(this);

   static ChatLogScreen getInstance() {
      if (instance == null) {
         instance = new ChatLogScreen();
      }
      return instance;
   }

   private ChatLogScreen() {
      super.leftCommand = new BaseButton("Trở về", new BackAction());
   }

   public final void show() {
      // The list is bound to ChatLog's Vector again on each show.
      this.list.setItems(ChatLog.getInstance().lines);
      super.show();
   }

   public final void handleInput() {
      this.list.handleInput();
      Object line = this.list.getSelected();
      // A tap at y up to two line heights is treated as the title area and opens no line; fire
      // opens the line whenever one is selected.
      if (line != null && (GameCanvas.keys[5] || GameCanvas.pointerPressed && GameCanvas.pointerY > 2 * lineHeight)) {
         GameCanvas.showDialog((String) line, this.closeLine);
      }
      super.handleInput();
   }

   public final void paint(Graphics g) {
      int w = GameCanvas.screenWidth;
      g.setColor(0x2E5A22);
      g.fillRect(0, 0, w, GameCanvas.screenHeight);
      TextMetrics.drawText(g, "Nhật ký chat", GameCanvas.centerX, 4, 0xFFFF00, 0, Graphics.HCENTER);
      int y = lineHeight + 10;
      int h = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - y - 4;
      DrawUtil.drawPanel(g, 5, y, w - 10, h, 0x5B3A1A, 0xE2C48A, 0);
      // With an empty log, a placeholder line is drawn and the empty list is painted over the same
      // panel.
      if (this.list.items.size() == 0) {
         TextMetrics.drawText(g, "Chưa có tin nhắn", GameCanvas.centerX, y + 6, 0xFFFFFF, 0, Graphics.HCENTER);
      }
      this.list.paint(g, 9, y + 4, w - 18, h - 8);
      super.paint(g);
   }

   private static final class BackAction implements Action {
      public final void perform() {
         // Returns to the screen that Screen.getInstance() gives.
         Screen.getInstance().show();
      }
   }
}
