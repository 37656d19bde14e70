package unnamed;

import javax.microedition.lcdui.Image;

public final class ComputerPlayer extends SpriteAnimation {
   public Image flagImage;
   public String flagName;
   public boolean active;
   public boolean idle;
   public boolean stateLocked;
   public int phase;
   public int slowTimer;
   public int minIndex;
   public int maxIndex;
   public int attackTimer;
   public int slowDuration;
   public int attackDuration;
   public boolean flagShown;
   public boolean finished;
   public SpriteAnimation leftSprite;
   public SpriteAnimation rightSprite;

   public ComputerPlayer() {
      super(0.0D, 0.0D, 0, 0);
      double speed;
      this.speedX = speed = 8.0D;
      this.speedY = speed;
      this.phase = 0;
      this.setSize(46, 45);
      this.clearState();
      this.active = false;
      this.slowTimer = 0;
      this.slowDuration = 120;
      this.finished = false;
      this.attackTimer = 0;
      this.attackDuration = 200;
      this.visible = true;
      this.flagShown = false;
      this.allocFrames(19);

      for(int index = 0; index < this.frames.length; ++index) {
         this.addFrameFromPath(new StringBuffer().append("/Players/Computer/").append(index).append(".png").toString());
      }

      Animation.loadPlayerImages();
      this.leftSprite = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.leftSprite.setFrames(Animation.bichoangImages);
      this.leftSprite.visible = false;
      this.rightSprite = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.rightSprite.setFrames(Animation.hutbanhImages);
      this.rightSprite.visible = false;
      this.reset();
   }

   private void clearState() {
      this.stateLocked = false;
      this.idle = false;
   }

   public final void setState(int level) {
      if(!this.stateLocked) {
         this.clearState();
         this.stateLocked = true;
         this.direction = level;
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
         if(level == this.direction) {
            return;
         }

         this.direction = level;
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
