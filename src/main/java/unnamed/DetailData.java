package unnamed;

import javax.microedition.lcdui.Image;

final class DetailData
{
    StoreItem item;
    int selectedIndex;
    String title;
    String subtitle;
    String message;
    private String[] texts;
    private String[] names;
    private String[] paths;
    Image[] images;
    private int loadedCount;
    
    DetailData(final GameStoreScreen gameStoreScreen1) {
        this.selectedIndex = -1;
        this.images = null;
    }
    
    public final void release() {
        this.message = "";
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
      
    static String[] getTexts(DetailData data) {
        return data.texts;
    }
    
    static int getLoadedCount(DetailData data) {
        return data.loadedCount;
    }
    
    static String[] getNames(DetailData data) {
        return data.names;
    }
    
    static String[] setTexts(DetailData data, String[] value) {
        return data.texts = value;
    }
    
    static String[] setNames(DetailData data, String[] value) {
        return data.names = value;
    }
    
    static int setLoadedCount(DetailData data, int value) {
        return data.loadedCount = value;
    }
    
    static String[] getPaths(DetailData data) {
        return data.paths;
    }
    
    static String[] setPaths(DetailData data, String[] value) {
        return data.paths = value;
    }
}
