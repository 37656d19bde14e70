/*
 * Measures and draws text with one small plain system font, created once in the static block,
 * aligned left, centre or right of x.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontUtil {
   private static Font font;

   public static int getTextWidth(String text) {
      return font.stringWidth(text);
   }

   public static int getFontHeight() {
      return font.getHeight();
   }

   // alignment: 0 = left, 1 = centered, 2 = right
   public static void drawText(Graphics graphics, String text, int x, int y, int alignment) {
      graphics.setFont(font);
      // Anchors are TOP with LEFT, HCENTER or RIGHT (20, 17, 24); any other alignment value passes
      // anchor 0.
      int anchor = 0;
      if(alignment == 0) {
         anchor = 20;
      } else if(alignment == 1) {
         anchor = 17;
      } else if(alignment == 2) {
         anchor = 24;
      }

      graphics.drawString(text, x, y, anchor);
   }

   static {
      font = Font.getFont(0, 0, 8);
   }
}
