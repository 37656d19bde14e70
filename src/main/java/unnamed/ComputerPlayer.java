/*
 * Builds the opponent sprite from 19 frames loaded from numbered images, plus two hidden overlay
 * animations and counters for slow and magnet effects. Frame 0 is the idle pose, which reset sets.
 * setState walks with frames 1 to 9 for direction 1 and frames 10 to 18 for direction 3, storing
 * that range in minIndex and maxIndex for the code that steps the animation. walking and idle are
 * kept mutually exclusive because both entry points call clearState first.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ComputerPlayer extends SpriteAnimation {
   public Image flagImage;
   public String regionName;
   public boolean dazed;
   public boolean idle;
   public boolean walking;
   public int goals;
   public int slowTimer;
   public int minIndex;
   public int maxIndex;
   public int magnetTimer;
   public int slowDuration;
   public int magnetDuration;
   public boolean aiEnabled;
   public boolean magnetOn;
   public SpriteAnimation dazedAnim;
   public SpriteAnimation magnetAnim;

   public ComputerPlayer() {
      super(0.0D, 0.0D, 0, 0);
      this.speedX = 8.0D;
      this.speedY = 8.0D;
      this.goals = 0;
      this.setSize(46, 45);
      this.clearState();
      this.dazed = false;
      this.slowTimer = 0;
      this.slowDuration = 120;
      this.magnetOn = false;
      this.magnetTimer = 0;
      this.magnetDuration = 200;
      this.visible = true;
      this.aiEnabled = false;
      // Nineteen slots match frame indices 0 to 18 used by reset and setState; the loop fills them
      // from files 0.png through 18.png.
      this.allocFrames(19);

      for(int index = 0; index < this.frames.length; ++index) {
         this.addFrameFromPath(new StringBuffer().append("/Players/Computer/").append(index).append(".png").toString());
      }

      // Runs before the two overlays take their frames from Animation's static image arrays.
      Animation.loadPlayerImages();
      this.dazedAnim = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.dazedAnim.setFrames(Animation.bichoangImages);
      this.dazedAnim.visible = false;
      this.magnetAnim = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.magnetAnim.setFrames(Animation.hutbanhImages);
      this.magnetAnim.visible = false;
      // clearState above left idle false, so this call takes effect and shows frame 0.
      this.reset();
   }

   private void clearState() {
      this.walking = false;
      this.idle = false;
   }

   public final void setState(int newState) {
      if(!this.walking) {
         this.clearState();
         this.walking = true;
         this.direction = newState;
         // A direction other than 1 or 3 is stored but keeps the previous frame range and index.
         if(this.direction == 1) {
            this.frameIndex = 1;
            this.minIndex = 1;
            this.maxIndex = 9;
         } else if(this.direction == 3) {
            this.frameIndex = 10;
            this.minIndex = 10;
            this.maxIndex = 18;
         }

         this.frameTick = 0;
      } else {
         // Already walking this way: returning keeps the running animation from restarting at its
         // first frame.
         if(newState == this.direction) {
            return;
         }

         this.direction = newState;
         if(this.direction == 1) {
            this.frameIndex = 1;
            this.minIndex = 1;
            this.maxIndex = 9;
         } else if(this.direction == 3) {
            this.frameIndex = 10;
            this.minIndex = 10;
            this.maxIndex = 18;
         }

         this.frameTick = 0;
      }

   }

   public final void reset() {
      if(!this.idle) {
         this.clearState();
         this.idle = true;
         this.frameIndex = 0;
         this.frameTick = 0;
      }

   }
}
