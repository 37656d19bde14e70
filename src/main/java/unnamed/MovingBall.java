/*
 * Ball in play, a small state machine of resting, moving and in-goal. Each advanceFrame call spins
 * the frames, moves x/y and the hit box together by stepX/stepY, and runs two timed effects. A
 * boost adds speed along the current heading and animates a separate burn sprite. A magnet, armed
 * by activateMagnet, pulls the ball's y toward the matching player's y while the ball heads in the
 * magnet's direction. Both effects pause during kick-off or once the ball is out or in the goal,
 * and expiry clears the game's caughtItem.
 */
package unnamed;

public final class MovingBall extends SpriteAnimation {
   /**
    * resting, moving and inGoal are exclusive; rest and startMoving clear all three through
    * clearStates before setting one.
    */
   public boolean resting;
   private boolean moving;
   public boolean wentOut;
   public boolean inGoal;
   public boolean boosted;
   private boolean magnetActive;
   /**
    * Heading the magnet acts on: 4 pulls toward playerLeft, any other value toward playerRight.
    */
   private int magnetDirection;
   private int magnetTimer;
   public int boostTimer;
   /**
    * Per-call pixel deltas; direction 2 pairs with a positive stepX and 4 with a negative one.
    */
   public int stepX = 0;
   public int stepY = 0;
   /**
    * Extra magnitudes while boosted, applied with the sign of the current heading rather than
    * their own.
    */
   public int boostX;
   public int boostY;
   public SpriteAnimation burnBall;

   public MovingBall(double x, double y, int width, int height) {
      // The 10x10 size passed to the base is replaced by setSize(20, 20) after the frames load.
      super(x, y, 10, 10);
      this.direction = 0;
      this.clearStates();
      this.wentOut = false;
      this.boosted = false;
      this.boostTimer = 0;
      this.boostX = 0;
      this.boostY = 0;
      this.magnetDirection = 0;
      this.magnetTimer = 0;
      this.magnetActive = false;
      this.rest();

      // A failure while loading the twelve ball frames is caught and ignored; the burn-sprite
      // loading below has no such guard.
      try {
         this.allocFrames(12);

         for(int i = 0; i < this.frames.length; ++i) {
            this.addFrameFromPath("/Ball/" + i + ".png");
         }
      } catch (Exception e) {
      }

      this.setSize(20, 20);
      this.burnBall = new SpriteAnimation(0.0D, 0.0D, 0, 0);
      this.burnBall.allocFrames(4);

      for(int i = 0; i < this.burnBall.frames.length; ++i) {
         this.burnBall.addFrameFromPath("/Ball/hu_burn_ball_" + i + ".png");
      }

   }

   /**
    * Returns to resting at frame 0 with zero steps; boost and magnet state are left as they are.
    */
   public final void reset() {
      this.frameIndex = 0;
      this.frameTick = 0;
      this.stepX = 0;
      this.stepY = 0;
      this.direction = 0;
      this.clearStates();
      this.wentOut = false;
      this.rest();
   }

   public final void clearStates() {
      this.inGoal = false;
      this.moving = false;
      this.resting = false;
   }

