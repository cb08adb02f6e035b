package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads image id N from the resource /img/N.png.
 */
public final class ImageLoader {

   public static Image load(int id) {
      try {
         return Image.createImage("/img/" + id + ".png");
      } catch (Exception e) {
         return Image.createImage(1, 1);
      }
   }
}
