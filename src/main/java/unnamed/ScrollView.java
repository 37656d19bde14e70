/*
 * Keeps a scrollable content area inside a viewport. targetX and targetY hold the wanted content
 * offset, clamped between 0 and minus the overflow, while curX and curY trail it and are what
 * callers read. Press, move and fling calls change the target, animate eases the current value
 * toward it on each call, and clampY notifies an optional listener when scrolling reaches the
 * content end. setListener switches on top-aligned mode, in which short content stays at the top
 * and drags may overshoot before easing back. setViewport must run before scrolling, because the
 * limits use viewWidth and viewHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollView {
   private int scrollStep = 50;
   private int shift = 3;
   private int snapStep = 1 << this.shift;
   public int expandAmount = 30;
   public int contentWidth = 0;
   public int contentHeight = 0;
   private boolean topAligned = false;
   public boolean pointerInside = false;
   public boolean expanded = false;
   private int curX = 0;
   private int curY = 0;
   private int targetX = 0;
   private int targetY = 0;
   private int viewX = 0;
   private int viewY = 0;
   private int viewWidth = 0;
   private int viewHeight = 0;
   private int lastPointerX = 0;
   private int lastPointerY = 0;
   private Task listener = null;
   private boolean fitsX = false;
   private boolean fitsY = false;

   public ScrollView(int contentWidth, int viewWidth, int viewHeight) {
      this.contentWidth = contentWidth;
      this.contentHeight = 0;
      // shift 2 and snapStep 4 replace the field defaults and set the easing rate used by animate.
      this.shift = 2;
      this.snapStep = 1 << this.shift;
   }

   public final void setListener(Task listener) {
      this.topAligned = true;
      this.listener = listener;
   }

   public final void setViewport(int x, int y, int width, int height) {
      // A non-positive width or height keeps the previous size.
      if(width <= 0) {
         width = this.viewWidth;
      }

      if(height <= 0) {
         height = this.viewHeight;
      }

      // Content narrower than the view is centered, for example (240 - 200) >> 1 = 20. Otherwise,
      // once a size is known, the old target is clamped to the new view size.
      if(this.contentWidth <= width) {
         this.targetX = this.curX = width - this.contentWidth >> 1;
      } else if(this.viewWidth != 0) {
         this.viewWidth = width;
         this.clampX(0);
      }

      if(this.contentHeight <= height) {
         this.targetY = this.curY = this.topAligned?0:height - this.contentHeight >> 1;
      } else if(this.viewHeight != 0) {
         this.viewHeight = height;
         this.clampY(0);
      }

      this.fitsX = this.contentWidth <= width;
      // In top-aligned mode fitsY is always false, so short lists still take scroll input.
      this.fitsY = !this.topAligned && this.contentHeight <= height;
      this.viewX = x;
      this.viewY = y;
      this.viewWidth = width;
      this.viewHeight = height;
   }

   public final void syncPosition(int x, int y) {
      // Reclamps or recenters the target, then jumps the current position onto it.
      this.applyCentering(0, 0);
      this.curX = this.targetX;
      this.curY = this.targetY;
   }

   public final void centerView(int x, int y) {
      // Computes offsets that bring x and y to the view center. In a 240 px wide view, x = 300
      // gives -180, and points within the first half view give 0.
      int offsetX = x - (this.viewWidth >> 1);
      if(offsetX <= 0) {
         offsetX = 0;
      } else {
         offsetX = -offsetX;
      }

      int offsetY = y - (this.viewHeight >> 1);
      if(offsetY <= 0) {
         offsetY = 0;
      } else {
         offsetY = -offsetY;
      }

      this.applyCentering(offsetX, offsetY);
   }

   private void applyCentering(int offsetX, int offsetY) {
      // clampX(-targetX + offsetX) sets the target to the offset itself, clamped into range. Axes
      // that fit are recentered instead.
      if(!this.fitsX) {
         this.clampX(-this.targetX + offsetX);
      } else {
         this.targetX = this.viewWidth - this.contentWidth >> 1;
      }

      if(!this.fitsY) {
         this.clampY(-this.targetY + offsetY);
      } else {
         this.targetY = this.topAligned?0:this.viewHeight - this.contentHeight >> 1;
      }

   }

   // Scrolls so that the given content range is visible; notifies the listener once the end is reached.
   public final void clampScroll(int top, int height) {
      int overflow;
      // If the range starts above the view, the target moves down to its top; if it ends below,
      // the target moves up by the excess. For a 200 px view at -100, a range 280..320 has an
      // excess of 20, giving -120. The target is not re-clamped here.
      if(this.contentHeight > this.viewHeight) {
         if((overflow = -this.targetY - top) > 0) {
            this.targetY += overflow;
         } else if((overflow = top + height - (this.viewHeight - this.targetY)) > 0) {
            this.targetY -= overflow;
         }
      }

      if(!this.expanded && this.listener != null && top + height >= this.contentHeight) {
         this.listener.execute();
      }

   }

   /**
    * Scrolls 50 px toward the content start; scrollDown moves the other way.
    */
   public final void scrollUp() {
      if(this.fitsY) {
         return;
      }

      this.clampY(this.scrollStep);
   }

   public final void scrollDown() {
      if(this.fitsY) {
         return;
      }

      this.clampY(-this.scrollStep);
   }

   // Eases the current position towards the target position.
   public final void animate() {
      // Each step moves (distance + snapStep) >> shift, so 100 px moves 26 and 1 px still moves 1,
      // never past the target. While dragging, the position is left alone.
      if(HitMap.dragging) {
         return;
      }

      if(!this.fitsX) {
         if(this.curX < this.targetX) {
            this.curX += this.targetX - this.curX + this.snapStep >> this.shift;
         } else if(this.curX > this.targetX) {
            this.curX -= this.curX - this.targetX + this.snapStep >> this.shift;
         }
      }

      if(!this.fitsY) {
         if(this.curY < this.targetY) {
            this.curY += this.targetY - this.curY + this.snapStep >> this.shift;
         } else if(this.curY > this.targetY) {
            this.curY -= this.curY - this.targetY + this.snapStep >> this.shift;
         }
      }

   }

   /**
    * Returns the screen y of the content top; toContentY is its inverse for a screen point.
    */
   public final int getScreenY() {
      return this.curY + this.viewY;
   }

   public final void setScrollY(int y) {
      // Takes a screen y, turns it into an offset from viewY, clamps it and jumps there without
      // easing.
      this.targetY = y - this.viewY;
      this.clampY(0);
      this.curY = this.targetY;
   }

   public final int toContentY(int screenY) {
      return screenY - (this.curY + this.viewY);
   }

   public final int getViewY() {
      return this.viewY;
   }

   public final void clearListener() {
      this.listener = null;
   }

   public final void pressAt(int x, int y) {
      // When content fits both ways any point counts as inside; otherwise the point must lie
      // within the viewport, edges included.
      this.pointerInside = this.fitsX && this.fitsY || x >= this.viewX && x <= this.viewX + this.viewWidth && y >= this.viewY && y <= this.viewY + this.viewHeight;
      if(!this.pointerInside) {
         return;
      }

      this.lastPointerX = x;
      this.lastPointerY = y;
      // In top-aligned mode an overshot position keeps its in-range target so that animate pulls
      // it back. Otherwise the target freezes where the content is now, which stops any glide.
      if(this.topAligned && (this.curY > 0 || this.curY < -(this.contentHeight - this.viewHeight))) {
         return;
      }

      this.targetX = this.curX;
      this.targetY = this.curY;
   }

   // Applies a fling based on the drag distance and its duration.
   public final void dragBy(int x, int y, int elapsed, int startX, int startY) {
      if(!this.pointerInside) {
         return;
      }

      int deltaX = x - startX;
      int deltaY = y - startY;
      // Only moves with elapsed below 250 and more than 1 px of travel fling. The delta is scaled
      // by 500 / elapsed with integer division, so 40 px at 100 gives 200 and at 200 gives 80.
      if(elapsed > 0 && elapsed < 250 && (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1)) {
         if(!this.fitsX) {
            this.clampX(deltaX * (500 / elapsed));
         }

         if(!this.fitsY) {
            this.clampY(deltaY * (500 / elapsed));
         }
      }

   }

   public final void expandContent() {
      // Adds expandAmount (30) to the content height. If the view is scrolled to the end, the
      // target follows down so that the new area shows. expanded blocks listener calls until
      // shrinkContent undoes both changes.
      this.expanded = true;
      if(this.contentHeight > this.viewHeight && this.targetY <= -(this.contentHeight - this.viewHeight)) {
         this.targetY -= this.expandAmount;
      }

      this.contentHeight += this.expandAmount;
   }

   public final void moveDrag(int x, int y) {
      if(!this.pointerInside) {
         return;
      }

      if(!this.fitsX) {
         this.clampX(x - this.lastPointerX);
         this.curX = this.targetX;
      }

      if(!this.fitsY) {
         // In top-aligned mode the current y follows the finger unclamped while the target is
         // clamped toward it, which lets the view overshoot. Otherwise both move together within
         // range.
         if(this.topAligned) {
            this.curY += y - this.lastPointerY;
            this.clampY(this.curY - this.targetY);
         } else {
            this.clampY(y - this.lastPointerY);
            this.curY = this.targetY;
         }
      }

      this.lastPointerX = x;
      this.lastPointerY = y;
   }

   public final void shrinkContent() {
      this.expanded = false;
      if(this.contentHeight > this.viewHeight && this.targetY <= -(this.contentHeight - this.viewHeight)) {
         this.targetY += this.expandAmount;
      }

      this.contentHeight -= this.expandAmount;
   }

   /**
    * The target range runs from 0 down to -(contentHeight - viewHeight). In top-aligned mode a
    * positive lower bound, from short content, is capped at 0. Reaching the bottom calls the
    * listener unless expanded is set or the content is empty.
    */
   private void clampY(int delta) {
      int newY;
      if((newY = this.targetY + delta) > 0) {
         this.targetY = 0;
      } else if(newY < -(this.contentHeight - this.viewHeight)) {
         this.targetY = -(this.contentHeight - this.viewHeight);
         if(this.topAligned) {
            if(this.targetY > 0) {
               this.targetY = 0;
            }

            if(!this.expanded && this.listener != null && this.contentHeight > 0) {
               this.listener.execute();
            }
         }
      } else {
         this.targetY = newY;
      }

   }

   /**
    * Applies the same clamp to x, without the listener; callers reach it only when the content is
    * wider than the view.
    */
   private void clampX(int delta) {
      int newX;
      if((newX = this.targetX + delta) > 0) {
         newX = 0;
      } else if(newX < -(this.contentWidth - this.viewWidth)) {
         newX = -(this.contentWidth - this.viewWidth);
      }

      this.targetX = newX;
   }

   public final boolean overlapsView(int top, int height) {
      // True when top..top+height strictly overlaps the viewport in screen y.
      return top + height > this.viewY && top < this.viewY + this.viewHeight;
   }

   public final void applyClip(Graphics g) {
      g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
   }

   // Clips to the intersection of the view and a 48x48 cell at (x, y).
   public final void clipTo(Graphics g, int x, int y, int width, int height) {
      // The clip starts at the larger of the view and cell origins and ends at the smaller of
      // their right and bottom edges. For example, a cell at x = 220 in a 0..240 view gets a width
      // of 20.
      int clipX = this.viewX < x?x:this.viewX;
      int clipY = this.viewY < y?y:this.viewY;
      g.setClip(clipX, clipY, this.viewX + this.viewWidth < x + 48?this.viewX + this.viewWidth - clipX:x + 48 - clipX, this.viewY + this.viewHeight < y + 48?this.viewY + this.viewHeight - clipY:y + 48 - clipY);
   }
}
