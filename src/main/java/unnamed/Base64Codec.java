/*
 * Converts bytes to and from Base64 text with '=' padding. Encoding packs up to three bytes into a
 * 24-bit number and emits four six-bit characters. Decoding ignores any character outside the
 * alphabet, '=' included.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

final class Base64Codec {
   private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

   static String encode(byte[] data) {
      // Capacity is four characters per started group of three bytes, so 5 bytes give 8
      // characters.
      StringBuffer out = new StringBuffer((data.length + 2) / 3 * 4);
      for (int i = 0; i < data.length; i += 3) {
         int n = (data[i] & 255) << 16;
         if (i + 1 < data.length) {
            n |= (data[i + 1] & 255) << 8;
         }
         if (i + 2 < data.length) {
            n |= data[i + 2] & 255;
         }
         out.append(ALPHABET.charAt(n >> 18 & 63));
         out.append(ALPHABET.charAt(n >> 12 & 63));
         out.append(i + 1 < data.length ? ALPHABET.charAt(n >> 6 & 63) : '=');
         out.append(i + 2 < data.length ? ALPHABET.charAt(n & 63) : '=');
      }
      return out.toString();
   }

   static byte[] decode(String text) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int bits = 0;
      int count = 0;
      for (int i = 0; i < text.length(); i++) {
         int value = ALPHABET.indexOf(text.charAt(i));
         if (value < 0) {
            continue;
         }
         bits = bits << 6 | value;
         count += 6;
         // Every eight collected bits yield one byte. Fewer than eight bits left over at the end
         // are dropped.
         if (count >= 8) {
            count -= 8;
            out.write(bits >> count & 255);
         }
      }
      return out.toByteArray();
   }
}
