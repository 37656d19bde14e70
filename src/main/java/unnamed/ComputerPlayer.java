package unnamed;

import javax.microedition.lcdui.Image;

public final class ComputerPlayer extends Animation {
   public Image flagImage;
   public String flagName;
   public boolean active;
   public boolean idle;
   public boolean stateLocked;
   public int phase;
   public int counter;
   public int minIndex;
   public int maxIndex;
   public int elapsed;
   public int timeLeft;
   public int maxTime;
   public boolean flagShown;
   public boolean finished;
   public SpriteAnimation leftSprite;
   public SpriteAnimation rightSprite;

   public ComputerPlayer() {
      double speed;
      this.speedX = speed = 8.0D;
      this.speedY = speed;
      this.phase = 0;
      this.setSize(46, 45);
      this.clearState();
      this.active = false;
      this.counter = 0;
      this.timeLeft = 120;
      this.finished = false;
      this.elapsed = 0;
      this.maxTime = 200;
      this.visible = true;
      this.flagShown = false;
      this.allocFrames(19);

      for(int index = 0; index < this.frames.length; ++index) {
         this.addFrameFromPath(new StringBuffer().append("/Players/Computer/").append(index).append(".png").toString());
      }

      this.prepare();
      this.leftSprite = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.leftSprite.setFrames(this.leftFrames);
      this.leftSprite.visible = false;
      this.rightSprite = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.rightSprite.setFrames(this.rightFrames);
      this.rightSprite.visible = false;
      this.reset();
   }

   private void clearState() {
      this.stateLocked = false;
      this.idle = false;
   }

   public final void setLevel(int level) {
      if(!this.stateLocked) {
         this.clearState();
         this.stateLocked = true;
         this.level = level;
         if(this.level == 1) {
            this.frameIndex = 1;
            this.minIndex = 1;
            this.maxIndex = 9;
         } else if(this.level == 3) {
            this.frameIndex = 10;
            this.minIndex = 10;
            this.maxIndex = 18;
         }

         this.frameTick = 0;
      } else {
         if(level == this.level) {
            return;
         }

         this.level = level;
         if(this.level == 1) {
            this.frameIndex = 1;
            this.minIndex = 1;
            this.maxIndex = 9;
         } else if(this.level == 3) {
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
