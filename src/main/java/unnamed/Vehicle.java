/*
 * Traffic car sprite with three exclusive states, driving, stunned and catching, entered through
 * spawnInLane or drive, stun and catchBall, each of which clears the others first. The first
 * constructor call loads shared static frame arrays, and setCarType picks one by the type stored
 * in state; setCarType must come before spawnInLane, which reads that type. advanceFrame runs once
 * per tick: it moves and animates a driving car, counts down a stun, steps the catch animation and
 * animates the stun overlay.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Vehicle extends SpriteAnimation {
   public static Image[] policeCarFrames;
   public static Image[] garbageTruckFrames;
   public static Image[] sedan1Frames;
   public static Image[] sedan2Frames;
   public static Image[] sedan3Frames;
   public static Image[] sedan4Frames;
   public static Image[] sedan5Frames;
   /**
    * Shared by the stunSprite overlay of every vehicle.
    */
   private static Image[] stunnedFrames;
   private int stateIndex;
   private int maxIndex;
   private boolean stunned;
   private boolean driving;
   public boolean catching;
   public boolean hittable;
   private int ballDirection;
   private int stunDuration;
   /**
    * Four lane centres around mid-width; lanes 0 and 1 start above the top edge, lanes 2 and 3
    * below the bottom edge.
    */
   public int[] laneXs;
   public int[] laneYs;
   public int lane;
   public SpriteAnimation stunSprite;

   public Vehicle(double x, double y, int width, int height) {
      super(0.0D, 0.0D, 0, 0);
      // Inner lanes sit 25 pixels and outer lanes 67 pixels from the centre: with screenWidth 240
      // that is x 53, 95, 145 and 187.
      this.laneXs = new int[]{InputHandler.screenWidth / 2 - 5 - 20 - 40 - 2, InputHandler.screenWidth / 2 - 5 - 20, InputHandler.screenWidth / 2 + 5 + 20, InputHandler.screenWidth / 2 + 5 + 20 + 40 + 2};
      this.laneYs = new int[]{-20, -20, InputHandler.screenHeight + 20, InputHandler.screenHeight + 20};
      this.moveStep = Util.randomInt(3, 6);
      this.direction = 0;
      this.transform = -1;
      this.setSize(40, 80);
      this.setHitSize(20, 40);
      this.clearStates();
      this.hittable = true;

      int index;
      try {
         // The null checks make each array load only once, on the first vehicle built.
         if(policeCarFrames == null) {
            policeCarFrames = new Image[8];

            for(index = 0; index < policeCarFrames.length; ++index) {
               policeCarFrames[index] = Image.createImage(new StringBuffer().append("/Xe/xe_canh_sat_").append(index).append(".png").toString());
            }
         }

         if(garbageTruckFrames == null) {
            garbageTruckFrames = new Image[1];

            for(index = 0; index < garbageTruckFrames.length; ++index) {
               garbageTruckFrames[index] = Image.createImage("/Xe/xe_rac.png");
            }
         }

         if(sedan1Frames == null) {
            sedan1Frames = new Image[1];

            for(index = 0; index < sedan1Frames.length; ++index) {
               sedan1Frames[index] = Image.createImage("/Xe/xe_thuong_1.png");
            }
         }

         if(sedan2Frames == null) {
            sedan2Frames = new Image[1];

            for(index = 0; index < sedan2Frames.length; ++index) {
               sedan2Frames[index] = Image.createImage("/Xe/xe_thuong_2.png");
            }
         }

         if(sedan3Frames == null) {
            sedan3Frames = new Image[1];

            for(index = 0; index < sedan3Frames.length; ++index) {
               sedan3Frames[index] = Image.createImage("/Xe/xe_thuong_3.png");
            }
         }

         if(sedan4Frames == null) {
            sedan4Frames = new Image[1];

            for(index = 0; index < sedan4Frames.length; ++index) {
               sedan4Frames[index] = Image.createImage("/Xe/xe_thuong_4.png");
            }
         }

         if(sedan5Frames == null) {
            sedan5Frames = new Image[1];

            for(index = 0; index < sedan5Frames.length; ++index) {
               sedan5Frames[index] = Image.createImage("/Xe/xe_thuong_5.png");
            }
         }

         if(stunnedFrames == null) {
            stunnedFrames = new Image[3];

            for(index = 0; index < stunnedFrames.length; ++index) {
               stunnedFrames[index] = Image.createImage(new StringBuffer().append("/Xe/hu_bi_choang_").append(index).append(".png").toString());
            }
         }
      } catch (Exception e) {
      }

      this.stunSprite = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.stunSprite.setFrames(stunnedFrames);
      this.stunSprite.visible = false;
      // finished acts as the overlay's running flag: advanceFrame animates stunSprite only while
      // it is true.
      this.stunSprite.finished = false;
   }

   public final void setCarType(int type) {
      // Type 1 gets eight frames and is the only type that can catch the ball; types 2 to 7 get
      // one frame each; other values keep the current frames.
      this.state = type;

      try {
         switch(this.state) {
         case 1:
            this.setFrames(policeCarFrames);
            break;
         case 2:
            this.setFrames(garbageTruckFrames);
            break;
         case 3:
            this.setFrames(sedan1Frames);
            break;
         case 4:
            this.setFrames(sedan2Frames);
            break;
         case 5:
            this.setFrames(sedan3Frames);
            break;
         case 6:
            this.setFrames(sedan4Frames);
            break;
         case 7:
            this.setFrames(sedan5Frames);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void clearStates() {
      this.catching = false;
      this.driving = false;
      this.stunned = false;
   }

   public final void advanceFrame() {
      if(this.driving) {
         // maxIndex 1 for type 1 cycles frames 0 and 1, one step every 4 ticks; maxIndex 0 for
         // other types holds the single frame.
         int lastFrame = this.maxIndex;
         if(0 < lastFrame) {
            ++this.frameTick;
            if(this.frameTick > 3) {
               this.frameTick = 0;
               ++this.frameIndex;
               if(this.frameIndex > lastFrame) {
                  this.frameIndex = 0;
               }
            }
         }

         // Direction 1 moves up the screen and 3 down; the hit origin moves by the same step so
         // collisions follow the sprite.
         switch(this.direction) {
         case 1:
            this.y -= (double)this.moveStep;
            this.hitY -= (double)this.moveStep;
            break;
         case 3:
            this.y += (double)this.moveStep;
            this.hitY += (double)this.moveStep;
         }

         // type 2 now and then throws an object off to one side
         if(this.state == 2 && Util.randomInt(1, 40) == 10) {
            // Fires on one value out of randomInt(1, 40); the object starts at the car's left or
            // right side and moves sideways at 3 to 5 per tick, with transform 2 on the right.
            SpriteAnimation debris = new SpriteAnimation(0.0D, 0.0D, 20, 15);
            debris.allocFrames(1);
            debris.addFrame(TrafficGame.getInstance().debrisImage);
            if(Util.randomInt(1, 2) == 1) {
               debris.setPosition(this.x - (double)(this.width / 2), this.y);
               debris.setHitOrigin(debris.x - (double)(debris.hitWidth / 2), debris.y - (double)(debris.hitHeight / 2));
               debris.setSize(20, 15);
               debris.direction = 4;
               debris.moveStep = Util.randomInt(3, 5);
            } else {
               debris.transform = 2;
               debris.setPosition(this.x + (double)(this.width / 2), this.y);
               debris.setHitOrigin(debris.x - (double)(debris.hitWidth / 2), debris.y - (double)(debris.hitHeight / 2));
               debris.setSize(20, 15);
               debris.direction = 2;
               debris.moveStep = Util.randomInt(3, 5);
            }

            TrafficGame.getInstance().debris.addElement(debris);
         }
      } else if(this.stunned) {
         --this.frameTick;
         // frameTick counts down from the stun length, and the car is hittable again once more
         // than 15 ticks have passed: with duration 60 that happens at frameTick 44.
         if(this.stunDuration - this.frameTick > 15) {
            this.hittable = true;
         }

         if(this.frameTick <= 0) {
            this.frameTick = 0;
            // drive takes effect here because stun cleared the driving flag.
            this.drive();
            this.stunSprite.visible = false;
            this.stunSprite.finished = false;
         }
      } else if(this.catching) {
         int lastHitFrame = 7;
         int restartFrame = 2;
         ++this.frameTick;
         // catchBall starts frameTick at -10, so the first step comes after 11 ticks and each
         // later step comes every tick.
         if(this.frameTick > 0) {
            this.frameTick = 0;
            ++this.frameIndex;
            if(this.frameIndex == 6) {
               // Reveals the ball that match setup left hidden.
               TrafficGame.getInstance().ball.visible = true;
            }

            // After frame 7 the car returns to driving and takes back the transform that suits its
            // lane's direction.
            if(this.frameIndex > lastHitFrame) {
               this.frameIndex = restartFrame;
               this.drive();
               if(this.lane != 0 && this.lane != 1) {
                  this.transform = 3;
               } else {
                  this.transform = -1;
               }
            }
         }
      }

      // Overlay frames advance every 3 ticks and wrap at frameCount, in any state while the
      // overlay runs.
      if(this.stunSprite.finished) {
         ++this.stunSprite.frameTick;
         if(this.stunSprite.frameTick > 2) {
            this.stunSprite.frameTick = 0;
            ++this.stunSprite.frameIndex;
            if(this.stunSprite.frameIndex >= this.stunSprite.frameCount) {
               this.stunSprite.frameIndex = 0;
            }
         }
      }

   }

   /**
    * Only type 1 catches, and a catch already running is not restarted. An upward car with ball
    * direction 2 gets transform 1; a downward car with ball direction 4 gets transform 2.
    */
   public final void catchBall(int ballDirection) {
      if(this.state == 1) {
         if(!this.catching) {
            this.clearStates();
            this.catching = true;
            this.frameIndex = 2;
            this.frameTick = -10;
            this.ballDirection = ballDirection;
            if(this.lane != 0 && this.lane != 1) {
               if(this.ballDirection == 2) {
                  this.transform = 1;
               }
            } else if(this.ballDirection == 4) {
               this.transform = 2;
            }

         }
      }
   }

   public final void stun() {
      if(!this.stunned) {
         this.clearStates();
         this.stunned = true;
         this.hittable = false;
         this.frameIndex = 0;
         // The same random length goes to stunDuration so the countdown can tell how many ticks
         // have passed.
         int duration = Util.randomInt(40, 80);
         this.frameTick = duration;
         this.stunDuration = duration;
         this.stunSprite.setPosition(this.x, this.y);
         this.stunSprite.visible = true;
         this.stunSprite.finished = true;
      }
   }

   /**
    * Does nothing for a car already driving, so a moving car's frames are never reset; position
    * and direction are kept.
    */
   private void drive() {
      if(!this.driving) {
         this.clearStates();
         this.driving = true;
         this.frameIndex = 0;
         this.frameTick = 0;
         if(this.state == 1) {
            this.frameIndex = 0;
            this.stateIndex = 0;
            this.maxIndex = 1;
         } else {
            this.frameIndex = 0;
            this.stateIndex = 0;
            this.maxIndex = 0;
         }

      }
   }

   /**
    * Like drive, but also places the car at its lane's start point with a centred hit box and sets
    * its direction; lane must be 0 to 3 to index the lane arrays.
    */
   public final void spawnInLane(int lane) {
      if(!this.driving) {
         this.clearStates();
         this.driving = true;
         this.frameTick = 0;
         if(this.state == 1) {
            this.frameIndex = 0;
            this.stateIndex = 0;
            this.maxIndex = 1;
         } else {
            this.frameIndex = 0;
            this.stateIndex = 0;
            this.maxIndex = 0;
         }

         this.lane = lane;
         this.setPosition((double)this.laneXs[lane], (double)this.laneYs[lane]);
         this.setHitOrigin(this.x - (double)(this.hitWidth / 2), this.y - (double)(this.hitHeight / 2));
         // lanes 0 and 1 drive down, the others drive up
         if(lane == 0 || lane == 1) {
            this.direction = 3;
            return;
         }

         this.direction = 1;
         // Transform 3 is the orientation used for the upward lanes 2 and 3.
         this.transform = 3;
      }

   }
}