   /**
    * Frames 0 to 9 are the rolling spin and 10 to 11 the goal loop. While moving, frameTick is
    * reset as soon as it passes 0, so the frame steps on every call: forward for direction 2,
    * backward for 4, wrapping at the ends.
    */
   public final void advanceFrame() {
      if (!this.resting) {
         if (this.moving) {
            ++this.frameTick;
            if (this.frameTick > 0) {
               this.frameTick = 0;
               if (this.direction == 2) {
                  ++this.frameIndex;
                  if (this.frameIndex > 9) {
                     this.frameIndex = 0;
                  }
               } else if (this.direction == 4) {
                  --this.frameIndex;
                  if (this.frameIndex < 0) {
                     this.frameIndex = 9;
                  }
               }
            }

            // Magnet pull replaces normal movement only while the ball heads in the magnet's
            // direction. x moves by stepX, and y moves toward the player's y by |stepY| (5 when
            // stepY is 0) and snaps to it; boost is not applied. Example: y 100, player y 130 and
            // stepY -8 give y 108.
            if (this.magnetActive) {
               if (this.direction == this.magnetDirection) {
                  // pulled toward the player's line while the effect lasts
                  this.x += (double)this.stepX;
                  this.hitX += (double)this.stepX;
                  if (this.magnetDirection == 4) {
                     if (this.y < TrafficGame.getInstance().playerLeft.y) {
                        if (Math.abs(this.stepY) > 0) {
                           this.y += (double)Math.abs(this.stepY);
                           this.hitY += (double)Math.abs(this.stepY);
                        } else {
                           this.y += 5.0D;
                           this.hitY += 5.0D;
                        }

                        if (this.y >= TrafficGame.getInstance().playerLeft.y) {
                           this.y = TrafficGame.getInstance().playerLeft.y;
                           // On a snap hitY is recomputed from y rather than shifted, keeping the
                           // hit box centred vertically on the ball.
                           this.hitY = this.y - this.hitHeight / 2;
                        }
                     } else if (this.y > TrafficGame.getInstance().playerLeft.y) {
                        if (this.stepY > 0) {
                           // Either sign of stepY moves the ball up by |stepY|: a positive step is
                           // subtracted, a negative one added.
                           this.y -= (double)this.stepY;
                           this.hitY -= (double)this.stepY;
                        } else if (this.stepY < 0) {
                           this.y += (double)this.stepY;
                           this.hitY += (double)this.stepY;
                        } else {
                           this.y -= 5.0D;
                           this.hitY -= 5.0D;
                        }

                        if (this.y <= TrafficGame.getInstance().playerLeft.y) {
                           this.y = TrafficGame.getInstance().playerLeft.y;
                           this.hitY = this.y - this.hitHeight / 2;
                        }
                     }
                  } else if (this.y < TrafficGame.getInstance().playerRight.y) {
                     if (Math.abs(this.stepY) > 0) {
                        this.y += (double)Math.abs(this.stepY);
                        this.hitY += (double)Math.abs(this.stepY);
                     } else {
                        this.y += 5.0D;
                        this.hitY += 5.0D;
                     }

                     if (this.y >= TrafficGame.getInstance().playerRight.y) {
                        this.y = TrafficGame.getInstance().playerRight.y;
                        this.hitY = this.y - this.hitHeight / 2;
                     }
                  } else if (this.y > TrafficGame.getInstance().playerRight.y) {
                     if (this.stepY > 0) {
                        this.y -= (double)this.stepY;
                        this.hitY -= (double)this.stepY;
                     } else if (this.stepY < 0) {
                        this.y += (double)this.stepY;
                        this.hitY += (double)this.stepY;
                     } else {
                        this.y -= 5.0D;
                        this.hitY -= 5.0D;
                     }

                     if (this.y <= TrafficGame.getInstance().playerRight.y) {
                        this.y = TrafficGame.getInstance().playerRight.y;
                        this.hitY = this.y - this.hitHeight / 2;
                     }
                  }
               } else {
                  this.x += (double)this.stepX;
                  this.y += (double)this.stepY;
                  this.hitX += (double)this.stepX;
                  this.hitY += (double)this.stepY;
                  // Boost adds boostX along the heading (added for direction 2, otherwise
                  // subtracted) and boostY along the sign of stepY, with 0 counting as negative.
                  // Example: direction 4, stepX -7 and boostX 3 move x by -10 per call.
                  if (this.boosted) {
                     if (this.direction == 2) {
                        this.x += (double)this.boostX;
                        this.hitX += (double)this.boostX;
                     } else {
                        this.x -= (double)this.boostX;
                        this.hitX -= (double)this.boostX;
                     }

                     if (this.stepY > 0) {
                        this.y += (double)this.boostY;
                        this.hitY += (double)this.boostY;
                     } else {
                        this.y -= (double)this.boostY;
                        this.hitY -= (double)this.boostY;
                     }
                  }
               }
            } else {
               this.x += (double)this.stepX;
               this.y += (double)this.stepY;
               this.hitX += (double)this.stepX;
               this.hitY += (double)this.stepY;
               if (this.boosted) {
                  if (this.direction == 2) {
                     this.x += (double)this.boostX;
                     this.hitX += (double)this.boostX;
                  } else {
                     this.x -= (double)this.boostX;
                     this.hitX -= (double)this.boostX;
                  }

                  if (this.stepY > 0) {
                     this.y += (double)this.boostY;
                     this.hitY += (double)this.boostY;
                  } else {
                     this.y -= (double)this.boostY;
                     this.hitY -= (double)this.boostY;
                  }
               }
            }
         } else if (this.inGoal) {
            // In the goal the frame steps every third call and loops 10, 11, 10 once it reaches
            // that range.
            ++this.frameTick;
            if (this.frameTick > 2) {
               this.frameTick = 0;
               ++this.frameIndex;
               if (this.frameIndex > 11) {
                  this.frameIndex = 10;
               }
            }
         }
      }

      // The burn sprite loops every third call whenever boosted, even while the ball rests.
      if (this.boosted) {
         ++this.burnBall.frameTick;
         if (this.burnBall.frameTick > 2) {
            this.burnBall.frameTick = 0;
            ++this.burnBall.frameIndex;
            if (this.burnBall.frameIndex >= this.burnBall.frameCount) {
               this.burnBall.frameIndex = 0;
            }
         }

         // The boost clock stops during kick-off or once the ball is out or in the goal. At zero,
         // the boost and its extras are cleared along with caughtItem.
         if (!TrafficGame.getInstance().kickingOff && !this.wentOut && !this.inGoal) {
            --this.boostTimer;
            if (this.boostTimer <= 0) {
               this.boostTimer = 0;
               this.boosted = false;
               this.boostX = 0;
               this.boostY = 0;
               TrafficGame.getInstance().caughtItem = null;
            }
         }
      }

      if (this.magnetActive) {
         if (!TrafficGame.getInstance().kickingOff) {
            if (!this.wentOut) {
               if (!this.inGoal) {
                  // Counts down under the same pause rules as the boost; on expiry the magnet is
                  // disarmed and caughtItem cleared.
                  if (this.magnetTimer > 0) {
                     --this.magnetTimer;
                     if (this.magnetTimer <= 0) {
                        this.magnetTimer = 0;
                        this.magnetDirection = 0;
                        this.magnetActive = false;
                        TrafficGame.getInstance().caughtItem = null;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Arms the magnet for 200 counted calls toward the given heading; calling it again restarts the
    * count.
    */
   public final void activateMagnet(int direction) {
      this.magnetActive = true;
      this.magnetTimer = 200;
      this.magnetDirection = direction;
   }

   /**
    * Does nothing if already resting, so frameTick is only reset on entry.
    */
   private void rest() {
      if (!this.resting) {
         this.clearStates();
         this.resting = true;
         this.frameTick = 0;
      }

   }

   /**
    * Ignored while already moving. stepX is 7 for direction 2 and -7 otherwise. stepY is
    * randomInt(1, 11) minus one, negated when a second draw gives 1; a draw of 6 then 1 gives
    * stepY -5.
    */
   public final void startMoving(int direction) {
      if (!this.moving) {
         this.clearStates();
         this.moving = true;
         this.direction = direction;
         this.frameTick = 0;
         if (this.direction == 2) {
            this.stepX = 7;
         } else {
            this.stepX = -7;
         }

         this.stepY = Util.randomInt(1, 11) - 1;
         if (Util.randomInt(1, 2) == 1) {
            this.stepY = 0 - this.stepY;
         }
      }

   }

   /**
    * Acts only while moving and for side 1 to 4. Sides 1 and 3 negate stepY; sides 2 and 4 negate
    * stepX and set direction from the new sign (positive gives 2, otherwise 4).
    */
   public final void reflect(int side) {
      if (this.moving && side > 0 && side <= 4) {
         switch(side) {
         case 1:
         case 3:
            this.stepY = 0 - this.stepY;
            break;
         case 2:
         case 4:
            this.stepX = 0 - this.stepX;
            if (this.stepX > 0) {
               this.direction = 2;
               break;
            }

            this.direction = 4;
         }

      }
   }

   /**
    * Draws a new vertical step. A shallow one (under 7) gets a horizontal speed from randomInt(7,
    * 15), a steep one a fixed 7, both keeping the old horizontal sign. The vertical sign is then
    * chosen at random.
    */
   public final void randomizeVelocity() {
      this.stepY = Util.randomInt(1, 15) - 1;
      int oldSpeedX;
      if (Math.abs(this.stepY) < 7) {
         oldSpeedX = this.stepX;
         this.stepX = Util.randomInt(7, 15);
         if (oldSpeedX < 0) {
            this.stepX = 0 - this.stepX;
         }
      } else {
         oldSpeedX = this.stepX;
         this.stepX = 7;
         if (oldSpeedX < 0) {
            this.stepX = 0 - this.stepX;
         }
      }

      if (Util.randomInt(1, 2) == 1) {
         this.stepY = 0 - this.stepY;
      }

   }

   /**
    * Like randomizeVelocity, but shallow steps get a horizontal speed from randomInt(10, 15), and
    * the vertical sign is kept rather than redrawn.
    */
   public final void randomizeDirection() {
      int oldSpeedY = this.stepY;
      this.stepY = Util.randomInt(1, 15) - 1;
      if (Math.abs(this.stepY) < 7) {
         int newSpeedX = Util.randomInt(10, 15);
         if (this.stepX < 0) {
            newSpeedX = 0 - newSpeedX;
         }

         this.stepX = newSpeedX;
      } else {
         int oldSpeedX = this.stepX;
         this.stepX = 7;
         if (oldSpeedX < 0) {
            this.stepX = 0 - this.stepX;
         }
      }

      // keep the previous vertical direction
      if (oldSpeedY < 0) {
         this.stepY = 0 - this.stepY;
      }

      // The reflect call reverses horizontal travel. Example: direction 2, stepX 7, new stepY 3
      // and a draw of 12 give stepX -12 and direction 4. When the ball is not moving, reflect
      // changes nothing.
      if (this.direction == 2) {
         this.reflect(2);
      } else if (this.direction == 4) {
         this.reflect(4);
      }

   }
}
