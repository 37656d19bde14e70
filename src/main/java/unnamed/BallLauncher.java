/*
 * Aiming arrow for a ball launch that sweeps over nine frames, each frame tied to one entry of the
 * angle table. prepare arms it by setting visible and finished, but only when both are false.
 * advanceFrame animates only while armed. launch turns the current frame's angle and a random
 * magnitude into a velocity, then disarms it.
 */
package unnamed;

public final class BallLauncher extends SpriteAnimation {
   private int[] angles = new int[]{300, 315, 330, 345, 0, 15, 30, 45, 60};
   public double velocityX;
   public double velocityY;

   public BallLauncher(double x, double y, int width, int height) {
      super(0.0D, 0.0D, 0, 0);
      this.visible = false;
      this.finished = false;
      this.speedX = 6;
      this.direction = 1;
      this.allocFrames(9);

      for(int i = 0; i < this.frames.length; ++i) {
         this.addFrameFromPath("/Ball/huongbanh_" + i + ".png");
      }

   }

   public final void launch() {
      // Example: frameIndex 0 gives 300 degrees, so a magnitude of 10 yields velocityX 5 and
      // velocityY about -8.66. frameIndex 4 gives 0 degrees and a purely horizontal velocity.
      double angle = Math.toRadians(this.angles[this.frameIndex]);
      double magnitude = Util.randomInt(7, 15);
      this.velocityX = magnitude * Math.cos(angle);
      this.velocityY = magnitude * Math.sin(angle);
      this.visible = false;
      this.finished = false;
   }

   public final void advanceFrame() {
      if (!this.finished) {
         return;
      }

      ++this.frameTick;
      // Steps one frame every third call: direction 1 counts up, 2 counts down, and it flips at
      // frame 0 and at frameCount - 1.
      if (this.frameTick > 2) {
         this.frameTick = 0;
         // swing the aiming arrow back and forth across the frames
         if (this.direction == 1) {
            ++this.frameIndex;
            if (this.frameIndex >= this.frameCount - 1) {
               this.frameIndex = this.frameCount - 1;
               this.direction = 2;
            }
         } else {
            --this.frameIndex;
            if (this.frameIndex <= 0) {
               this.frameIndex = 0;
               this.direction = 1;
            }
         }
      }

   }

   public final void prepare() {
      if (!this.visible && !this.finished) {
         this.visible = true;
         this.finished = true;
      }

   }
}
