/*
 * Scroll bounds and the clamped step for a draggable view. computeDelta turns a pointer position
 * into a raw offset per axis, and clampDelta limits it so content moves only while its edge lies
 * beyond the allowed bound. A -1 in minX/maxX or minY/maxY disables that axis.
 */
package unnamed;

public final class ScrollLimits {
   public int offsetX;
   public int offsetY;
   public int contentLength;
   public int deltaX;
   public int deltaY;
   public int minX;
   public int maxX;
   public int minY;
   public int maxY;
   public int scrollTop;
   public int scrollBottom;
   public int scrollLeft;
   public int scrollRight;
   public double scale;
   public boolean hasScrollBar = false;
   public boolean draggingThumb;
   public int axis;
   public double thumbX;
   public double thumbY;
   public double thumbWidth;
   public double thumbHeight = -1.0D;

   /**
    * Axis limits start at -1, which disables both axes until they are set; thumb geometry also
    * starts at -1.
    */
   public ScrollLimits() {
      this.thumbWidth = -1.0D;
      this.thumbY = -1.0D;
      this.thumbX = -1.0D;
      this.deltaY = this.offsetY = this.contentLength = 0;
      this.minY = this.maxY = -1;
      this.deltaX = this.offsetX = 0;
      this.minX = this.maxX = -1;
      this.scrollTop = this.scrollBottom = this.scrollLeft = this.scrollRight = 0;
   }

   public final void computeDelta(int x, int y, int originX, int originY) {
      int dx = 0;
      int dy = 0;
      // A coordinate of -1 also skips the axis. The raw delta is position plus current offset
      // minus the drag origin.
      if (this.minX != -1 && this.maxX != -1 && x != -1) {
         dx = x + this.offsetX - originX;
      }

      if (this.minY != -1 && this.maxY != -1 && y != -1) {
         dy = y + this.offsetY - originY;
      }

      this.clampDelta(dx, dy);
   }

   public final void clampDelta(int dx, int dy) {
      // Positive dx is allowed only while scrollRight lies past maxX, and is capped at that
      // overshoot. Example: with scrollRight 300 and maxX 240, dx 80 gives 60 and dx 40 gives 40;
      // with scrollRight 240 it gives 0. A dx of 0 leaves deltaX unchanged.
      if (this.minX != -1 && this.maxX != -1 && dx != 0) {
         if (dx > 0) {
            if (this.scrollRight <= this.maxX) {
               this.deltaX = 0;
            } else if (this.scrollRight > this.maxX && dx > this.scrollRight - this.maxX) {
               this.deltaX = this.scrollRight - this.maxX;
            } else {
               this.deltaX = dx;
            }
         } else if (dx < 0) {
            if (this.scrollLeft >= this.minX) {
               this.deltaX = 0;
            } else if (this.scrollLeft < this.minX && dx < this.scrollLeft - this.minX) {
               this.deltaX = this.scrollLeft - this.minX;
            } else {
               this.deltaX = dx;
            }
         }
      }

      // Vertical mirrors horizontal, using scrollBottom with maxY and scrollTop with minY. The
      // early returns skip nothing, since this is the last step.
      if (this.minY != -1 && this.maxY != -1 && dy != 0) {
         if (dy > 0) {
            if (this.scrollBottom <= this.maxY) {
               this.deltaY = 0;
               return;
            }

            if (this.scrollBottom > this.maxY && dy > this.scrollBottom - this.maxY) {
               this.deltaY = this.scrollBottom - this.maxY;
               return;
            }

            this.deltaY = dy;
         } else if (dy < 0) {
            if (this.scrollTop >= this.minY) {
               this.deltaY = 0;
               return;
            }

            if (this.scrollTop < this.minY && dy < this.scrollTop - this.minY) {
               this.deltaY = this.scrollTop - this.minY;
               return;
            }

            this.deltaY = dy;
         }
      }

   }
}
