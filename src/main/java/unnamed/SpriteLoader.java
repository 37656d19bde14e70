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
        String path3 = "";
        final String[] split = split(path, "/");
        if (split.length > 2) {
            final int lastLeaf = path.lastIndexOf(47);
            path3 = path.substring(1, lastLeaf);
        }
        final InputStreamReader inputStreamReader = new InputStreamReader(this.getClass().getResourceAsStream(path));
        final Hashtable hashtable = new Hashtable();
        final Hashtable hashtable2 = new Hashtable();
        final Hashtable hashtable3 = new Hashtable();
        final Vector vector = new Vector();
        try {
            String line;
            outer:
            while ((line = readLine(inputStreamReader)) != null) {
                if (line.indexOf("IMAGE 0x") != -1) {
                    final String[] split2 = split(line, " ");
                    final int index = Integer.parseInt(split2[1].substring(3), 16);
                    final String path2 = split2[2];
                    final int indexOf = path2.indexOf(".png");
                    int i;
                    for (i = indexOf; i > 0; --i) {
                        if (path2.charAt(i) == '\\') {
                            ++i;
                            break;
                        }
                    }
                    String path4 = path2.substring(i, indexOf + 4);
                    if (path3.length() > 0) {
                        path4 = new StringBuffer().append(path3).append("/").append(path4).toString();
                    }
                    final int scaleFilter = Integer.parseInt(split2[4].substring(2), 16);
                    final ScaledImage scaledImage = new ScaledImage(index, path4, scaleFilter, this.scaleX, this.scaleY, false);
                    hashtable.put(new Integer(index), scaledImage);
                    continue;
                }
                if (line.indexOf("MODULES") != -1) {
                    while (true) {
                        line = readLine(inputStreamReader);
                        if (line.indexOf("MD 0x1") != -1) {
                            final String[] split3 = split(line, " ");
                            final String id = split3[1];
                            final int imageid = Integer.parseInt(split3[3]);
                            final int left = Integer.parseInt(split3[4]);
                            final int top = Integer.parseInt(split3[5]);
                            final int width = Integer.parseInt(split3[6]);
                            final int height = Integer.parseInt(split3[7]);
                            hashtable2.put(id, new ImageSlot(null, (ScaledImage)hashtable.get(new Integer(imageid)), left, top, width, height));
                            continue;
                        }
                        if (line.indexOf("}") != -1) {
                            hashtable.clear();
                            continue outer;
                        }
                    }
                }
                if (line.indexOf("FRAME") != -1) {
                    String frameid = null;
                    final Vector vector2 = new Vector();
                    while (true) {
                        line = readLine(inputStreamReader);
                        if (line.indexOf("0x2") != -1) {
                            frameid = line;
                            continue;
                        }
                        if (line.indexOf("FM 0x1") != -1) {
                            final String[] split4 = split(line, " ");
                            final String tableid = split4[1];
                            final int xOff = Integer.parseInt(split4[2]);
                            final int yOff = Integer.parseInt(split4[3]);
                            int flags = 0;
                            for (int m = 4; m < split4.length; ++m) {
                                if (split4[m].indexOf("FLIP_X") != -1) {
                                    flags |= 0x1;
                                }
                                else if (split4[m].indexOf("FLIP_Y") != -1) {
                                    flags |= 0x2;
                                }
                                else if (split4[m].indexOf("ROT_90") != -1) {
                                    flags |= 0x4;
                                }
                            }
                            vector2.addElement(new SpriteFrame((ImageSlot)hashtable2.get(tableid), xOff, yOff, this.scaleX, this.scaleY, flags, false));
                            continue;
                        }
                        if (line.indexOf("}") != -1) {
                            final SpriteFrame[] pieces = new SpriteFrame[vector2.size()];
                            for (int l = pieces.length; --l >= 0; pieces[l] = (SpriteFrame)vector2.elementAt(l)) {}
                            hashtable3.put(frameid, new FramePieces(null, pieces));
                            continue outer;
                        }
                    }
                }
                if (line.indexOf("ANIM") != -1) {
                    final Vector vector3 = new Vector();
                    while (true) {
                        line = readLine(inputStreamReader);
                        if (line.indexOf("0x3") == -1) {
                            if (line.indexOf("AF 0x2") != -1) {
                                final String[] split5 = split(line, " ");
                                final String frameid2 = split5[1];
                                final int x = Integer.parseInt(split5[2]);
                                final int y = Integer.parseInt(split5[3]);
                                final int delay = Integer.parseInt(split5[4]);
                                int flags2 = 0;
                                for (int n = 5; n < split5.length; ++n) {
                                    if (split5[n].indexOf("FLIP_X") != -1) {
                                        flags2 |= 0x1;
                                    }
                                    else if (split5[n].indexOf("FLIP_Y") != -1) {
                                        flags2 |= 0x2;
                                    }
                                    else if (split5[n].indexOf("ROT_90") != -1) {
                                        flags2 |= 0x4;
                                    }
                                }
                                vector3.addElement(new PartDrawer((FramePieces)hashtable3.get(frameid2), x, y, delay, flags2));
                                continue;
                            }
                            if (line.indexOf("}") != -1) {
                                final PartDrawer[] parts = new PartDrawer[vector3.size()];
                                for (int k = parts.length; --k >= 0; parts[k] = (PartDrawer)vector3.elementAt(k)) {}
                                vector.addElement(new AnimationSequence(null, parts));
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
            hashtable2.clear();
            hashtable3.clear();
            final int size = vector.size();
            this.animations = new AnimationSequence[size];
            for (int j = 0; j < size; ++j) {
                this.animations[j] = (AnimationSequence)vector.elementAt(j);
            }
            vector.removeAllElements();
        }
    }
    
    // Reads one line, dropping "//" and "/* */" comments and carriage returns; tabs become spaces.
    private static String readLine(final InputStreamReader inputStreamReader1) throws IOException {
        int ch = inputStreamReader1.read();
        if (ch == -1) {
            return null;
        }
        final StringBuffer line = new StringBuffer();
        while (ch != -1) {
            if (ch == 10) {
                break;
            }
            if (ch == 47) {
                final int nextCh = inputStreamReader1.read();
                if (nextCh == -1 || nextCh == 10 || nextCh == 13) {
                    line.append((char)ch);
                    break;
                }
                if (nextCh == 47) {
                    int peek = inputStreamReader1.read();
                    while (peek != -1 && peek != 10 && peek != 13) {
                        peek = inputStreamReader1.read();
                    }
                    break;
                }
                if (nextCh == 42) {
                    int peek = inputStreamReader1.read();
                    while (peek != -1 && peek != 10 && peek != 13 && ((peek = inputStreamReader1.read()) != 42 || (peek = inputStreamReader1.read()) != -1 && peek != 10 && peek != 13 && peek != 47)) {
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
            ch = inputStreamReader1.read();
        }
        return line.toString().trim();
    }
    
    private static String[] split(String s1, final String s2) {
        final Vector vResult = new Vector();
        int nStartIndex = s1.indexOf(s2);
        while (nStartIndex >= 0) {
            vResult.addElement(s1.substring(0, nStartIndex));
            s1 = s1.substring(nStartIndex + s2.length());
            nStartIndex = s1.indexOf(s2);
        }
        vResult.addElement(s1);
        final String[] res = new String[vResult.size()];
        if (vResult.size() > 0) {
            for (int sp1 = 0; sp1 < vResult.size(); ++sp1) {
                res[sp1] = (String)vResult.elementAt(sp1);
            }
        }
        return res;
    }
}
