package unnamed;

import javax.microedition.lcdui.Image;

final class DetailData
{
    MenuState item;
    int index;
    String shortName;
    String shortTitle;
    String description;
    private String[] texts;
    private String[] names;
    private String[] paths;
    Image[] images;
    private int loadedCount;
    
    DetailData(final GameStoreScreen gameStoreScreen1) {
        this.index = -1;
        this.images = null;
    }
    
    public final void clear() {
        this.description = "";
        if (this.images == null) {
            return;
        }
        for (int i = 0; i < this.images.length; ++i) {
            this.images[i] = null;
            this.paths[i] = "";
        }
        this.images = null;
        System.gc();
    }
      
    static String[] getDescLines(DetailData data) {
        return data.texts;
    }
    
    static int getSplitX(DetailData data) {
        return data.loadedCount;
    }
    
    static String[] getTitleLines(DetailData data) {
        return data.names;
    }
    
    static String[] setDescLines(DetailData data, String[] value) {
        return data.texts = value;
    }
    
    static String[] setTitleLines(DetailData data, String[] value) {
        return data.names = value;
    }
    
    static int setSplitX(DetailData data, int value) {
        return data.loadedCount = value;
    }
    
    static String[] getImageUrls(DetailData data) {
        return data.paths;
    }
    
    static String[] setImageUrls(DetailData data, String[] value) {
        return data.paths = value;
    }
}
