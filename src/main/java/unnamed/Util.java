/*
 * Static helpers: string splitting and truncation, key-flag remapping driven by
 * InputHandler.rotation, tiled backgrounds, framed rectangles, digit-strip numbers, outlined text,
 * nearest-neighbour scaling, overlap tests, random numbers and an encoded payload builder. Both
 * BitmapFont fields load when the class initialises and back the outline, wrapping and height
 * helpers. remapKeyFlags and resetKeyFlags work as a pair on the same flag array: the first moves
 * flag 2, 4, 6, 8 or 5 into a slot from 12 to 16, and the second clears that slot once its source
 * flag is false.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util {

    public static int spacing = 20;

    public static BitmapFont mediumFont = new BitmapFont("/font/medium.pak");
    public static BitmapFont bigFont = new BitmapFont("/font/big.pak");
	
    public static String buildSignedPayload(String data, int value) {
        long now = System.currentTimeMillis();
        // The header joins time, frame time, value and selected mode with commas. For example,
        // data "abc", value 7 and mode 2 give "<now>,<frameTime>,7,2|abc|7" before encoding.
        String header = now + "," + InputHandler.frameTime + "," + value + "," + GameConfig.selectedMode;
        String payload = header + "|" + data + "|" + value;
        // The payload and key bytes use the platform default charset, and so does the String built
        // from the encoded bytes.
        byte[] encoded = (new ByteCipher(getKey().getBytes())).encode(payload.getBytes());
        String result = new String(encoded);
        return result;
	}

    /**
     * Runs the embedded string through ByteCipher.decode as UTF-8 bytes and returns the result as
     * text. It returns null if UTF-8 is unsupported, and buildSignedPayload would then fail on
     * getBytes.
     */
    private static String getKey() {
        String encodedKey = "AAAAEKNkA6vRNVFIfge0KjWK10Y=";

        try {
            encodedKey = new String((new ByteCipher()).decode(encodedKey.getBytes("UTF-8")), "UTF-8");
            return encodedKey;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * String.split(separator)
     */
    public static String[] split(String str, String split) {
        Vector parts = new Vector();
        // Each pass cuts off the text before the next separator and continues after it. For
        // example, "a:b:c" gives ["a","b","c"], and "a::" gives ["a","",""] because empty parts
        // are kept.
        for (int index = str.indexOf(split); index >= 0; index = str.indexOf(split)) {
            parts.addElement(str.substring(0, index));
            str = str.substring(index + split.length());
        }

        // The remainder after the last separator is always added, so input without a separator
        // returns a one-element array holding the whole string.
        parts.addElement(str);
        String[] list = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); ++i) {
                list[i] = (String)parts.elementAt(i);
            }
        }

        return list;
    }

    /**
     * remapKeyFlags
     * Moves the first pressed direction key flag to the slot used by the current player index.
     */
    public static void remapKeyFlags(boolean[] keys, boolean[] heldKeys) {
        // Rotation 0 maps 2→12, 4→14, 6→15, 8→13 and 5→16. Rotations 1 and 2 use the mapping
        // further down. Any other rotation leaves both arrays unchanged.
        int rotation = InputHandler.rotation;

        if (rotation != 1 && rotation != 2) {
            if (rotation == 0) {
                // Only the first set flag in the order 2, 4, 6, 8, 5 is moved, and its source flag
                // is cleared.
                if (keys[2]) {
                    keys[12] = true;
                    keys[2] = false;
                } else if (keys[4]) {
                    keys[14] = true;
                    keys[4] = false;
                } else if (keys[6]) {
                    keys[15] = true;
                    keys[6] = false;
                } else if (keys[8]) {
                    keys[13] = true;
                    keys[8] = false;
                } else if (keys[5]) {
                    keys[16] = true;
                    keys[5] = false;
                }

                // In heldKeys the target is set but the source flag stays set, so resetKeyFlags
                // can see when it is released.
                if (heldKeys[2]) {
                    heldKeys[12] = true;
                } else if (heldKeys[4]) {
                    heldKeys[14] = true;
                } else if (heldKeys[6]) {
                    heldKeys[15] = true;
                } else if (heldKeys[8]) {
                    heldKeys[13] = true;
                } else if (heldKeys[5]) {
                    heldKeys[16] = true;
                }
            }

            return;
        }

        // Rotations 1 and 2 map 2→14, 4→13, 6→12, 8→15 and 5→16, again moving only the first set
        // flag.
        if (keys[2]) {
            keys[14] = true;
            keys[2] = false;
        } else if (keys[4]) {
            keys[13] = true;
            keys[4] = false;
        } else if (keys[6]) {
            keys[12] = true;
            keys[6] = false;
        } else if (keys[8]) {
            keys[15] = true;
            keys[8] = false;
        } else if (keys[5]) {
            keys[16] = true;
            keys[5] = false;
        }

        if (heldKeys[2]) {
            heldKeys[14] = true;
        } else if (heldKeys[4]) {
            heldKeys[13] = true;
        } else if (heldKeys[6]) {
            heldKeys[12] = true;
        } else if (heldKeys[8]) {
            heldKeys[15] = true;
        } else if (heldKeys[5]) {
            heldKeys[16] = true;
        }
    }

    public static void resetKeyFlags(boolean[] keys) {
        int rotation = InputHandler.rotation;
        // Uses the same rotation mappings as remapKeyFlags, in reverse. It clears at most one
        // target slot per call: the first whose source flag is false while the target is still
        // set.
        if (rotation != 1 && rotation != 2) {
            if (rotation == 0) {
                if (!keys[2] && keys[12]) {
                    keys[12] = false;
                } else if (!keys[4] && keys[14]) {
                    keys[14] = false;
                } else if (!keys[6] && keys[15]) {
                    keys[15] = false;
                } else if (!keys[8] && keys[13]) {
                    keys[13] = false;
                } else if (!keys[5] && keys[16]) {
                    keys[16] = false;
                }
            }

        } else if (!keys[2] && keys[14]) {
            keys[14] = false;
        } else if (!keys[4] && keys[13]) {
            keys[13] = false;
        } else if (!keys[6] && keys[12]) {
            keys[12] = false;
        } else if (!keys[8] && keys[15]) {
            keys[15] = false;
        } else if (!keys[5] && keys[16]) {
            keys[16] = false;
        }
    }

    /**
     * drawBackground
     */
    public static void drawBackground(Graphics graphics) {

        // draw tile
        graphics.setClip(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
        // One extra tile per axis covers a partial last tile. For example, a 240 px width with 32
        // px tiles gives 240/32+1 = 8 columns, or 256 px.
        int col = InputHandler.screenWidth / Assets.shadowImage.getWidth() + 1;
        int row = InputHandler.screenHeight / Assets.shadowImage.getHeight() + 1;

        for (int x = 0; x < col; ++x) {
            for (int y = 0; y < row; ++y) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each tile's corner sits on its
                // grid point.
                graphics.drawImage(Assets.shadowImage, x * Assets.shadowImage.getWidth(), y * Assets.shadowImage.getHeight(), 20);
            }
        }
    }

    /**
     *  drawTwoToneRect
     * @param graphics graphics
     * @param x x
     * @param y y
     * @param w width
     * @param h height
     * @param topColor top color
     * @param baseColor bottom color
     */
    public static void drawTwoToneRect(Graphics graphics, int x, int y, int w, int h, int topColor, int baseColor) {
        graphics.setColor(baseColor);
        // The fill is inset 2 px from the top-left. For example, h = 20 gives a base fill 17 px
        // high and a top-colour band (20>>1)-2 = 8 px high over it.
        graphics.fillRect(x + 2, y + 2, w - 3, h - 3);
        graphics.setColor(topColor);
        graphics.fillRect(x + 2, y + 2, w - 3, (h >> 1) - 2);
    }

    /**
     * drawRoundedFrame
     * Draws a one pixel frame with cut corners.
     */
    public static void drawRoundedFrame(Graphics graphics, int x, int y, int w, int h, int color) {
        graphics.setColor(color);
        // Width and height are widened by one, so the frame spans x to x+w inclusive. For example,
        // w = 10 puts the right edge at x+10.
        ++w;
        ++h;
        // Edge lines skip 2 px at each end, and the four single pixels below fill the diagonal
        // step at each corner.
        graphics.fillRect(x + 2, y, w - 4, 1);
        graphics.fillRect(x + 2, y + h - 1, w - 4, 1);
        graphics.fillRect(x, y + 2, 1, h - 4);
        graphics.fillRect(x + w - 1, y + 2, 1, h - 4);
        graphics.fillRect(x + 1, y + 1, 1, 1);
        graphics.fillRect(x + 1, y + h - 2, 1, 1);
        graphics.fillRect(x + w - 2, y + 1, 1, 1);
        graphics.fillRect(x + w - 2, y + h - 2, 1, 1);
    }

    /**
     * truncateText
     * Cuts the text and appends "..." once it reaches maxWidth.
     */
    public static String truncateText(BitmapFont font, String text, int maxWidth) {
        if (text == null) {
            return "";
        } else if (text.equals("")) {
            return "";
        } else {
            
            String out = "";

            // Grows a prefix one character at a time, measuring it with the given font.
            for (int i = 0; i < text.length(); ++i) {
                out += text.charAt(i);
                if (font.measureWidth(out) >= maxWidth) {
                    // When the prefix reaches maxWidth at index i, the first i-1 characters are
                    // kept. For example, hitting the limit at i = 5 returns 4 characters plus
                    // "...". Math.max keeps the end index at 0 or more for i = 0.
                    return out.substring(0, Math.max(0, i - 1)) + "...";
                }
            }

            // Text that never reaches maxWidth is returned unchanged.
            return text;
        }
    }

    /**
     * scaleImage
     * Nearest neighbour resize.
     * 
     * input: source image
     * iNewWidth, iNewHeight: size of the new image
     * return Image
     */
    public static Image scaleImage(Image input, int iNewWidth, int iNewHeight) {

        int iWidth = input.getWidth();
        int iHeight = input.getHeight();
        
        // Holds both full ARGB buffers in memory at once.
        int[] sourcePixels = new int[iWidth * iHeight]; // source pixels
        int[] scaledPixels = new int[iNewWidth * iNewHeight]; // scaled pixels

        input.getRGB(sourcePixels, 0, iWidth, 0, 0, iWidth, iHeight);

        for (int y = 0; y < iNewHeight; y++) {
            // Integer division picks the source row. For example, scaling a 100 px height to 50
            // reads rows 0, 2, 4 and so on, and scaling 10 to 20 reads each row twice.
            int ky = y * iHeight / iNewHeight;
            for (int x = 0; x < iNewWidth; x++) {
                int kx = x * iWidth / iNewWidth;
                // copy the nearest source pixel
                scaledPixels[(y * iNewWidth) + x] = sourcePixels[(ky * iWidth) + kx];
            }
        }

        // Passing true keeps the alpha channel of the copied pixels.
        return Image.createRGBImage(scaledPixels, iNewWidth, iNewHeight, true);
    }

    /**
     * drawNumber
     * Draws each digit of the value from an image strip of ten digits, right-aligned at x.
     */
    public static void drawNumber(Graphics graphics, Image image, int value, int x, int digitWidth, int digitHeight) {
        // The passed digit sizes are replaced: the strip is taken as ten equal cells across its
        // width.
        digitWidth = image.getWidth() / 10;
        digitHeight = image.getHeight();

        if (value < 0) {
            return;
        } else {
            char[] digits = (value + "").toCharArray();
            int length = digits.length;
            // Moves x left by (length-1) cells so the last digit lands at the given x. For
            // example, 305 with 8 px cells draws at x-16, x-8 and x.
            x += -length * digitWidth + digitWidth;

            for (int i = 0; i < length; ++i) {
                // Each digit selects its cell at digit*digitWidth in the strip. Anchor 24 is
                // Graphics.TOP | Graphics.RIGHT.
                graphics.drawRegion(image, Integer.parseInt(digits[i] + "") * digitWidth, 0, digitWidth, digitHeight, 0, x, 12, 24);
                x += digitWidth;
            }
        }
    }

    /**
     * drawTextWithOutline
     * An outline color of -1 draws no outline.
     */
    public static void drawTextWithOutline(Graphics graphics, String text, int x, int y, int anchor, int color, int outlineColor) {
        // Four copies shifted 1 px left, right, up and down form the outline. They are drawn first
        // so the main colour lands on top.
        if (outlineColor != -1) {
            mediumFont.drawText(graphics, text, x + 1, y, anchor, outlineColor);
            mediumFont.drawText(graphics, text, x - 1, y, anchor, outlineColor);
            mediumFont.drawText(graphics, text, x, y + 1, anchor, outlineColor);
            mediumFont.drawText(graphics, text, x, y - 1, anchor, outlineColor);
        }

        mediumFont.drawText(graphics, text, x, y, anchor, color);
    }

    /**
     * drawBigTextWithOutline
     */
    public static void drawBigTextWithOutline(Graphics graphics, String text, int x, int y, int anchor, int color, int outlineColor) {
        if (outlineColor != -1) {
            bigFont.drawText(graphics, text, x + 1, y, anchor, outlineColor);
            bigFont.drawText(graphics, text, x - 1, y, anchor, outlineColor);
            bigFont.drawText(graphics, text, x, y + 1, anchor, outlineColor);
            bigFont.drawText(graphics, text, x, y - 1, anchor, outlineColor);
        }

        bigFont.drawText(graphics, text, x, y, anchor, color);
    }

    /**
     * isNear
     * Compares the distance between two centers with half of the summed sizes.
     */
    public static boolean isNear(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Compares the distance between the two x values and the two y values with half the summed
        // sizes on each axis. For example, w1 = 10 and w2 = 6 allow an x distance of up to 8.
        if (((x2 > x1) ? x2 - x1 : x1 - x2) <= (w1 + w2 >> 1) && ((y2 > y1) ? y2 - y1 : y1 - y2) <= (h1 + h2 >> 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * intersects
     */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are inclusive, so rectangles that only touch count as intersecting. For example,
        // x1 = 0, w1 = 10 and x2 = 10 gives true.
        return x1 <= x2 + w2 && x1 + w1 >= x2 && y1 <= y2 + h2 && y1 + h1 >= y2;
    }

    private static Random random = new Random();

    /**
     * randomInt
     */
    public static int randomInt(int min, int max) {
        if (min == max) {
            return min;
        }
        // Reseeds before each draw from the clock plus the generator's previous output.
        random.setSeed(System.currentTimeMillis() + random.nextInt());
        // The result is in [min, max] inclusive. For example, randomInt(3, 5) uses nextInt(3) for
        // 0..2 and returns 3..5. If max < min, nextInt gets a non-positive bound and throws
        // IllegalArgumentException.
        return min + random.nextInt(max + 1 - min);
    }

    /**
     * removeValue
     */
    public static Vector removeValue(Vector values, int value) {
        // Vectors with zero or one element return null and are left unchanged.
        if (values.size() == 0) {
            return null;

        } else if (values.size() == 1) {
            return null;

        } else {
            for (int i = 0; i < values.size(); ++i) {
                // Elements must be numeric Strings, or parseInt throws. Only the first match is
                // removed, in place, and the same Vector is returned whether or not a match was
                // found.
                if (Integer.parseInt((String)values.elementAt(i)) == value) {
                    values.removeElementAt(i);
                    break;
                }
            }

            return values;
        }
    }

    /**
     * getBigFontHeight
     */
    public static int getBigFontHeight(boolean big) {
        // Returns the big font's glyph height whatever flag is passed.
        return bigFont.glyphHeight;
    }

    /**
     * wrapText
     */
    public static String[] wrapText(String text, int w, boolean isBig) {
        // The flag chooses which font's line wrapping splits the text to width w.
        if (isBig) {
            return bigFont.wrapLines(text, w);
        } else {
            return mediumFont.wrapLines(text, w);
        }
    }
}
