/*
 * Places a sprite on screen using edge and centre shortcuts, and paints it with an optional image
 * on top; a Task listener is held from construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteView {
   private Image image = null;
   public SpriteAnimation sprite;
   public int spriteIndex = -1;
   public Task listener;
   public int posX;
   public int posY;
   public int width;
   public int height;

   public SpriteView(SpriteAnimation sprite, Image image, Task listener) {
      this.listener = listener;
      this.image = image;
      this.sprite = sprite;
   }

   // -1 = left/bottom edge, -2 = centered, -3 = right edge
   public final void layout(int x, int y, int w, int h) {
      // Size comes from the sprite. Example: screen width 240, sprite width 60 and x -2 give posX
      // 90 and a sprite centre x of 120.
      this.width = this.sprite.width;
      this.height = this.sprite.height;
      if (x == -1) {
         this.posX = 0;
      } else if (x == -2) {
         this.posX = InputHandler.screenWidth / 2 - this.width / 2;
      } else if (x == -3) {
         this.posX = InputHandler.screenWidth - this.width;
      } else {
         this.posX = x;
      }

      if (y == -1) {
         this.posY = InputHandler.screenHeight - this.height;
      } else {
         this.posY = y;
      }

      // Resets the sprite to unfinished at frame 0, centres it on the computed box, and passes
      // that centre to setHitOrigin and setSpeed.
      this.sprite.finished = false;
      this.sprite.frameIndex = 0;
      this.sprite.setPosition((double)(this.posX + this.sprite.width / 2), (double)(this.posY + this.sprite.height / 2));
      this.sprite.setHitOrigin(this.sprite.x, this.sprite.y);
      this.sprite.setSpeed(this.sprite.x, this.sprite.y);
   }

   /**
    * Each paint rewrites x and y from speedX and speedY, showing frame 1 when the sprite is
    * finished and frame 0 otherwise. Anchor 3 is HCENTER|VCENTER, so the image is centred on the
    * sprite.
    */
   public final void paint(Graphics graphics) {
      if (this.sprite != null) {
         if (this.sprite.finished) {
            this.sprite.x = this.sprite.speedX;
            this.sprite.y = this.sprite.speedY;
            this.sprite.frameIndex = 1;
         } else {
            this.sprite.x = this.sprite.speedX;
            this.sprite.y = this.sprite.speedY;
            this.sprite.frameIndex = 0;
         }

         this.sprite.drawFrame(graphics, 3);
      }

      if (this.image != null) {
         graphics.drawImage(this.image, (int)this.sprite.x, (int)this.sprite.y, 3);
      }

   }
}
