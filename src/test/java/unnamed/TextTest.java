package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.call;
import static unnamed.Phone.num;
import static unnamed.Phone.sget;

import org.junit.Test;

/** Util.split/wrapText/truncateText and BitmapFont measuring and wrapping, with the game's own fonts. */
public class TextTest {

   private static final String TEXT = "Banh phát lửa trong 12s. Xe không xuất hiện trong 12s.";

   private static int width(Object font, String s) {
      return num(call(font, "measureWidth", s));
   }

   private static String[] wrap(Object font, String s, int w) {
      return (String[]) call(font, "wrapLines", s, w);
   }

   @Test
   public void splitKeepsEmptyFields() {
      assertArrayEquals(new String[] {"Local", "127.0.0.1", "4531", "1", ""}, Util.split("Local:127.0.0.1:4531:1:", ":"));
      assertArrayEquals(new String[] {"a", "", "b"}, Util.split("a||b", "|"));
      assertArrayEquals(new String[] {"rows", "9"}, Util.split("rows\r\n9", "\r\n"));
      assertArrayEquals(new String[] {"abc"}, Util.split("abc", "|"));
   }

   @Test
   public void fontMeasures() throws Exception {
      Phone.up();
      Object font = sget("Util", "mediumFont");
      int a = width(font, "a");
      int b = width(font, "b");
      assertTrue(a > 0 && b > 0);
      assertEquals(0, width(font, ""));
      assertEquals(a + b, width(font, "ab"));
      assertEquals(num(call(font, "advance", ' ')) + 3, width(font, " "));
      assertEquals(0, width(font, "\u4e00"));
      assertEquals(2, num(call(font, "fitLength", "aaaa", 2 * a)));
      assertEquals(3, num(call(font, "fitLength", "aaaa", 2 * a + 1)));
      assertEquals("", call(font, "truncate", "abc", 0));
      assertEquals(TEXT, call(font, "truncate", TEXT, 1000));
      String cut = (String) call(font, "truncate", TEXT, 100);
      assertTrue(cut.endsWith("...") && TEXT.startsWith(cut.substring(0, cut.length() - 3)));
   }

   @Test
   public void fontWrapsAtSpacesAndNewlines() throws Exception {
      Phone.up();
      Object font = sget("Util", "bigFont");
      int w = width(font, "Banh phát lửa");
      String[] lines = wrap(font, TEXT, w);
      assertEquals(TEXT, String.join(" ", lines));
      for (String line : lines) {
         assertTrue(line, width(font, line) <= w && !line.startsWith(" ") && !line.endsWith(" "));
      }
      assertArrayEquals(new String[] {"ab", "cd"}, wrap(font, "ab\ncd", 1000));
      assertNull(wrap(font, "", 100));
   }

   @Test
   public void utilWrapsAndTruncatesWithTheGameFonts() throws Exception {
      Phone.up();
      Object medium = sget("Util", "mediumFont");
      Object big = sget("Util", "bigFont");
      assertArrayEquals(wrap(medium, TEXT, 120), (String[]) call("Util", "wrapText", TEXT, 120, false));
      assertArrayEquals(wrap(big, TEXT, 120), (String[]) call("Util", "wrapText", TEXT, 120, true));
      assertEquals("Minh", call("Util", "truncateText", big, "Minh", 200));
      String cut = (String) call("Util", "truncateText", big, TEXT, 90);
      assertTrue(cut.endsWith("...") && TEXT.startsWith(cut.substring(0, cut.length() - 3)));
      assertTrue(width(big, cut.substring(0, cut.length() - 3)) < 90);
      assertEquals("", call("Util", "truncateText", big, null, 90));
   }
}
