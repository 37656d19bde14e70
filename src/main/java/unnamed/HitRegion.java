/*
 * Immutable rectangle with an integer id, stored as an x, y origin plus a width and height.
 */
package unnamed;

final class HitRegion {
   final int id;
   final int x;
   final int y;
   final int width;
   final int height;

   HitRegion(int id, int x, int y, int width, int height) {
      this.id = id;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
