/*
 * Parses a text sprite description, read as a resource, into an array of AnimationSequence
 * objects. IMAGE lines become ScaledImage entries keyed by index. A MODULES block cuts those
 * images into ImageSlot rectangles keyed by module id. FRAME blocks arrange modules into
 * FramePieces keyed by their id line, and ANIM blocks chain frames with delays and offsets. Each
 * stage looks up the table filled by the stage before it, so the blocks must appear in that order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public final class SpriteLoader
{
    private double scaleX;
    private double scaleY;
    private boolean trimmed;
    public AnimationSequence[] animations;
    
    public SpriteLoader() {
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.trimmed = false;
        this.trimmed = false;
        this.scaleX = 1.0;
        this.scaleY = 1.0;
    }
    
    public final void load(String path) {
        String folder = "";
        final String[] split = split(path, "/");
        // A folder prefix is kept only when the path has a directory. "/sprites/hero.txt" splits
        // into "", "sprites" and "hero.txt", giving folder "sprites", while "/hero.txt" gives
        // none. substring(1) drops the leading slash.
        if (split.length > 2) {
            final int lastSlash = path.lastIndexOf(47);
            folder = path.substring(1, lastSlash);
        }
        final InputStreamReader inputStreamReader = new InputStreamReader(this.getClass().getResourceAsStream(path));
        final Hashtable images = new Hashtable();
        final Hashtable modules = new Hashtable();
        final Hashtable frames = new Hashtable();
        final Vector animationList = new Vector();
        try {
            String line;
            outer:
            while ((line = readLine(inputStreamReader)) != null) {
                if (line.indexOf("IMAGE 0x") != -1) {
                    final String[] imageFields = split(line, " ");
                    // The index is parsed as hex from the fourth character of the second field, so
                    // "0x0005" gives "005", which is 5. Module lines refer to it by the same
                    // number written in decimal.
                    final int index = Integer.parseInt(imageFields[1].substring(3), 16);
                    final String imagePath = imageFields[2];
                    final int pngAt = imagePath.indexOf(".png");
                    int i;
                    // Walks back from ".png" to the last backslash so only the file name is kept:
                    // "art\hero.png" gives "hero.png", which becomes "sprites/hero.png" with the
                    // folder. With no backslash the scan stops at 0 and keeps the text from the
                    // start. With no ".png" the substring throws and the catch ends the parse.
                    for (i = pngAt; i > 0; --i) {
                        if (imagePath.charAt(i) == '\\') {
                            ++i;
                            break;
                        }
                    }
                    String fileName = imagePath.substring(i, pngAt + 4);
                    if (folder.length() > 0) {
                        fileName = new StringBuffer().append(folder).append("/").append(fileName).toString();
                    }
                    // The fifth field, after its first two characters, is read as hex, so "0x0F"
                    // gives 15.
                    final int scaleFilter = Integer.parseInt(imageFields[4].substring(2), 16);
                    final ScaledImage scaledImage = new ScaledImage(index, fileName, scaleFilter, this.scaleX, this.scaleY, false);
                    images.put(new Integer(index), scaledImage);
                    continue;
                }
                if (line.indexOf("MODULES") != -1) {
                    // Reads until a line containing "}". Lines that are neither module lines nor
                    // the brace are skipped. If the file ends first, readLine returns null and the
                    // next indexOf throws, which the catch handles.
                    while (true) {
                        line = readLine(inputStreamReader);
                        if (line.indexOf("MD 0x1") != -1) {
                            final String[] moduleFields = split(line, " ");
                            final String moduleId = moduleFields[1];
                            final int imageId = Integer.parseInt(moduleFields[3]);
                            final int left = Integer.parseInt(moduleFields[4]);
                            final int top = Integer.parseInt(moduleFields[5]);
                            final int width = Integer.parseInt(moduleFields[6]);
                            final int height = Integer.parseInt(moduleFields[7]);
                            modules.put(moduleId, new ImageSlot(null, (ScaledImage)images.get(new Integer(imageId)), left, top, width, height));
                            continue;
                        }
                        if (line.indexOf("}") != -1) {
                            // The image table is emptied once the modules are built. Each
                            // ImageSlot already holds its ScaledImage, so later stages need only
                            // the module table.
                            images.clear();
                            continue outer;
                        }
                    }
                }
                if (line.indexOf("FRAME") != -1) {
                    String frameId = null;
                    final Vector pieceList = new Vector();
                    while (true) {
                        line = readLine(inputStreamReader);
                        // The whole trimmed line holding "0x2" becomes the frame id. An AF line's
                        // id token therefore finds this frame only if that line consists of the
                        // token alone.
                        if (line.indexOf("0x2") != -1) {
                            frameId = line;
                            continue;
                        }
                        if (line.indexOf("FM 0x1") != -1) {
                            final String[] pieceFields = split(line, " ");
                            final String moduleId = pieceFields[1];
                            final int xOff = Integer.parseInt(pieceFields[2]);
                            final int yOff = Integer.parseInt(pieceFields[3]);
                            int flags = 0;
                            // Flag tokens after the offsets are combined with OR: FLIP_X gives 1,
                            // FLIP_Y 2 and ROT_90 4, so "FLIP_X ROT_90" gives 5. Unknown tokens
                            // are ignored.
                            for (int m = 4; m < pieceFields.length; ++m) {
                                if (pieceFields[m].indexOf("FLIP_X") != -1) {
                                    flags |= 0x1;
                                }
                                else if (pieceFields[m].indexOf("FLIP_Y") != -1) {
                                    flags |= 0x2;
                                }
                                else if (pieceFields[m].indexOf("ROT_90") != -1) {
                                    flags |= 0x4;
                                }
                            }
                            pieceList.addElement(new SpriteFrame((ImageSlot)modules.get(moduleId), xOff, yOff, this.scaleX, this.scaleY, flags, false));
                            continue;
                        }
                        if (line.indexOf("}") != -1) {
                            final SpriteFrame[] pieces = new SpriteFrame[pieceList.size()];
                            // Copies the Vector into the array from the last index down, which
                            // keeps file order.
                            for (int l = pieces.length; --l >= 0; pieces[l] = (SpriteFrame)pieceList.elementAt(l)) {}
                            frames.put(frameId, new FramePieces(null, pieces));
                            continue outer;
                        }
                    }
                }
                if (line.indexOf("ANIM") != -1) {
                    final Vector frameList = new Vector();
                    while (true) {
                        line = readLine(inputStreamReader);
                        // Lines containing "0x3" are passed over without being stored, so
                        // animations are distinguished only by their position in the resulting
                        // array.
                        if (line.indexOf("0x3") == -1) {
                            if (line.indexOf("AF 0x2") != -1) {
                                final String[] frameFields = split(line, " ");
                                final String frameId = frameFields[1];
                                final int delay = Integer.parseInt(frameFields[2]);
                                final int dx = Integer.parseInt(frameFields[3]);
                                final int dy = Integer.parseInt(frameFields[4]);
                                int flags = 0;
                                for (int n = 5; n < frameFields.length; ++n) {
                                    if (frameFields[n].indexOf("FLIP_X") != -1) {
                                        flags |= 0x1;
                                    }
                                    else if (frameFields[n].indexOf("FLIP_Y") != -1) {
                                        flags |= 0x2;
                                    }
                                    else if (frameFields[n].indexOf("ROT_90") != -1) {
                                        flags |= 0x4;
                                    }
                                }
                                // The frame must come from an earlier FRAME block; an unknown id
                                // makes Hashtable.get pass null to PartDrawer.
                                frameList.addElement(new PartDrawer((FramePieces)frames.get(frameId), delay, dx, dy, flags));
                                continue;
                            }
                            if (line.indexOf("}") != -1) {
                                final PartDrawer[] parts = new PartDrawer[frameList.size()];
                                for (int k = parts.length; --k >= 0; parts[k] = (PartDrawer)frameList.elementAt(k)) {}
                                animationList.addElement(new AnimationSequence(null, parts));
                                // This break leaves only the block loop; the outer loop then keeps
                                // reading lines.
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        finally {
            try {
                inputStreamReader.close();
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
            modules.clear();
            frames.clear();
            final int size = animationList.size();
            this.animations = new AnimationSequence[size];
            for (int j = 0; j < size; ++j) {
                this.animations[j] = (AnimationSequence)animationList.elementAt(j);
            }
            animationList.removeAllElements();
        }
    }
    
    // Reads one line, dropping "//" and "/* */" comments and carriage returns; tabs become spaces.
    private static String readLine(final InputStreamReader reader) throws IOException {
        int ch = reader.read();
        // null is returned only when the stream is already at its end. A blank line gives an empty
        // string, which callers treat as an unmatched line.
        if (ch == -1) {
            return null;
        }
        final StringBuffer line = new StringBuffer();
        while (ch != -1) {
            if (ch == 10) {
                break;
            }
            if (ch == 47) {
                final int nextCh = reader.read();
                if (nextCh == -1 || nextCh == 10 || nextCh == 13) {
                    line.append((char)ch);
                    break;
                }
                if (nextCh == 47) {
                    int peek = reader.read();
                    while (peek != -1 && peek != 10 && peek != 13) {
                        peek = reader.read();
                    }
                    break;
                }
                if (nextCh == 42) {
                    int peek = reader.read();
                    while (peek != -1 && peek != 10 && peek != 13 && ((peek = reader.read()) != 42 || (peek = reader.read()) != -1 && peek != 10 && peek != 13 && peek != 47)) {
                    }
                }
                else {
                    line.append((char)ch);
                    line.append((char)nextCh);
                }
            }
            else if (ch != 13) {
                if (ch == 9) {
                    ch = 32;
                }
                line.append((char)ch);
            }
            ch = reader.read();
        }
        return line.toString().trim();
    }
    
    /**
     * Splits on every occurrence and keeps empty fields. "MD  0x1" with two spaces gives "MD", ""
     * and "0x1", which shifts every later index; since readLine turns tabs into spaces, tabs count
     * as separators too. The result always has at least one element.
     */
    private static String[] split(String text, final String separator) {
        final Vector parts = new Vector();
        int start = text.indexOf(separator);
        while (start >= 0) {
            parts.addElement(text.substring(0, start));
            text = text.substring(start + separator.length());
            start = text.indexOf(separator);
        }
        parts.addElement(text);
        final String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); ++i) {
                result[i] = (String)parts.elementAt(i);
            }
        }
        return result;
    }
}
