/*
 * Runs a loop thread that ticks the current screen, repaints and then sleeps out the rest of a 66
 * ms frame. The loop shares one lock with the key, pointer, paint and dialog calls. Input events
 * only set flags (keys, softKeys, pointerPressed); the screen reads them in its next handleInput,
 * and tick clears them once the frame is done. The dialog state (type, title, text, action) is a
 * single slot that open overwrites and closeDialog empties. While that slot is set, keys and taps
 * go to dialogKey rather than the screen, and paint draws the dialog above everything else.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.DrawUtil;
import unnamed.FloatingText;
import unnamed.LoginScreen;
import unnamed.InputField;
import unnamed.PauseScreen;
import unnamed.TextMetrics;

/**
 * The one canvas and its loop: each frame the current screen (or the open dialog) takes the
 * input, then updates and paints, at a steady frame rate. It also holds the dialog layer that
 * every file calls: a message, a wait note, a dialog with an action, a confirm and an input box.
 */
public final class GameCanvas extends Canvas implements Runnable {
   public static GameCanvas instance;
   public static int screenWidth;
   public static int screenHeight;
   public static int centerX;
   public static int centerY;
   public static int dialogWidth;
   /**
    * Shared height of the dialog's bottom bar, BaseScreen's command bar and the tap zone for soft
    * keys.
    */
   public static int bottomBarHeight = 20;
   /** Keys of this frame, indexed like the keypad: 2 up, 4 left, 5 fire, 6 right, 8 down. */
   public static boolean[] keys = new boolean[10];
   /**
    * Set only for taps above the bottom bar while no dialog is open, and cleared after each frame.
    */
   public static boolean pointerPressed;
   public static int pointerX;
   public static int pointerY;
   /**
    * Set by BaseScreen.show; it stays null until the first screen is shown.
    */
   public static BaseScreen currentScreen;
   public static SoftKeys softKeys = new SoftKeys();
   public static Dialogs dialogs = new Dialogs();
   public static InputPanel inputPanel = new InputPanel();

   private static final int NONE = 0;
   private static final int MESSAGE = 1;
   private static final int WAITING = 2;
   private static final int DIALOG = 3;
   private static final int CONFIRM = 4;
   private static final int INPUT = 5;
   /**
    * NONE means no dialog; any other value routes input to dialogKey.
    */
   private static int dialogType = NONE;
   private static String dialogTitle;
   /** The text of the open dialog; null when none is open. */
   public static String dialogText;
   private static Action dialogAction;
   /**
    * Guards screen and dialog state between the loop thread and the event thread that delivers
    * keys, taps and paint.
    */
   private static final Object lock = new Object();
   /**
    * 66 ms per frame gives roughly 15 frames per second.
    */
   private static final int FRAME_MILLIS = 66;

   public GameCanvas() {
      this.setFullScreenMode(true);
      instance = this;
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      centerX = screenWidth / 2;
      centerY = screenHeight / 2;
      // Leaves a 10 px margin on each side of dialogs.
      dialogWidth = screenWidth - 20;
      inputPanel.input.x = 15;
      inputPanel.input.width = screenWidth - 30;
      inputPanel.input.height = BaseScreen.lineHeight + 4;
      // Only a starting value; paintDialog moves the box below the dialog text every frame.
      inputPanel.input.y = centerY;
      // The loop starts before any screen exists; tick skips the screen while currentScreen is
      // null.
      new Thread(this).start();
   }

   public final void run() {
      while (true) {
         long start = System.currentTimeMillis();
         synchronized (lock) {
            try {
               tick();
            } catch (Throwable e) {
               // Errors are printed and swallowed, so one failing frame does not end the loop.
               e.printStackTrace();
            }
         }
         this.repaint();
         // serviceRepaints blocks until paint has run, so the frame time measured below includes
         // painting.
         this.serviceRepaints();
         // For example, 50 ms of work leaves a 16 ms sleep, while 70 ms gives -4 and the floor of
         // 5 ms applies.
         long rest = FRAME_MILLIS - (System.currentTimeMillis() - start);
         try {
            Thread.sleep(rest > 5 ? rest : 5);
         } catch (InterruptedException e) {
         }
      }
   }

   private static void tick() {
      BaseScreen screen = currentScreen;
      if (screen != null) {
         // An open dialog blocks the screen's input but not its update, so the game keeps running
         // behind it.
         if (dialogType == NONE) {
            screen.handleInput();
         }
         // Re-read because handleInput may have shown another screen, which then gets its update
         // in the same frame.
         screen = currentScreen;
         screen.update();
      }
      if (dialogType == INPUT) {
         inputPanel.input.tick();
      }
      // Cleared after the update, so each press is seen in exactly one tick.
      for (int i = 0; i < keys.length; i++) {
         keys[i] = false;
      }
      pointerPressed = false;
      softKeys.reset();
   }

