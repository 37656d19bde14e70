/*
 * Loads an image resource, prefixing the path with "/", and can resize it by separate x and y
 * factors. For example, a 100 px width at 1.5 becomes 150. If loading throws IOException, the
 * trace is printed and image stays null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ScaledImage {

    public Image image;

    public ScaledImage(int id, String imgPath, int mode, double scaleX, double scaleY, boolean scaled) {
        // Image loader
        try {
            this.image = Image.createImage("/" + imgPath);
            if (scaled) {
                this.image = Util.scaleImage(this.image, (int) (this.image.getWidth() * scaleX), (int) (this.image.getHeight() * scaleY));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
