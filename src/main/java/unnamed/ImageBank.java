/*
 * Draws a framed box centred on a point from eight border pieces: corners once, top and bottom
 * edges once per column, side edges once per row. The interior is then filled with a solid colour.
 * One shared instance is created lazily, and initMessageBox must run before paint so that pieces
 * is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageBank {
   public Image[] pieces;
   public int columns;
   public int frameWidth;
   public int frameHeight;
   public int frameDelay;
   public int rows = -1;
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
      this.columns = cols;
      this.rows = rows;
      this.pieces = style == 2 ? Assets.style2Pieces : Assets.style1Pieces;
   }

   public final void paint(Graphics g) {
      // frameWidth and frameHeight only centre the box; its drawn size comes from the piece sizes.
      // Example: x 120 with frameWidth 100 puts the left edge at 70.
      int left = this.x - this.frameWidth / 2;
      int top = this.y - this.frameHeight / 2;
      int w0 = this.pieces[0].getWidth();
      int h0 = this.pieces[0].getHeight();
      int w4 = this.pieces[4].getWidth();
      int h3 = this.pieces[3].getHeight();
      int right = left + w0 + this.columns * w4;
      int bottom = top + h0 + this.rows * h3;
      // Anchor 20 is TOP|LEFT, so every piece is placed by its top-left corner.
      g.drawImage(this.pieces[0], left, top, 20);

      for (int i = 0; i < this.columns; ++i) {
         g.drawImage(this.pieces[4], left + w0 + i * w4, top, 20);
      }

      g.drawImage(this.pieces[1], right, top, 20);

      for (int i = 0; i < this.rows; ++i) {
         g.drawImage(this.pieces[3], left, top + h0 + i * h3, 20);
         g.drawImage(this.pieces[5], right, top + h0 + i * h3, 20);
      }

      g.drawImage(this.pieces[2], left, bottom, 20);

      for (int i = 0; i < this.columns; ++i) {
         g.drawImage(this.pieces[6], left + w0 + i * w4, bottom, 20);
      }

      g.drawImage(this.pieces[7], right, bottom, 20);
      // The fill colour is the pixel at the inner corner of the top-left piece, so the interior
      // matches that artwork.
      int[] rgb = new int[1];
      this.pieces[0].getRGB(rgb, 0, 1, w0 - 1, h0 - 1, 1, 1);
      g.setColor(rgb[0]);
      g.fillRect(left + w0, top + h0, this.columns * w4, this.rows * h3);
   }
}