   protected final void paint(Graphics g) {
      synchronized (lock) {
         g.setColor(0);
         g.fillRect(0, 0, screenWidth, screenHeight);
         if (currentScreen != null) {
            currentScreen.paint(g);
         }
         // Undoes any translation and clip the screen's paint left behind, so the overlays are
         // drawn in screen coordinates.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, screenWidth, screenHeight);
         FloatingText.paintAll(g);
         if (dialogType != NONE) {
            paintDialog(g);
         }
      }
   }

   private static void paintDialog(Graphics g) {
      int lineHeight = BaseScreen.lineHeight;
      Vector dialogLines = wrap(dialogText, dialogWidth - 12);
      // The input box takes two rows. For example, two wrapped lines plus a title plus the input
      // box make 5 rows, so h = 5 * lineHeight + 16.
      int rows = dialogLines.size() + (dialogTitle != null ? 1 : 0) + (dialogType == INPUT ? 2 : 0);
      int h = rows * lineHeight + 16;
      int x = (screenWidth - dialogWidth) / 2;
      int y = (screenHeight - h) / 2;
      DrawUtil.drawPanel(g, x, y, dialogWidth, h, 0x5B3A1A, 0xE2C48A, 0);
      int textY = y + 8;
      if (dialogTitle != null) {
         TextMetrics.drawText(g, dialogTitle, centerX, textY, 0xFFFF00, 0, Graphics.HCENTER);
         textY += lineHeight;
      }
      for (int i = 0; i < dialogLines.size(); i++) {
         TextMetrics.drawText(g, (String) dialogLines.elementAt(i), centerX, textY, 0xFFFFFF, 0, Graphics.HCENTER);
         textY += lineHeight;
      }
      if (dialogType == INPUT) {
         inputPanel.input.y = textY + 2;
         inputPanel.input.draw(g);
      }
      // Only confirm and input dialogs show a left label; waiting dialogs show no label at all.
      String left = dialogType == CONFIRM || dialogType == INPUT ? "Hủy" : null;
      String right = dialogType == WAITING ? null : "OK";
      int barY = screenHeight - bottomBarHeight;
      g.setColor(0x3A2A10);
      g.fillRect(0, barY, screenWidth, bottomBarHeight);
      barY += (bottomBarHeight - lineHeight) / 2;
      if (left != null) {
         TextMetrics.drawText(g, left, 3, barY, 0xFFFFFF, 0, Graphics.LEFT);
      }
      if (right != null) {
         TextMetrics.drawText(g, right, screenWidth - 3, barY, 0xFFFFFF, 0, Graphics.RIGHT);
      }
   }

   protected final void keyPressed(int keyCode) {
      synchronized (lock) {
         // With a dialog open, keys neither reach keys[] nor the screen's handleKey.
         if (dialogType != NONE) {
            dialogKey(keyCode);
            return;
         }
         if (keyCode == -6) {
            softKeys.left = true;
         } else if (keyCode == -7) {
            softKeys.right = true;
         } else if (keyCode >= '0' && keyCode <= '9') {
            // A digit sets its own index, so key 2 acts as up just like the UP game action.
            keys[keyCode - '0'] = true;
         } else {
            int index = this.gameKeyIndex(this.gameAction(keyCode));
            if (index >= 0) {
               keys[index] = true;
            }
         }
         if (currentScreen != null) {
            // The screen also receives the raw code after the flags are set, for example for
            // typing into its fields.
            currentScreen.handleKey(keyCode);
         }
      }
   }

   private int gameKeyIndex(int gameAction) {
      switch (gameAction) {
      case UP:
         return 2;
      case LEFT:
         return 4;
      case FIRE:
         return 5;
      case RIGHT:
         return 6;
      case DOWN:
         return 8;
      }
      // Any other game action, including 0 from gameAction, maps to no keypad index.
      return -1;
   }

   /**
    * Soft right and fire answer OK, soft left cancels; the input box takes the other keys.
    */
   private void dialogKey(int keyCode) {
      if (dialogType == WAITING) {
         return;
      }
      // OK is the right soft key, or any key other than the left soft key whose game action is
      // FIRE.
      boolean ok = keyCode == -7 || keyCode != -6 && this.gameKeyIndex(this.gameAction(keyCode)) == 5;
      if (!ok && keyCode != -6) {
         if (dialogType == INPUT) {
            inputPanel.input.keyPressed(keyCode);
         }
         return;
      }
      // OK runs the action of every dialog type. Cancel runs it only for DIALOG; CONFIRM and INPUT
      // close without running it.
      Action action = ok || dialogType == DIALOG ? dialogAction : null;
      // An input box confirmed with OK stays open because its action reads the text and closes the
      // box itself. Otherwise the dialog is closed before the action runs, so an action that opens
      // a new dialog keeps it.
      if (dialogType != INPUT || !ok) {
         closeDialog();
      }
      if (action != null) {
         action.perform();
      }
   }

