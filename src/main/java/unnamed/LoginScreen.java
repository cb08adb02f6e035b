/*
 * Login form with a six-entry pop-up menu. perform checks both fields, stores the name and starts
 * run on a new thread, which opens the connection and sends the credentials only if that open
 * succeeds. menuIndex is -1 while the menu is closed. While it is open, handleInput steers and
 * fires the menu and handleKey ignores typing. focus picks the single field that receives keys and
 * ticks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.SkyGardenMidlet;

/**
 * The first screen: the login form (name and password) and its menu. Login connects to the
 * server of the JAD setting (Server-Host, Server-Port) and sends the name and password (-2).
 */
public final class LoginScreen extends BaseScreen implements Action, Runnable {
   private static LoginScreen instance;
   /**
    * Read once, when the class loads.
    */
   public static String serverIp = SkyGardenMidlet.instance.getAppProperty("Server-Host");
   public static String serverLabel = "";
   /** The name typed at the last login. */
   public static String loginName = "";
   /**
    * Shown as "Bật" or "Tắt" next to the "Cờ" menu entry.
    */
   public boolean flag;
   private InputField[] fields = new InputField[]{new InputField(), new InputField()};
   private int focus;
   private Vector menu = new Vector();
   /**
    * -1 means the menu is closed; otherwise it is the highlighted entry.
    */
   private int menuIndex = -1;
   private BaseButton loginCommand = new BaseButton("Đăng nhập", this);
   private BaseButton menuCommand = new BaseButton("Menu", new ToggleMenuAction());

   public static LoginScreen getInstance() {
      if (instance == null) {
         instance = new LoginScreen();
      }
      return instance;
   }

   private LoginScreen() {
      for (int i = 0; i < this.fields.length; i++) {
         this.fields[i].x = 20;
         // Fields sit at y 110 and 160, the same offsets paint uses to place their labels just
         // above them.
         this.fields[i].y = 110 + i * 50;
         this.fields[i].width = GameCanvas.screenWidth - 40;
         this.fields[i].height = lineHeight + 4;
      }
      // Matches focus, which starts at 0.
      this.fields[0].focused = true;
      this.menu.addElement(new BaseButton("Giới thiệu", new ShowNoticeAction(this)));
      this.menu.addElement(new BaseButton("Cờ", new ToggleFlagAction(this)));
      this.menu.addElement(new BaseButton("Xóa dữ liệu", new ClearDataAction(this)));
      this.menu.addElement(new BaseButton("Cập nhật", new UpdateVersionAction(this)));
      this.menu.addElement(new BaseButton("Làm mới", new RefreshAction(this)));
      this.menu.addElement(new BaseButton("Thoát", new ExitConfirmAction(this)));
   }

   public final void show() {
      // Every show starts with the menu closed.
      this.menuIndex = -1;
      super.leftCommand = this.menuCommand;
      super.centerCommand = null;
      super.rightCommand = this.loginCommand;
      super.show();
   }

   /**
    * Clears the form.
    */
   public final void refresh() {
      for (int i = 0; i < this.fields.length; i++) {
         this.fields[i].setText("");
      }
   }

   /**
    * The login command: connects on a worker thread.
    */
   public final void perform() {
      // Both name and password are required; an empty one stops the login before any connection.
      if (this.fields[0].getText().length() == 0 || this.fields[1].getText().length() == 0) {
         GameCanvas.showMessage("Mời bạn nhập tên và mật khẩu");
         return;
      }
      loginName = this.fields[0].getText();
      GameCanvas.showWaiting("Xin chờ");
      // The connect runs on its own thread so the blocking open does not hold up the caller.
      new Thread(this).start();
   }

   public final void run() {
      // The port is parsed from the JAD setting at each login.
      int port = Integer.parseInt(SkyGardenMidlet.instance.getAppProperty("Server-Port"));
      // The credentials are read from the fields again here, not from loginName.
      if (ConnectionFactory.getInstance().open(serverIp, port)) {
         PacketSender.getInstance().sendLogin(this.fields[0].getText(), this.fields[1].getText());
      }
   }

