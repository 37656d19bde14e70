/*
 * Holds an image taken from a ScaledImage, together with a position and a size; the filePath
 * argument is not stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageSlot {

    public Image image;
    public int posX;
    public int posY;
    public int width;
    public int height;

    public ImageSlot(String filePath, ScaledImage scaledImage, int posX, int posY, int width, int height) {
        this.image = scaledImage.image;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }
}