   private int gameAction(int keyCode) {
      try {
         return this.getGameAction(keyCode);
      } catch (IllegalArgumentException e) {
         // Codes that getGameAction rejects become 0, which gameKeyIndex maps to -1.
         return 0;
      }
   }

   protected final void pointerPressed(int x, int y) {
      synchronized (lock) {
         pointerX = x;
         pointerY = y;
         if (dialogType != NONE) {
            // While a dialog is open, a tap anywhere cancels on the left half and confirms on the
            // right half.
            dialogKey(x < centerX ? -6 : -7);
         } else if (y >= screenHeight - bottomBarHeight) {
            // The bar is split into thirds. On a 240 px screen, x < 80 is the left soft key, x >
            // 160 is the right one, and the middle third is fire.
            if (x < screenWidth / 3) {
               softKeys.left = true;
            } else if (x > screenWidth * 2 / 3) {
               softKeys.right = true;
            } else {
               keys[5] = true;
            }
         } else {
            pointerPressed = true;
         }
      }
   }

   public static boolean isPointerIn(int x, int y, int w, int h) {
      // Half-open bounds: the point x + w lies outside.
      return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
   }

   protected final void hideNotify() {
      synchronized (lock) {
         // When the canvas is hidden, the game is paused on the pause screen.
         PauseScreen.getInstance().pause();
      }
   }

   public static void showMessage(String text) {
      open(MESSAGE, null, text, null);
   }

   public static void showWaiting(String text) {
      open(WAITING, null, text, null);
   }

   /**
    * A message whose OK runs the action.
    */
   public static void showDialog(String text, Action action) {
      open(DIALOG, null, text, action);
   }

   /**
    * OK runs the action, Cancel only closes.
    */
   public static void showConfirm(String text, Action action) {
      open(CONFIRM, null, text, action);
   }

   public static void closeDialog() {
      synchronized (lock) {
         dialogType = NONE;
         dialogAction = null;
         dialogTitle = null;
         dialogText = null;
      }
   }

   /**
    * Back to the first screen.
    */
   public static void backToMain() {
      closeDialog();
      LoginScreen.getInstance().show();
   }

   private static void open(int type, String title, String text, Action action) {
      synchronized (lock) {
         dialogType = type;
         dialogTitle = title;
         dialogAction = action;
         // A null text becomes "", which wrap turns into one empty line.
         dialogText = text == null ? "" : text;
      }
   }

   /**
    * Each newline starts a new line, and a trailing newline adds a final empty line. A part that
    * is too wide is cut at the last space whose prefix fits; if there is none, it is cut in half,
    * and the rest is trimmed and measured again.
    */
   private static Vector wrap(String text, int width) {
      Vector lines = new Vector();
      int start = 0;
      while (start <= text.length()) {
         int end = text.indexOf('\n', start);
         String part = text.substring(start, end < 0 ? text.length() : end);
         while (TextMetrics.stringWidth(part) > width) {
            int cut = part.length() - 1;
            // Scans backwards from the end for a space where the text before it fits; the space
            // itself starts the remainder and is trimmed away.
            while (cut > 0 && (TextMetrics.stringWidth(part.substring(0, cut)) > width || part.charAt(cut) != ' ')) {
               --cut;
            }
            if (cut == 0) {
               cut = part.length() / 2;
            }
            lines.addElement(part.substring(0, cut));
            part = part.substring(cut).trim();
         }
         lines.addElement(part);
         if (end < 0) {
            break;
         }
         start = end + 1;
      }
      return lines;
   }

   /**
    * Soft keys pressed this frame.
    */
   public static final class SoftKeys {
      /**
       * Cleared by tick after each frame and by BaseScreen.handleInput before it runs a command.
       */
      public boolean left;
      public boolean right;

      public final void reset() {
         this.left = false;
         this.right = false;
      }
   }

   /**
    * Titled messages from the server.
    */
   public static final class Dialogs {
      public final void showInfo(String title, String text) {
         open(MESSAGE, title, text, null);
      }

      public final void showWarning(String title, String text) {
         // Opens the same titled MESSAGE dialog as showInfo, with OK and no action.
         open(MESSAGE, title, text, null);
      }
   }

   /**
    * The input box: its OK runs the action, which reads input and closes the box.
    */
   public static final class InputPanel {
      public InputField input = new InputField();

      public final void open(String title, Action action) {
         // The text is cleared and the box focused before the dialog opens. Its text is "", so the
         // panel holds a title row, one empty row and the two rows of the box.
         this.input.setText("");
         this.input.focused = true;
         GameCanvas.open(INPUT, title, "", action);
      }
   }
}
