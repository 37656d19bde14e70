package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ScaledImage {

    public Image image;

    public ScaledImage(int id, String imgPath, int mode, double width, double height, boolean scaled) {
        // Image loader
        try {
            this.image = Image.createImage("/" + imgPath);
            if (scaled) {
                this.image = Util.scaleImage(this.image, (int) (this.image.getWidth() * width), (int) (this.image.getHeight() * height));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
