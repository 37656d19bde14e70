/*
 * Holds sprite state for one animated object: a per-instance image list filled through addImage, a
 * double position and velocity, and an integer hit box, draw offset, z order and state.
 * loadPlayerImages fills two image sets that all instances share, three frames each, from the
 * /Players/ resources.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Animation
{
    public static Image[] bichoangImages;
    public static Image[] hutbanhImages;
    public int frameIndex;
    public int imageCount;
    public Image[] images;
    public double posX;
    public double posY;
    public double velX;
    public double velY;
    public int hitWidth;
    public int hitHeight;
    public int offsetX;
    public int offsetY;
    public int zOrder;
    public int state;
    public double speedX;
    public double speedY;
    public boolean active;
    
    /**
     * Each set loads only while its array is null. Any exception is swallowed. The array is
     * assigned before its loop, so a failure leaves the remaining slots null, and later calls do
     * not retry that set.
     */
    public static void loadPlayerImages() {
        try {
            if (Animation.bichoangImages == null) {
                Animation.bichoangImages = new Image[3];
                for (int i = 0; i < Animation.bichoangImages.length; ++i) {
                    Animation.bichoangImages[i] = Image.createImage(new StringBuffer().append("/Players/hu_bichoang_").append(i).append(".png").toString());
                }
            }
            if (Animation.hutbanhImages == null) {
                Animation.hutbanhImages = new Image[3];
                for (int i = 0; i < Animation.hutbanhImages.length; ++i) {
                    Animation.hutbanhImages[i] = Image.createImage(new StringBuffer().append("/Players/hu_hutbanh_").append(i).append(".png").toString());
                }
            }
        }
        catch (Exception ex) {}
    }
    
    public final void allocateImages(final int count) {
        this.images = new Image[19];
    }
    
    public final void addImage(final String path) {
        try {
            // allocateImages must run first. The array has 19 slots, so a twentieth call throws
            // ArrayIndexOutOfBoundsException, which this catch does not handle. The index is taken
            // before createImage runs, so an IOException still advances imageCount and leaves a
            // null slot.
            this.images[this.imageCount++] = Image.createImage(path);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void setPosition(final double x, final double y) {
        this.posX = x;
        this.posY = y;
    }
    
    public final void setVelocity(final double vx, final double vy) {
        this.velX = vx;
        this.velY = vy;
    }
    
    public final void setHitBox(final int width, final int height) {
        this.hitWidth = 46;
        this.hitHeight = 45;
    }
    
    public final void setOffset(final int ox, final int oy) {
        this.offsetX = ox;
        this.offsetY = oy;
    }
}
