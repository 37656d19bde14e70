/*
 * Holds the game's global input and settings state as statics. Key events go through mapKey, which
 * turns device key codes into logical slots 0 to 20 and sets them in keysDown and keysPressed;
 * releaseKey clears the same slot and recomputes anyKeyPressed. Pointer events go through
 * startDrag, updateDrag and endDrag, which track the press point, a fling velocity and whether the
 * gesture still counts as a tap. init sets the platform flags that mapKey reads, and rotation
 * decides which slot each arrow code reaches.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class InputHandler {
   public static boolean storeEnabled = false;
   public static long frameTime;
   public static int startWidth;
   public static int startHeight;
   /**
    * Slots: 0 to 9 digits, 10 star, 11 hash, 12 to 15 directions, 16 select, 17 and 18 the soft
    * keys, 19 clear, 20 the slot for code -11.
    */
   public static boolean[] keysPressed = new boolean[21];
   public static boolean[] keysDown = new boolean[21];
   /**
    * Set in init: 2 when the fire action maps to -20, else chosen from substrings of the platform
    * property with 3 as fallback; 4 sends mapKey down its letter-key path.
    */
   private static int platform;
   public static int screenWidth;
   public static int screenHeight;
   public static boolean hasPointer;
   public static boolean resized;
   private static String platformName = "";
   private static boolean platformChecked = false;
   private static boolean isSonyEricsson;
   public static boolean dragging;
   public static boolean anyKeyPressed;
   public static boolean pointerReady;
   public static int dragStartX;
   public static int dragStartY;
   public static int dragX;
   public static int dragY;
   private static int pressX;
   private static int pressY;
   public static double dragVelX;
   public static double dragVelY;
   /**
    * -1 means no press in progress; startDrag sets 0 and endDrag sets -1 again.
    */
   public static long dragTime = -1L;
   /**
    * Last raw code of 32 or more, or the clear key, recorded before any remapping.
    */
   public static int lastChar = 0;
   private static boolean firstFrame = true;
   public static boolean musicOn = false;
   public static boolean soundOn = false;
   public static boolean paused = false;
   public static boolean musicEnabled = false;
   public static int networkMode = 1;
   /**
    * In mapKey, 1 and 2 rotate the arrow slots; 0 and any other value keep the default mapping.
    */
   public static short rotation = 0;

   public static void init(Canvas canvas) {
      resized = false;
      // Platform detection is guarded by firstFrame; hasPointer below is refreshed on every call.
      if(firstFrame) {
         platformName = System.getProperty("microedition.platform");
         isSonyEricsson = platformName != null && platformName.indexOf("SIE-EL71") != -1;
         int keyCode;
         // Game action 8 is Canvas.FIRE; a device reporting -20 for it gets platform 2 whatever
         // its platform string says.
         if((keyCode = canvas.getKeyCode(8)) == -20) {
            platform = 2;
         } else if(platformName != null && platformName.length() != 0) {
            if(platformName.indexOf("Nokia") != -1) {
               platform = 0;
            } else if(platformName.indexOf("Sony") != -1) {
               platform = 1;
            } else if(platformName.indexOf("RIM") != -1) {
               platform = 4;
            } else if(platformName.indexOf("MAUI") != -1) {
               platform = 5;
            } else {
               platform = 3;
            }
         } else {
            // A missing or empty platform property falls back to the generic platform 3.
            platform = 3;
         }

         if(platformName != null && platformName.indexOf("Nokia306") == -1) {
            platformName.indexOf("Nokia202");
         }
      }

      hasPointer = canvas.hasPointerEvents();
   }

   public static int mapKey(int keyCode) {
      // Set on every key, even one that maps to nothing; releaseKey recomputes it from keysDown.
      anyKeyPressed = true;
      // This path returns at once: two groups of letter and symbol codes become the soft-key codes
      // -6 and -7, all other codes come back unchanged, and neither key array nor lastChar is
      // touched.
      if(platform == 4) {
         // letter keys stand in for the soft keys on this platform
         if(keyCode != 113 && keyCode != 35 && keyCode != 81) {
            if(keyCode != 112 && keyCode != 64 && keyCode != 80) {
               return keyCode;
            } else {
               keyCode = -7;
               return keyCode;
            }
         } else {
            keyCode = -6;
            return keyCode;
         }
      } else {
         if(keyCode >= 32 || keyCode == Constants.clearKey) {
            lastChar = keyCode;
         }

         int mapped = keyCode;
         // translate device-specific key codes to the standard ones
         if(isSonyEricsson) {
            // For that device, e.g. -60 becomes -2 and -26 becomes -5, so the switch below only
            // needs the common codes.
            switch(keyCode) {
            case -62:
               keyCode = -4;
               mapped = keyCode;
               break;
            case -61:
               keyCode = -3;
               mapped = keyCode;
               break;
            case -60:
               keyCode = -2;
               mapped = keyCode;
               break;
            case -59:
               keyCode = -1;
               mapped = keyCode;
               break;
            case -26:
               keyCode = -5;
               mapped = keyCode;
               break;
            case -4:
               keyCode = -7;
               mapped = keyCode;
               break;
            case -1:
               keyCode = -6;
               mapped = keyCode;
            }
         }

         // Each case sets one slot in both arrays and returns its index; an unmapped code returns
         // -2013 and sets nothing. Example: code 53 gives slot 53 - 48 = 5.
         switch(mapped) {
         case -39:
         case -2:
            // With rotation 1 or 2 this code lands in slot 15 instead of 13, so the arrows follow
            // a turned screen.
            switch(rotation) {
            case 0:
               keysDown[13] = true;
               keysPressed[13] = true;
               keyCode = 13;
               return keyCode;
            case 1:
               keysDown[15] = true;
               keysPressed[15] = true;
               keyCode = 15;
               return keyCode;
            case 2:
               keysDown[15] = true;
               keysPressed[15] = true;
               keyCode = 15;
               return keyCode;
            default:
               keysDown[13] = true;
               keysPressed[13] = true;
               keyCode = 13;
               return keyCode;
            }
         case -38:
         case -1:
            switch(rotation) {
            case 0:
               keysDown[12] = true;
               keysPressed[12] = true;
               keyCode = 12;
               break;
            case 1:
               keysDown[14] = true;
               keysPressed[14] = true;
               keyCode = 14;
               break;
            case 2:
               keysDown[14] = true;
               keysPressed[14] = true;
               keyCode = 14;
               break;
            default:
               keysDown[12] = true;
               keysPressed[12] = true;
               keyCode = 12;
            }
            break;
         case -22:
         case -7:
            keysDown[18] = true;
            keysPressed[18] = true;
            keyCode = 18;
            break;
         case -21:
         case -6:
            keysDown[17] = true;
            keysPressed[17] = true;
            keyCode = 17;
            break;
         case -11:
            keysDown[20] = true;
            keysPressed[20] = true;
            keyCode = 20;
            break;
         case Constants.clearKey:
         case 8:
            keysDown[19] = true;
            keysPressed[19] = true;
            keyCode = 19;
            break;
         case -5:
         case 10:
         case 13:
            keysDown[16] = true;
            keysPressed[16] = true;
            keyCode = 16;
            break;
         case -4:
            switch(rotation) {
            case 0:
               keysDown[15] = true;
               keysPressed[15] = true;
               keyCode = 15;
               break;
            case 1:
               keysDown[12] = true;
               keysPressed[12] = true;
               keyCode = 12;
               break;
            case 2:
               keysDown[12] = true;
               keysPressed[12] = true;
               keyCode = 12;
               break;
            default:
               keysDown[15] = true;
               keysPressed[15] = true;
               keyCode = 15;
            }
            break;
         case -3:
            switch(rotation) {
            case 0:
               keysDown[14] = true;
               keysPressed[14] = true;
               keyCode = 14;
               break;
            case 1:
               keysDown[13] = true;
               keysPressed[13] = true;
               keyCode = 13;
               break;
            case 2:
               keysDown[13] = true;
               keysPressed[13] = true;
               keyCode = 13;
               break;
            default:
               keysDown[14] = true;
               keysPressed[14] = true;
               keyCode = 14;
            }
            break;
         case 35:
            keysDown[11] = true;
            keysPressed[11] = true;
            keyCode = 11;
            break;
         case 42:
            keysDown[10] = true;
            keysPressed[10] = true;
            keyCode = 10;
            break;
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57:
            // Character codes 48 to 57 are the digits 0 to 9, so subtracting 48 yields slots 0 to
            // 9.
            keyCode = mapped - 48;
            keysPressed[keyCode] = true;
            keysDown[keyCode] = true;
            break;
         default:
            keyCode = -2013;
         }

         return keyCode;
      }
   }

   /**
    * Clears the slot mapKey sets for the same code, with the same rotation rules for the arrow
    * codes.
    */
   public static void releaseKey(int keyCode) {
      switch(keyCode) {
      case -39:
      case -2:
         switch(rotation) {
         case 0:
            clearKey(13);
            break;
         case 1:
            clearKey(15);
            break;
         case 2:
            clearKey(15);
         }
         break;
      case -38:
      case -1:
         switch(rotation) {
         case 0:
            clearKey(12);
            break;
         case 1:
            clearKey(14);
            break;
         case 2:
            clearKey(14);
         }
         break;
      case -22:
      case -7:
         clearKey(18);
         break;
      case -21:
      case -6:
         clearKey(17);
         break;
      case -11:
         clearKey(20);
         break;
      case Constants.clearKey:
      case 8:
         clearKey(19);
         break;
      case -5:
      case 10:
      case 13:
         clearKey(16);
         break;
      case -4:
         switch(rotation) {
         case 0:
            clearKey(15);
            break;
         case 1:
            clearKey(12);
            break;
         case 2:
            clearKey(12);
         }
         break;
      case -3:
         switch(rotation) {
         case 0:
            clearKey(14);
            break;
         case 1:
            clearKey(13);
            break;
         case 2:
            clearKey(13);
         }
         break;
      case 35:
         clearKey(11);
         break;
      case 42:
         clearKey(10);
         break;
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
         clearKey(keyCode - 48);
      }

      // After clearing, anyKeyPressed stays true only while some other slot is still held.
      anyKeyPressed = false;

      for(int index = 0; index < keysDown.length; ++index) {
         if(keysDown[index]) {
            anyKeyPressed = true;
            break;
         }
      }

   }

   /**
    * Moves the current drag point and marks a drag in progress; the drag start and velocity are
    * left unchanged.
    */
   public static void setDragTarget(int x, int y) {
      dragging = true;
      dragX = x;
      dragY = y;
      hasPointer = true;
   }

   /**
    * Press point, drag start and current drag point all take the touch position, and dragTime
    * restarts at 0.
    */
   public static void startDrag(int x, int y) {
      pressX = x;
      pressY = y;
      dragStartX = x;
      dragStartY = y;
      dragX = x;
      dragY = y;
      dragTime = 0L;
      hasPointer = true;
   }

   public static void updateDrag(int x, int y) {
      hasPointer = true;
      int deltaY = y - dragStartY;
      int deltaX = x - dragStartX;
      long elapsed;
      // elapsed is dragTime times 50, and velocity is only computed for elapsed 1 to 249. Integer
      // division sets the scale: elapsed 100 gives 500 / 100 = 5, so moving from y 100 to y 80
      // gives dragVelY = 20 * 5 = 100, positive for an upward drag. A move of 1 pixel or less on
      // an axis gives 0 there.
      if((elapsed = dragTime * 50L) > 0L && elapsed < 250L) {
         if(Math.abs(deltaY) > 1) {
            dragVelY = (dragStartY - y) * (500L / elapsed);
         } else {
            dragVelY = 0.0D;
         }

         if(Math.abs(deltaX) > 1) {
            dragVelX = (dragStartX - x) * (500L / elapsed);
         } else {
            dragVelX = 0.0D;
         }
      } else {
         dragVelX = 0.0D;
         dragVelY = 0.0D;
      }

      // a short press that barely moved counts as a tap, not a drag
      if(elapsed < 250L && Math.abs(dragX - pressX) < 20 && Math.abs(dragY - pressY) < 20 && pointerReady) {
         // Reached when the stored dragX and dragY, not this call's x and y, lie within 20 of the
         // press point and elapsed is under 250, which also holds while dragTime is -1 or 0.
         dragging = false;
      }

      // Until the first endDrag sets pointerReady, every move counts as a drag.
      if(!pointerReady) {
         dragging = true;
      }

   }

   /**
    * Ends the gesture and turns on tap detection for later updateDrag calls.
    */
   public static void endDrag() {
      dragging = false;
      pointerReady = true;
      dragTime = -1L;
   }

   private static void clearKey(int index) {
      keysDown[index] = false;
      keysPressed[index] = false;
   }

   /**
    * Clears every slot in both arrays plus the recorded character.
    */
   public static void clearAllKeys() {
      int index;
      for(index = 0; index < 21; ++index) {
         keysPressed[index] = false;
      }

      lastChar = 0;

      for(index = 0; index < 21; ++index) {
         keysDown[index] = false;
      }

      anyKeyPressed = false;
   }
}
