/*
 * Holds an image with its name, a clip rectangle array and an anchor value. The constructor stores
 * each given reference as it is, without copying.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
    public Image image; // image
    public String name = ""; // name 
    public int[] coords; // clip rectangle
    public int anchor; // anchor

    /**
     * pic : image
     */
    public ImageEntry(Image pic, String imgname, int[] cliprect, int anchor) {
        this.image = pic;
        this.name = imgname;
        this.coords = cliprect;
        this.anchor = anchor;
    }
}
