/*
 * Encrypts a string to Base64 bytes and decrypts them back with a 128-bit key taken from a
 * password. encrypt packs the UTF-8 bytes big-endian into 32-bit words after a word holding the
 * plain length, runs 32 mixing rounds over each pair of words, and Base64-encodes all the words.
 * decrypt reverses each step and uses the stored length to drop the zero padding. The length word
 * itself is not enciphered.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class XxteaCipher
{
    private int[] key;

    public XxteaCipher(String password) {
        this.key = new int[4];
        // The key is the first 16 bytes of "67#" plus the password in the platform default
        // charset, so the password needs at least 13 bytes, and any bytes past the 16th are
        // ignored.
        byte[] keyBytes = new StringBuffer().append("67#").append(password).toString().getBytes();
        int word;
        if (keyBytes == null) {
            throw new RuntimeException("Invalid key: Key was null");
        }
        if (keyBytes.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }
        int offset = 0;
        for (word = 0; word < 4;
                    word++) {
            // Key words are little-endian (the first byte of each group of four is the low byte),
            // unlike the big-endian packing of data words.
            key[word] = (keyBytes[offset++] & 255) | (keyBytes[offset++] & 255) << 8 | (keyBytes[offset++] & 255) << 16 | (keyBytes[offset++] & 255) << 24;
        }
    }

    public final byte[] encrypt(String text) throws UnsupportedEncodingException {
        byte[] data;
        // The word count rounds the byte length up to whole 8-byte blocks of two words each: 10
        // bytes give (1 + 1) << 1 = 4 words, the length slot makes 5, and 20 bytes are
        // Base64-encoded.
        int blockWords = ((data = text.getBytes("UTF-8")).length / 8 + (data.length % 8 == 0 ? 0 : 1)) << 1;
        int index;
        int[] words;
        // slot 0 holds the plain length, the blocks follow
        (words = new int[blockWords + 1])[0] = data.length;
        packBytes(data, words, 1);
        for (index = 1; index < words.length; index += 2) {
            int rounds = 32;
            int left = words[index];
            int right = words[index + 1];
            int sum = 0;
            do {
                // sum moves by the same step each round; after 32 rounds it equals -32 *
                // 1640531527 modulo 2^32, which is the -957401312 that decodeBlocks starts from.
                sum -= 1640531527;
                left += ((right << 4) + key[0] ^ right) + (sum ^ right >>> 5) + key[1];
                right += ((left << 4) + key[2] ^ left) + (sum ^ left >>> 5) + key[3];
            }
            while (--rounds > 0);
            words[index] = left;
            words[index + 1] = right;
        }
        return Base64Codec.encode(unpackBytes(words, 0, words.length << 2)).getBytes("UTF-8");
    }

    public final byte[] decrypt(String encoded) throws UnsupportedEncodingException {
        byte[] raw = encoded.getBytes("UTF-8");
        byte[] decoded;
        int[] words = new int[(decoded = Base64Codec.decode(new String(raw))).length / 4];
        packBytes(decoded, words, 0);
        decodeBlocks(words);
        // words[0] is the plain length written by encrypt; unpackBytes rejects it if it exceeds
        // the bytes that follow that word.
        return unpackBytes(words, 1, words[0]);
    }

    private void decodeBlocks(int[] words) {
        // Pairs start at index 1, so the word count must be odd, as encrypt produces; with an even
        // count words[i + 1] runs past the end.
        for (int i = 1; i < words.length; i += 2) {
            int rounds = 32;
            int left = words[i];
            int right = words[i + 1];
            int sum = -957401312;
            do {
                // The steps mirror encrypt in reverse order: right is restored first because
                // encrypt updated it last, and sum is stepped back after each round.
                right -= ((left << 4) + key[2] ^ left) + (sum ^ left >>> 5) + key[3];
                left -= ((right << 4) + key[0] ^ right) + (sum ^ right >>> 5) + key[1];
                sum += 1640531527;
            }
            while (--rounds > 0);
            words[i] = left;
            words[i + 1] = right;
        }
    }

    private static void packBytes(byte[] bytes, int[] words, int start) {
        try {
            // Bytes fill each word from the top byte down, and a final partial word keeps zeros in
            // its low bytes; e.g. bytes 1, 2, 3 become 0x01020300.
            if (start + bytes.length / 4 <= words.length) {
                int byteIndex = 0;
                int wordIndex = start;
                int shift = 24;
                if (wordIndex < words.length) {
                    words[wordIndex] = 0;
                }
                for (;
                        byteIndex < bytes.length;
                        byteIndex++) {
                    words[wordIndex] |= (bytes[byteIndex] & 255) << shift;
                    shift = shift == 0 ? 24 : shift - 8;
                    if (shift == 24 && ++wordIndex < words.length) {
                        words[wordIndex] = 0;
                    }
                }
            } else {
                throw new Exception("Invalid pack");
            }
        } catch (Throwable thrown) {
            throw XxteaCipher.<RuntimeException>rethrow(thrown);
        }
    }

    private static byte[] unpackBytes(int[] words, int start, int length) {
        try {
            // Reads bytes back in the same big-endian order, starting at word start; length may
            // not exceed the bytes available from that word on.
            if (length <= words.length - start << 2) {
                byte[] bytes = new byte[length];
                int wordIndex = start;
                int byteInWord = 0;
                for (int i = 0; i < length; i++) {
                    bytes[i] = (byte) (words[wordIndex] >> 24 - byteInWord * 8);
                    if (++byteInWord == 4) {
                        byteInWord = 0;
                        wordIndex++;
                    }
                }
                return bytes;
            }
            throw new Exception("Invalid descrypt");
        } catch (Throwable thrown) {
            throw XxteaCipher.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged without wrapping it. The cast to T is unchecked and erased,
     * so a checked exception such as the "Invalid pack" Exception leaves as it is, while callers
     * see no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T {
        throw (T) thrown;
    }
}
