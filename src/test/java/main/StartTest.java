package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.LoginScreen;
import unnamed.MicroEmu;

/**
 * The MIDlet starts the canvas on the 240x320 device with the login screen, and its loop hands
 * the soft keys to that screen. (Its own JVM: the canvas loop keeps running.)
 */
public class StartTest {

   @Test
   public void startShowsTheLoginScreenAndTakesItsSoftKeys() throws Exception {
      MicroEmu.init();
      SkyGardenMidlet.instance.startApp();
      assertSame(LoginScreen.getInstance(), GameCanvas.currentScreen);
      assertEquals(240, GameCanvas.screenWidth);
      assertEquals(320, GameCanvas.screenHeight);
      // The right soft key is "Đăng nhập": with empty fields it asks for them.
      GameCanvas.instance.keyPressed(-7);
      for (int i = 0; i < 50 && GameCanvas.dialogText == null; i++) {
         Thread.sleep(20);
      }
      assertEquals("Mời bạn nhập tên và mật khẩu", GameCanvas.dialogText);
   }
}
