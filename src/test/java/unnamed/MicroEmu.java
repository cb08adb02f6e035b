/*
 * Sets up MicroEmulator without a window so the game's classes can run under JUnit: fonts, images
 * and an in-memory record store, with the game's MIDlet as the current one and the canvas metrics
 * of a 240x320 device. init is synchronized and guarded by a flag, so every test class may call it
 * and the setup happens once per JVM.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import main.GameCanvas;
import main.SkyGardenMidlet;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.EmulatorContext;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.app.ui.noui.NoUiDisplayComponent;

/**
 * Test helper: sets MicroEmulator up headless (fonts, images, in-memory record store) with the
 * game's MIDlet as the current one, and the screen metrics of the 240x320 device, once per JVM.
 */
public final class MicroEmu {
   /**
    * Set before any setup step, so even a failed setup is not retried.
    */
   private static boolean started;

   public static synchronized void init() {
      if (started) {
         return;
      }
      started = true;
      // No AWT window is opened in the test JVM.
      System.setProperty("java.awt.headless", "true");
      EmulatorContext context = new EmulatorContext() {
         private final DisplayComponent displayComponent = new NoUiDisplayComponent();
         private final InputMethod inputMethod = new J2SEInputMethod();
         private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
         private final FontManager fontManager = new J2SEFontManager();

         public DisplayComponent getDisplayComponent() {
            return displayComponent;
         }

         public InputMethod getDeviceInputMethod() {
            return inputMethod;
         }

         public DeviceDisplay getDeviceDisplay() {
            return deviceDisplay;
         }

         public FontManager getDeviceFontManager() {
            return fontManager;
         }

         public InputStream getResourceAsStream(String name) {
            return MicroEmu.class.getResourceAsStream(name);
         }

         // Nothing outside the emulator is opened; the request is reported as not handled.
         public boolean platformRequest(String url) {
            return false;
         }
      };
      Common common = new Common(context);
      // "--rms memory" keeps record stores in memory, so stored data lasts only as long as the
      // JVM.
      common.initParams(new ArrayList(Arrays.asList(new String[]{"--rms", "memory"})),
            new DeviceEntry("test", null, "devices/phone240x320/device.xml", true, false), J2SEDevice.class);
      MIDlet midlet = new SkyGardenMidlet();
      MIDletBridge.setCurrentMIDlet(midlet);
      // Set directly, matching the 240x320 device loaded above; the centre values are half the
      // width and height.
      GameCanvas.screenWidth = 240;
      GameCanvas.screenHeight = 320;
      GameCanvas.centerX = 120;
      GameCanvas.centerY = 160;
      GameCanvas.dialogWidth = 220;
   }
}
