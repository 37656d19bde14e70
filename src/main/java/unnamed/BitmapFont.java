/*
 * Loads a packed bitmap font from a classpath resource and draws, measures, truncates and wraps
 * strings with it. load fills parallel arrays indexed by glyph number (character, advance, packed
 * pixel bytes), and findGlyph maps a char to that index by binary search, so every other method
 * reaches glyph data through findGlyph or advance. drawText unpacks each glyph's 1- or 2-bit pixel
 * levels into the shared pixelBuffer, turns it into an RGB image and draws it. measureWidth,
 * fitLength, truncate and wrapLines sum the same per-character widths, where a space counts three
 * pixels more than its advance.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Row count of every glyph, read from the font file; callers also use it as the line height
     * when centring text vertically.
     */
    public int glyphHeight = 0;
    /**
     * ARGB colour for level-1 pixels; drawText overwrites it with its color argument forced to
     * opaque.
     */
    private int textColor = -16777216;
    private int altColor = -1118482;
    /**
     * When true, pixels stored at level 2 are drawn in altColor; when false they are left
     * transparent.
     */
    public boolean useAltColor = false;
    private int glyphCount = 0;
    private char[] glyphChars = null;
    /**
     * Scratch ARGB buffer reused for every glyph drawn, sized in load to twice the square of the
     * glyph height.
     */
    private int[] pixelBuffer = null;
    private byte[] advances = null;
    private byte[][] glyphData = null;
    private int bitDepth = 1;
    /**
     * Unpacking parameters set by load: a pixel's byte index is its number shifted right by
     * pixelShift, its place in the byte is (number AND pixelMask) shifted left by levelShift, and
     * levelMask keeps its level bits.
     */
    private int pixelShift = 0;
    private int pixelMask = 0;
    private int levelMask = 0;
    private int levelShift = 0;

    public BitmapFont(String path) {
        this.load(path);
    }

    // file layout: glyph count (16-bit little endian), glyph height, bits per pixel,
    // then per glyph its character (16-bit little endian), advance and packed pixels
    private boolean load(String path) {
        // A relative path gets a leading slash so getResourceAsStream resolves it from the
        // classpath root instead of relative to the package of String.
        if(path.charAt(0) != '/') {
            path = "/" + path;
        }

        try {
            InputStream in;
            if((in = "".getClass().getResourceAsStream(path)) == null) {
                return false;
            } else {
                this.glyphCount = in.read();
                if(this.glyphCount == -1) {
                    return false;
                }

                int highByte;
                if((highByte = in.read()) == -1) {
                    return false;
                }

                // Example: bytes 0x2C then 0x01 give 0x012C = 300 glyphs.
                this.glyphCount |= highByte << 8;
                this.glyphChars = new char[this.glyphCount];
                this.advances = new byte[this.glyphCount];
                this.glyphData = new byte[this.glyphCount][];
                this.glyphHeight = in.read();
                if(this.glyphHeight == -1) {
                    return false;
                }

                this.pixelBuffer = new int[this.glyphHeight * this.glyphHeight << 1];
                this.bitDepth = in.read();
                // With 1 bit per pixel the shift is 3 (eight pixels per byte); with 2 bits it is 2
                // (four pixels per byte, two bits each).
                this.pixelShift = 4 - this.bitDepth;
                if(this.bitDepth == 1) {
                    this.pixelMask = 7;
                    this.levelMask = 1;
                    this.levelShift = 0;
                } else {
                    this.pixelMask = 3;
                    this.levelMask = 3;
                    this.levelShift = 1;
                }

                byte[] charBytes = new byte[2];

                for(int glyph = 0; glyph < this.glyphCount; ++glyph) {
                    if(in.read(charBytes, 0, 2) == -1) {
                        return false;
                    }

                    this.glyphChars[glyph] = (char)((charBytes[0] & 255 | (charBytes[1] & 255) << 8));
                    int width;
                    if((width = in.read()) == -1) {
                        return false;
                    }

                    this.advances[glyph] = (byte)width;
                    // Example: an advance of 5 and height 8 at 1 bit give 40 pixels, 40 >> 3 = 5,
                    // plus one byte, so 6 bytes are read.
                    int dataLength = 1 + (this.advances[glyph] * this.glyphHeight >> this.pixelShift);
                    this.glyphData[glyph] = new byte[dataLength];
                    if(in.read(this.glyphData[glyph], 0, dataLength) == -1) {
                        return false;
                    }
                }

                in.close();
                return true;
            }
        } catch (Exception e) {
            // Any exception is printed and load reports false.
            e.printStackTrace();
            return false;
        }
    }

    private int advance(char ch) {
        int glyph;
        // A character with no glyph counts as zero width.
        return(glyph = this.findGlyph(ch)) == -1?0:this.advances[glyph];
    }

    // binary search over the sorted glyph characters
    private int findGlyph(char ch) {
        // glyphChars must be in ascending order in the file for the search to work; with zero
        // glyphs high starts at -1 and the result is -1.
        int low = 0;
        int high = this.glyphCount - 1;

        while(low <= high) {
            int mid = low + high >> 1;
            if(this.glyphChars[mid] == ch) {
                return mid;
            }

            if(this.glyphChars[mid] < ch) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }

        return -1;
    }

    public final void drawText(Graphics graphics, String text, int x, int y, int align, int color) {
        if(text != null && text.length() != 0) {
            // align 1 treats x as the right edge and 2 as the centre; any other value leaves x as
            // the left edge.
            if(align == 1) {
                x -= this.measureWidth(text);
            } else if(align == 2) {
                x -= this.measureWidth(text) >> 1;
            }

            // ORing with 0xFF000000 makes the colour fully opaque whatever alpha the caller
            // passed.
            this.textColor = color | -16777216;

            for(int pos = 0; pos < text.length(); ++pos) {
                char ch = text.charAt(pos);
                int glyph;
                if((glyph = this.findGlyph(ch)) != -1) {
                    int[] pixels = this.pixelBuffer;
                    int pixelCount = this.glyphHeight * this.advances[glyph];
                    if(pixels == null) {
                        pixels = new int[pixelCount];
                    }

                    for(int p = 0; p < pixelCount; ++p) {
                        // Example at 2 bits per pixel: pixel 6 sits in byte 6 >> 2 = 1 at bit
                        // offset (6 & 3) << 1 = 4.
                        int byteIndex = p >> this.pixelShift;
                        int bitOffset = (p & this.pixelMask) << this.levelShift;
                        // Level 1 takes the text colour, level 2 the alternate colour only if
                        // enabled, and every other level becomes fully transparent.
                        if((this.glyphData[glyph][byteIndex] >> bitOffset & this.levelMask) == 1) {
                            pixels[p] = this.textColor | 0xf000000;
                        } else if(this.useAltColor && (this.glyphData[glyph][byteIndex] >> bitOffset & this.levelMask) == 2) {
                            pixels[p] = this.altColor | 0xf000000;
                        } else {
                            pixels[p] = 0;
                        }
                    }

                    byte glyphWidth = this.advances[glyph];
                    // Anchor 20 is TOP | LEFT, so (x, y) is the glyph's top-left corner.
                    graphics.drawImage(Image.createRGBImage(this.pixelBuffer, glyphWidth, this.glyphHeight, true), x, y, 20);
                }

                // Characters without a glyph draw nothing and add zero, except a space, which
                // still adds its three extra pixels.
                x += this.advance(ch);
                if(ch == ' ') {
                    x += 3;
                }
            }

        }
    }

    public final int measureWidth(String text) {
        // Takes the same horizontal steps as drawText; for example advances 5, 2 and 6 for "a b"
        // give 5 + (2 + 3) + 6 = 16.
        int width = 0;

        for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            width += this.advance(ch);
            if(ch == ' ') {
                width += 3;
            }
        }

        return width;
    }

    public final String truncate(String text, int maxWidth) {
        int length;
        // Because fitLength counts the character that crosses maxWidth, a cut replaces the last
        // three counted characters with "..."; with three or fewer counted the bare prefix is
        // returned. Empty text or a maxWidth of zero or less yields "".
        if((length = this.fitLength(text, maxWidth)) == 0) {
            return "";
        } else if(length < text.length()) {
            return length > 3?text.substring(0, length - 3) + "...":text.substring(0, length);
        } else {
            return text;
        }
    }

    public final int fitLength(String text, int maxWidth) {
        int width = 0;

        int count;
        // The width check runs before each character is added, so the one that first reaches or
        // passes maxWidth is still counted: with 5-pixel characters and maxWidth 12 the widths go
        // 5, 10, 15 and the result is 3.
        for(count = 0; count < text.length() && width < maxWidth; ++count) {
            char ch = text.charAt(count);
            width += this.advance(ch);
            if(ch == 32) {
                width += 3;
            }
        }

        return count;
    }

    public final String[] wrapLines(String text, int maxWidth) {
        // Null or empty text returns null rather than an empty array.
        if(text != null && text.length() != 0) {
            Vector lines = new Vector();
            int length = text.length();
            String line = "";
            int start = 0;
            int end = 0;

            while(true) {
                // Characters are appended while the line so far is narrower than maxWidth and the
                // next one is not a newline, so a line can run one character past the limit before
                // the word-break step.
                if(this.measureWidth(line) < maxWidth && text.charAt(end) != '\n') {
                    line = line + text.charAt(end);
                    ++end;
                    if(end != length) {
                        continue;
                    }
                }

                // a break inside a word moves back to the preceding space, if there is one
                if(end < length && text.charAt(end) != 32 && text.charAt(end) != '\n') {
                    int breakAt = end;

                    // Walks back to a position where a space follows a non-space character, the
                    // end of the last whole word; if there is none after start, the break stays
                    // where it was.
                    while(end != start && (text.charAt(end - 1) == 32 || text.charAt(end) != 32)) {
                        --end;
                    }

                    if(end == start) {
                        end = breakAt;
                    }
                }

                // Example with 5-pixel characters, a space of 2 + 3 and maxWidth 12: "ab cd" fills
                // "ab " to 15, stops at 'c', backs up to the space at index 2 and yields "ab",
                // then "cd".
                lines.addElement(text.substring(start, end));
                if(end == length) {
                    break;
                }

                // Skips the character at end and any spaces after it, so the next line never
                // starts with a space.
                for(start = end + 1; start < length && text.charAt(start) == 32; ++start) {
                }

                // Trailing spaces after the last break end wrapping without adding an empty line.
                if(start == length) {
                    break;
                }

                end = start;
                line = "";
            }

            String[] result = new String[lines.size()];

            for(int i = 0; i < lines.size(); ++i) {
                result[i] = (String)lines.elementAt(i);
            }

            return result;
        } else {
            return null;
        }
    }
}
