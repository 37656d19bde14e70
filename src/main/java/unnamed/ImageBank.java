package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageBank {
   public Image[] frames;
   public int currentFrame;
   public int frameWidth;
   public int frameHeight;
   public int frameDelay;
   public int lastFrame = -1;
   public int tick;
   public int x;
   public int y;
   public static ImageBank instance;

   public static ImageBank getInstance() {
      if (instance == null) {
         instance = new ImageBank();
      }

      return instance;
   }
}
