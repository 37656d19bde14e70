/*
 * Describes a pitch theme. It picks the image pieces and a background color by type, then sizes
 * the side strip rows, the dashed line pattern and the goal posts from the screen height. Types
 * other than 1 or 2 fall back to 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MapTheme {
   public Image[] pieces;
   public int type;
   public int color;
   public int sideRows;
   public int postSize;
   public int postGap;
   public int postCount;
   public int goalWidth;
   public int dashOffset;
   public int dashCount;
   public int dashLength;
   public int dashGap;
   public boolean leftGateBlocked;
   public boolean rightGateBlocked;

   public MapTheme(int type) {
      this.type = type;
      if(this.type != 1 && this.type != 2) {
         this.type = 1;
      }

      this.loadPieces();
      if(this.pieces != null) {
         // sideRows is the number of piece_1 tiles that cover the screen height, rounded up. For
         // example, 320 / 60 is 5 with remainder 20, which gives 6.
         this.sideRows = InputHandler.screenHeight / this.pieces[1].getHeight();
         if(InputHandler.screenHeight % this.pieces[1].getHeight() != 0) {
            ++this.sideRows;
         }
      }

      this.dashLength = 75;
      this.dashGap = 30;
      // dashOffset is randomInt(1, 30) minus 1. dashCount is screenHeight / 75 rounded down, so
      // 320 gives 4.
      this.dashOffset = Util.randomInt(1, this.dashGap) - 1;
      this.dashCount = InputHandler.screenHeight / this.dashLength;
      this.postCount = 6;
      this.postSize = 23;
      this.postGap = 4;
      // Six 23 px posts with 4 px gaps give 6*27 - 4 = 158.
      this.goalWidth = this.postCount * (this.postSize + this.postGap) - this.postGap;
      this.leftGateBlocked = false;
      this.rightGateBlocked = false;
   }

   /**
    * Loads piece_0 to piece_2 for type 1, or piece_0 to piece_3 for type 2, from /map/<type>/; any
    * exception is swallowed.
    */
   private void loadPieces() {
      try {
         switch(this.type) {
         case 1:
            this.color = 10911560;
            this.pieces = new Image[3];

            for(int index = 0; index < this.pieces.length; ++index) {
               this.pieces[index] = Image.createImage((new StringBuffer()).append("/map/").append(this.type).append("/piece_").append(index).append(".png").toString());
            }

            return;
         case 2:
            this.color = 5131616;
            this.pieces = new Image[4];

            for(int index = 0; index < this.pieces.length; ++index) {
               this.pieces[index] = Image.createImage((new StringBuffer()).append("/map/").append(this.type).append("/piece_").append(index).append(".png").toString());
            }

            return;
         default:
            return;
         }
      } catch (Exception e) {
      }
   }
}