   public final void handleInput() {
      if (this.menuIndex >= 0) {
         if (GameCanvas.keys[2]) {
            // Wraps around: from entry 0 it goes to the last entry.
            this.menuIndex = (this.menuIndex + this.menu.size() - 1) % this.menu.size();
         } else if (GameCanvas.keys[8]) {
            this.menuIndex = (this.menuIndex + 1) % this.menu.size();
         } else if (GameCanvas.keys[5]) {
            ((BaseButton) this.menu.elementAt(this.menuIndex)).action.perform();
            // A chosen entry returns before super.handleInput runs.
            return;
         }
      }
      super.handleInput();
   }

   /**
    * Typing and the move between the fields follow the keys in their order.
    */
   public final void handleKey(int keyCode) {
      // Typing is ignored while the menu is open.
      if (this.menuIndex >= 0) {
         return;
      }
      // Positive codes and -8 go to the focused field. Up and down only switch fields.
      if (keyCode > 0 || keyCode == -8) {
         this.fields[this.focus].keyPressed(keyCode);
      }
      if (GameCanvas.keys[2] || GameCanvas.keys[8]) {
         // The keys are cleared so one press switches fields once. 1 - focus flips between 0 and
         // 1.
         GameCanvas.keys[2] = GameCanvas.keys[8] = false;
         this.fields[this.focus].focused = false;
         this.focus = 1 - this.focus;
         this.fields[this.focus].focused = true;
      }
   }

   public final void update() {
      // Only the focused field is ticked.
      this.fields[this.focus].tick();
   }

   public final void paint(Graphics g) {
      g.setColor(0x2E7D32);
      g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      g.drawImage(ImageAssets.instance.logoImage, GameCanvas.centerX, 10, Graphics.HCENTER | Graphics.TOP);
      TextMetrics.drawText(g, "Tên đăng nhập", 20, 110 - lineHeight - 2, 0xFFFFFF, 0, Graphics.LEFT);
      TextMetrics.drawText(g, "Mật khẩu", 20, 160 - lineHeight - 2, 0xFFFFFF, 0, Graphics.LEFT);
      for (int i = 0; i < this.fields.length; i++) {
         this.fields[i].draw(g);
      }
      if (this.menuIndex >= 0) {
         // The panel's height fits every entry plus 8 pixels of padding, and the panel sits right
         // on top of the bottom bar.
         int h = this.menu.size() * (lineHeight + 4) + 8;
         int y = GameCanvas.screenHeight - GameCanvas.bottomBarHeight - h;
         DrawUtil.drawPanel(g, 0, y, GameCanvas.screenWidth / 2 + 20, h, 0x5B3A1A, 0xE2C48A, 0);
         for (int i = 0; i < this.menu.size(); i++) {
            String label = ((BaseButton) this.menu.elementAt(i)).label;
            // Entry 1 ("Cờ") shows the current flag state.
            if (i == 1) {
               label = label + ": " + (this.flag ? "Bật" : "Tắt");
            }
            TextMetrics.drawText(g, label, 8, y + 4 + i * (lineHeight + 4), i == this.menuIndex ? 0xFFFF00 : 0xFFFFFF, 0, Graphics.LEFT);
         }
      }
      super.paint(g);
   }

   /**
    * Opens and closes the menu.
    */
   private final class ToggleMenuAction implements Action {
      public final void perform() {
         // Opening highlights entry 0, and the soft-key label switches between "Menu" and "Đóng".
         LoginScreen.this.menuIndex = LoginScreen.this.menuIndex < 0 ? 0 : -1;
         LoginScreen.this.menuCommand.label = LoginScreen.this.menuIndex < 0 ? "Menu" : "Đóng";
      }
   }
}
