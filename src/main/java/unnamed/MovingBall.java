package unnamed;

public final class MovingBall extends SpriteAnimation {
   public boolean active;
   private boolean moving;
   public boolean stopped;
   public boolean waitingForCar;
   public boolean boosted;
   private boolean effectActive;
   private int effectType;
   private int effectTimer;
   public int boostTimer;
   public int speedX2 = 0;
   public int speedY2 = 0;
   public int boostX;
   public int boostY;
   public SpriteAnimation burnBall;

   public MovingBall(double x, double y, int width, int height) {
      super(x, y, 10, 10);
      this.direction = 0;
      this.clearStates();
      this.stopped = false;
      this.boosted = false;
      this.boostTimer = 0;
      this.boostX = 0;
      this.boostY = 0;
      this.effectType = 0;
      this.effectTimer = 0;
      this.effectActive = false;
      this.ensureActive();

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

   public final void reset() {
      this.frameIndex = 0;
      this.frameTick = 0;
      this.speedX2 = 0;
      this.speedY2 = 0;
      this.direction = 0;
      this.clearStates();
      this.stopped = false;
      this.ensureActive();
   }

   public final void clearStates() {
      this.waitingForCar = false;
      this.moving = false;
      this.active = false;
   }

   public final void advanceFrame() {
      if (!this.active) {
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

            if (this.effectActive) {
               if (this.direction == this.effectType) {
                  // pulled toward the player's line while the effect lasts
                  this.x += (double)this.speedX2;
                  this.hitX += (double)this.speedX2;
                  if (this.effectType == 4) {
                     if (this.y < TrafficGame.getInstance().playerLeft.y) {
                        if (Math.abs(this.speedY2) > 0) {
                           this.y += (double)Math.abs(this.speedY2);
                           this.hitY += (double)Math.abs(this.speedY2);
                        } else {
                           this.y += 5.0D;
                           this.hitY += 5.0D;
                        }

                        if (this.y >= TrafficGame.getInstance().playerLeft.y) {
                           this.y = TrafficGame.getInstance().playerLeft.y;
                           this.hitY = this.y - this.hitHeight / 2;
                        }
                     } else if (this.y > TrafficGame.getInstance().playerLeft.y) {
                        if (this.speedY2 > 0) {
                           this.y -= (double)this.speedY2;
                           this.hitY -= (double)this.speedY2;
                        } else if (this.speedY2 < 0) {
                           this.y += (double)this.speedY2;
                           this.hitY += (double)this.speedY2;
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
                     if (Math.abs(this.speedY2) > 0) {
                        this.y += (double)Math.abs(this.speedY2);
                        this.hitY += (double)Math.abs(this.speedY2);
                     } else {
                        this.y += 5.0D;
                        this.hitY += 5.0D;
                     }

                     if (this.y >= TrafficGame.getInstance().playerRight.y) {
                        this.y = TrafficGame.getInstance().playerRight.y;
                        this.hitY = this.y - this.hitHeight / 2;
                     }
                  } else if (this.y > TrafficGame.getInstance().playerRight.y) {
                     if (this.speedY2 > 0) {
                        this.y -= (double)this.speedY2;
                        this.hitY -= (double)this.speedY2;
                     } else if (this.speedY2 < 0) {
                        this.y += (double)this.speedY2;
                        this.hitY += (double)this.speedY2;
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
                  this.x += (double)this.speedX2;
                  this.y += (double)this.speedY2;
                  this.hitX += (double)this.speedX2;
                  this.hitY += (double)this.speedY2;
                  if (this.boosted) {
                     if (this.direction == 2) {
                        this.x += (double)this.boostX;
                        this.hitX += (double)this.boostX;
                     } else {
                        this.x -= (double)this.boostX;
                        this.hitX -= (double)this.boostX;
                     }

                     if (this.speedY2 > 0) {
                        this.y += (double)this.boostY;
                        this.hitY += (double)this.boostY;
                     } else {
                        this.y -= (double)this.boostY;
                        this.hitY -= (double)this.boostY;
                     }
                  }
               }
            } else {
               this.x += (double)this.speedX2;
               this.y += (double)this.speedY2;
               this.hitX += (double)this.speedX2;
               this.hitY += (double)this.speedY2;
               if (this.boosted) {
                  if (this.direction == 2) {
                     this.x += (double)this.boostX;
                     this.hitX += (double)this.boostX;
                  } else {
                     this.x -= (double)this.boostX;
                     this.hitX -= (double)this.boostX;
                  }

                  if (this.speedY2 > 0) {
                     this.y += (double)this.boostY;
                     this.hitY += (double)this.boostY;
                  } else {
                     this.y -= (double)this.boostY;
                     this.hitY -= (double)this.boostY;
                  }
               }
            }
         } else if (this.waitingForCar) {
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

      if (this.boosted) {
         ++this.burnBall.frameTick;
         if (this.burnBall.frameTick > 2) {
            this.burnBall.frameTick = 0;
            ++this.burnBall.frameIndex;
            if (this.burnBall.frameIndex >= this.burnBall.frameCount) {
               this.burnBall.frameIndex = 0;
            }
         }

         if (!TrafficGame.getInstance().kickingOff && !this.stopped && !this.waitingForCar) {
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

      if (this.effectActive) {
         if (!TrafficGame.getInstance().kickingOff) {
            if (!this.stopped) {
               if (!this.waitingForCar) {
                  if (this.effectTimer > 0) {
                     --this.effectTimer;
                     if (this.effectTimer <= 0) {
                        this.effectTimer = 0;
                        this.effectType = 0;
                        this.effectActive = false;
                        TrafficGame.getInstance().caughtItem = null;
                     }
                  }
               }
            }
         }
      }
   }

   public final void activateEffect(int type) {
      this.effectActive = true;
      this.effectTimer = 200;
      this.effectType = type;
   }

   private void ensureActive() {
      if (!this.active) {
         this.clearStates();
         this.active = true;
         this.frameTick = 0;
      }

   }

   public final void startMoving(int direction) {
      if (!this.moving) {
         this.clearStates();
         this.moving = true;
         this.direction = direction;
         this.frameTick = 0;
         if (this.direction == 2) {
            this.speedX2 = 7;
         } else {
            this.speedX2 = -7;
         }

         this.speedY2 = Util.randomInt(1, 11) - 1;
         if (Util.randomInt(1, 2) == 1) {
            this.speedY2 = 0 - this.speedY2;
         }
      }

   }

   public final void reflect(int side) {
      if (this.moving && side > 0 && side <= 4) {
         switch(side) {
         case 1:
         case 3:
            this.speedY2 = 0 - this.speedY2;
            break;
         case 2:
         case 4:
            this.speedX2 = 0 - this.speedX2;
            if (this.speedX2 > 0) {
               this.direction = 2;
               break;
            }

            this.direction = 4;
         }

      }
   }

   public final void randomizeVelocity() {
      this.speedY2 = Util.randomInt(1, 15) - 1;
      int oldSpeedX;
      if (Math.abs(this.speedY2) < 7) {
         oldSpeedX = this.speedX2;
         this.speedX2 = Util.randomInt(7, 15);
         if (oldSpeedX < 0) {
            this.speedX2 = 0 - this.speedX2;
         }
      } else {
         oldSpeedX = this.speedX2;
         this.speedX2 = 7;
         if (oldSpeedX < 0) {
            this.speedX2 = 0 - this.speedX2;
         }
      }

      if (Util.randomInt(1, 2) == 1) {
         this.speedY2 = 0 - this.speedY2;
      }

   }

   public final void randomizeDirection() {
      int oldSpeedY = this.speedY2;
      this.speedY2 = Util.randomInt(1, 15) - 1;
      if (Math.abs(this.speedY2) < 7) {
         int newSpeedX = Util.randomInt(10, 15);
         if (this.speedX2 < 0) {
            newSpeedX = 0 - newSpeedX;
         }

         this.speedX2 = newSpeedX;
      } else {
         int oldSpeedX = this.speedX2;
         this.speedX2 = 7;
         if (oldSpeedX < 0) {
            this.speedX2 = 0 - this.speedX2;
         }
      }

      // keep the previous vertical direction
      if (oldSpeedY < 0) {
         this.speedY2 = 0 - this.speedY2;
      }

      if (this.direction == 2) {
         this.reflect(2);
      } else if (this.direction == 4) {
         this.reflect(4);
      }

   }
}
