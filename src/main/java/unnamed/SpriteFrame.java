package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Drawable piece of an image: it copies the image and its source rectangle from an ImageSlot, then
 * adds a draw position, flip flags and an x/y scale that defaults to 1.0.
 */
public final class SpriteFrame {
    public int x;
    public int y;
    public int flipFlags;
	public Image image; // image frame
	public int width;
	public int height;
    public int offsetX;
    public int offsetY;
    public double scaleX = 1.0;
    public double scaleY = 1.0;

    public SpriteFrame(ImageSlot slot, int dx, int dy, double sx, double sy, int flags, boolean releasable) {
        x = dx;
        y = dy;
        flipFlags = flags;
        scaleX = sx;
        scaleY = sy;

        image = slot.image;
        width = slot.width;
        height = slot.height;
        offsetX = slot.posX;
        offsetY = slot.posY;
    }
}
