/*
 * Static registry of rectangular touch regions plus shared pointer state; regions are added by id,
 * looked up by point, and cleared as a whole.
 */
package unnamed;

import java.util.Vector;

public final class HitMap {
   public static int releaseId = -1;
   public static int pressedId = -1;
   public static boolean dragging = false;
   public static int pressDuration = 0;
   public static int pressX;
   public static int pressY;
   private static Vector regions = new Vector();

   public static void addRegion(int id, int x, int y, int width, int height) {
      regions.addElement(new HitRegion(id, x, y, width, height));
   }

   /**
    * Returns the id of the first region in insertion order that contains the point, edges
    * included, so an earlier overlapping region wins; -1 when none matches.
    */
   public static int findRegion(int x, int y) {
      for(int i = 0; i < regions.size(); ++i) {
         HitRegion region = (HitRegion)regions.elementAt(i);
         if (x >= region.x && x <= region.x + region.width && y >= region.y && y <= region.y + region.height) {
            return region.id;
         }
      }

      return -1;
   }

   public static void clear() {
      for(int i = 0; i < regions.size(); ++i) {
         regions.elementAt(i);
      }

      regions.removeAllElements();
      System.gc();
   }
}
