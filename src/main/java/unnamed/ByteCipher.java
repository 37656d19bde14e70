/*
 * Wraps an XxteaCipher keyed from a byte array, or from a fixed default key. Each byte input is
 * decoded as UTF-8 text before it reaches the cipher, and encode and decode just call encrypt and
 * decrypt.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

final class ByteCipher {
   private static final String DEFAULT_KEY = "unnamed-settings";
   private final XxteaCipher cipher;

   ByteCipher() {
      this(DEFAULT_KEY.getBytes());
   }

   ByteCipher(byte[] key) {
      // The key bytes become a String through the platform default charset, not UTF-8.
      this.cipher = new XxteaCipher(new String(key));
   }

   final byte[] encrypt(byte[] plain) {
      try {
         return this.cipher.encrypt(new String(plain, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e.toString());
      }
   }

   final byte[] decrypt(byte[] text) {
      try {
         return this.cipher.decrypt(new String(text, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e.toString());
      }
   }

   final byte[] encode(byte[] d) {
      return encrypt(d);
   }

   final byte[] decode(byte[] d) {
      return decrypt(d);
   }
}
