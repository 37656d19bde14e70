/*
 * Prints log text to standard output. Painting the pause view only draws the Util background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Logger {
   public static void log(String s) {
      System.out.println(s);
   }

   public static void drawPause(Graphics g) {
      Util.drawBackground(g);
   }
}
