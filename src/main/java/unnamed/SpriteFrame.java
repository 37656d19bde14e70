package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    public int offsetX;
    public int offsetY;
    public int spriteIndex;
	public Image image; // image frame
	public int width;
	public int height;
    public int sourceX;
    public int sourceY;
    public double scaleX = 1.0;
    public double scaleY = 1.0;

    public SpriteFrame(ImageSlot slot, int offset_x, int offset_y, double scale_x, double scale_y, int sprite_index, boolean releasable) {
        offsetX = offset_x;
        offsetY = offset_y;
        spriteIndex = sprite_index;
        scaleX = scale_x;
        scaleY = scale_y;

        image = slot.image;
        width = slot.width;
        height = slot.height;
        sourceX = slot.sourceX;
        sourceY = slot.sourceY;
    }
}
