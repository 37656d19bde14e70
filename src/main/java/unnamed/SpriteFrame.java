package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    public int x;
    public int y;
    public int index;
	public Image image; // image frame
	public int width;
	public int height;
    public int offsetX;
    public int offsetY;
    public double scaleX = 1.0;
    public double scaleY = 1.0;

    public SpriteFrame(ImageSlot slot, int offset_x, int offset_y, double scale_x, double scale_y, int sprite_index, boolean releasable) {
        x = offset_x;
        y = offset_y;
        index = sprite_index;
        scaleX = scale_x;
        scaleY = scale_y;

        image = slot.image;
        width = slot.width;
        height = slot.height;
        offsetX = slot.posX;
        offsetY = slot.posY;
    }
}
