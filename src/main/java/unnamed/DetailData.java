/*
 * Holds the details of one store item for GameStoreScreen: its names, description, wrapped title
 * and description lines, image URLs with their loaded images, and a split x position. Other
 * classes reach the private fields through static get and set pairs, and each setter returns the
 * value it stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class DetailData
{
    MenuState item;
    int index;
    String shortName;
    String shortTitle;
    String description;
    private String[] descLines;
    private String[] titleLines;
    private String[] imageUrls;
    Image[] images;
    private int splitX;
    
    DetailData(final GameStoreScreen screen) {
        this.index = -1;
        this.images = null;
    }
    
    /**
     * Blanks each image and the URL at the same index, so imageUrls must be at least as long as
     * images. The array is then dropped and a collection is requested. When images is already
     * null, only the description is reset.
     */
    public final void clear() {
        this.description = "";
        if (this.images == null) {
            return;
        }
        for (int i = 0; i < this.images.length; ++i) {
            this.images[i] = null;
            this.imageUrls[i] = "";
        }
        this.images = null;
        System.gc();
    }
      
    static String[] getDescLines(DetailData data) {
        return data.descLines;
    }
    
    static int getSplitX(DetailData data) {
        return data.splitX;
    }
    
    static String[] getTitleLines(DetailData data) {
        return data.titleLines;
    }
    
    static String[] setDescLines(DetailData data, String[] value) {
        return data.descLines = value;
    }
    
    static String[] setTitleLines(DetailData data, String[] value) {
        return data.titleLines = value;
    }
    
    static int setSplitX(DetailData data, int value) {
        return data.splitX = value;
    }
    
    static String[] getImageUrls(DetailData data) {
        return data.imageUrls;
    }
    
    static String[] setImageUrls(DetailData data, String[] value) {
        return data.imageUrls = value;
    }
}
