package unnamed;

import javax.microedition.lcdui.Image;

public final class MapTheme {
   public Image[] pieces;
   public int type;
   public int color;
   public int rowCount;
   public int cellSize;
   public int cellGap;
   public int columns;
   public int totalWidth;
   public int lastRow;
   public int visibleRows;
   public int rowHeight;
   public int margin;
   public boolean selected;
   public boolean dirty;

   public MapTheme(int type) {
      this.type = type;
      if(this.type != 1 && this.type != 2) {
         this.type = 1;
      }

      this.loadPieces();
      if(this.pieces != null) {
         this.rowCount = InputHandler.screenHeight / this.pieces[1].getHeight();
         if(InputHandler.screenHeight % this.pieces[1].getHeight() != 0) {
            ++this.rowCount;
         }
      }

      this.rowHeight = 75;
      this.margin = 30;
      this.lastRow = Util.randomInt(1, this.margin) - 1;
      this.visibleRows = InputHandler.screenHeight / this.rowHeight;
      this.columns = 6;
      this.cellSize = 23;
      this.cellGap = 4;
      this.totalWidth = this.columns * (this.cellSize + this.cellGap) - this.cellGap;
      this.selected = false;
      this.dirty = false;
   }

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
