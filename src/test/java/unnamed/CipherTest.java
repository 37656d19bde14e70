/*
 * Checks XxteaCipher against fixed ciphertexts and round trips, and checks that it rejects a short
 * key. Also checks that ByteCipher only recovers data under the key it encrypted with. Finally
 * checks that Base64Codec matches java.util.Base64 and ignores inserted line breaks. Strings go
 * through UTF-8 on both sides via text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Random;

import org.junit.Test;

/** XxteaCipher, its byte front end ByteCipher, and Base64Codec. */
public class CipherTest {

   private static String text(byte[] b) {
      return new String(b, StandardCharsets.UTF_8);
   }

   @Test
   public void knownVectors() throws Exception {
      XxteaCipher hello = new XxteaCipher("abcdefghijklmnop");
      // The fixed encodings freeze the exact output, so any change to the cipher or its Base64
      // framing fails here.
      assertEquals("AAAABqDKh1zdkOMv", text(hello.encrypt("Hello!")));
      assertEquals("Hello!", text(hello.decrypt("AAAABqDKh1zdkOMv")));
      XxteaCipher conn = new XxteaCipher("conn-key-000001");
      assertEquals("AAAABK6VzV/anVS3", text(conn.encrypt("47\u0014x")));
      assertEquals("47\u0014x", text(conn.decrypt("AAAABK6VzV/anVS3")));
   }

   @Test
   public void xxteaRoundTrips() throws Exception {
      XxteaCipher c = new XxteaCipher("conn-key-000001");
      // The cases cover the empty string, lengths just below, at and above 8, non-ASCII UTF-8 text
      // and a 100-character run of 'z'.
      String[] plain = {"", "a", "1234567", "12345678", "123456789", "20\u0014WCDP-TOKEN-0001", "Bóng đá đường phố", new String(new char[100]).replace('\0', 'z')};
      for (String p : plain) {
         assertEquals(p, text(c.decrypt(text(c.encrypt(p)))));
      }
      // A 9-character key must throw, while the 16-character keys above are accepted.
      assertThrows(RuntimeException.class, () -> new XxteaCipher("short-key"));
   }

   @Test
   public void byteCipherRoundTripsUnderItsKey() {
      byte[] plain = "0|1|0.0|-1.0,-1.0,-1.0,-1.0,-1.0|,,,,|-1.0,-1.0,-1.0,-1.0,-1.0".getBytes(StandardCharsets.UTF_8);
      ByteCipher settings = new ByteCipher();
      // The default constructor uses the key built into ByteCipher, and the round trip must
      // restore the bytes exactly.
      byte[] record = settings.encrypt(plain);
      assertArrayEquals(plain, settings.decrypt(record));
      ByteCipher other = new ByteCipher("another-key-0001".getBytes());
      // A different 16-byte key must produce different ciphertext and must not recover the
      // plaintext from the first record.
      assertFalse(Arrays.equals(record, other.encrypt(plain)));
      assertFalse(Arrays.equals(plain, other.decrypt(record)));
   }

   @Test
   public void base64IsTheStandardAlphabetAndSkipsLineBreaks() {
      // Seed 7 makes the data repeatable. Lengths 0 to 39 cover every Base64 padding case.
      Random r = new Random(7);
      for (int n = 0; n < 40; n++) {
         byte[] data = new byte[n];
         r.nextBytes(data);
         String code = Base64.getEncoder().encodeToString(data);
         assertEquals(code, Base64Codec.encode(data));
         // The regex inserts CRLF after every 5 characters, and decoding must skip them.
         assertArrayEquals(data, Base64Codec.decode(code.replaceAll("(.{5})", "$1\r\n")));
      }
   }
}
