package unnamed;

import javax.microedition.lcdui.Graphics;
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

   public final void initMessageBox(int cx, int cy, int w, int h, int cols, int rows, int style) {
      this.x = cx;
      this.y = cy;
      this.frameWidth = w;
      this.frameHeight = h;
      this.currentFrame = cols;
      this.lastFrame = rows;
      this.frames = style == 2 ? Assets.style2Pieces : Assets.style1Pieces;
   }

   public final void paint(Graphics g) {
      int left = this.x - this.frameWidth / 2;
      int top = this.y - this.frameHeight / 2;
      int w0 = this.frames[0].getWidth();
      int h0 = this.frames[0].getHeight();
      int w4 = this.frames[4].getWidth();
      int h3 = this.frames[3].getHeight();
      int right = left + w0 + this.currentFrame * w4;
      int bottom = top + h0 + this.lastFrame * h3;
      g.drawImage(this.frames[0], left, top, 20);

      for (int i = 0; i < this.currentFrame; ++i) {
         g.drawImage(this.frames[4], left + w0 + i * w4, top, 20);
      }

      g.drawImage(this.frames[1], right, top, 20);

      for (int i = 0; i < this.lastFrame; ++i) {
         g.drawImage(this.frames[3], left, top + h0 + i * h3, 20);
         g.drawImage(this.frames[5], right, top + h0 + i * h3, 20);
      }

      g.drawImage(this.frames[2], left, bottom, 20);

      for (int i = 0; i < this.currentFrame; ++i) {
         g.drawImage(this.frames[6], left + w0 + i * w4, bottom, 20);
      }

      g.drawImage(this.frames[7], right, bottom, 20);
      int[] rgb = new int[1];
      this.frames[0].getRGB(rgb, 0, 1, w0 - 1, h0 - 1, 1, 1);
      g.setColor(rgb[0]);
      g.fillRect(left + w0, top + h0, this.currentFrame * w4, this.lastFrame * h3);
   }
}
