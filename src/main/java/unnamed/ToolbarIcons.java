/*
 * Holds the 13 toolbar icon animations in a static array. Each is loaded with the frames from
 * /icon_toolbar/<index>_<frame>.png and sized from its first frame. The iconSlot fields are fixed
 * indexes into that array. load must run before the icons are used, and release frees the frames
 * of each loaded icon and drops the array.
 */
package unnamed;

public final class ToolbarIcons {

	public static int iconSlot0;
    public static int iconSlot1;
    public static int iconSlot4;
    public static int iconSlot5;
    public static int iconSlot6;
    public static int iconSlot9;
    public static int iconSlot10;
    public static int iconSlot11;
    public static int iconSlot12;
   
    public static SpriteAnimation icons[] = new SpriteAnimation[13];
    static {
        ToolbarIcons.iconSlot0 = 0;
        ToolbarIcons.iconSlot1 = 1;
        ToolbarIcons.iconSlot4 = 4;
        ToolbarIcons.iconSlot5 = 5;
        ToolbarIcons.iconSlot6 = 6;
        ToolbarIcons.iconSlot9 = 9;
        ToolbarIcons.iconSlot10 = 10;
        ToolbarIcons.iconSlot11 = 11;
        ToolbarIcons.iconSlot12 = 12;
       
    }
    
    public static void load() {
        try {
            // An exception stops this loop and is only printed, so the icons after the failing one
            // stay null.
            for (int i = 0; i < ToolbarIcons.icons.length; ++i) {
                ToolbarIcons.icons[i] = new SpriteAnimation(0.0, 0.0, 0, 0);
                ToolbarIcons.icons[i].allocFrames(2);
                for (int j = 0; j < ToolbarIcons.icons[i].frames.length; ++j) {
                    ToolbarIcons.icons[i].addFrameFromPath("/icon_toolbar/" + i + "_" + j + ".png");
                }
                ToolbarIcons.icons[i].setSize(ToolbarIcons.icons[i].frames[0].getWidth(), ToolbarIcons.icons[i].frames[0].getHeight());
            }
            new SpriteLoader().load("/icon_toolbar/select.sprite");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    public static void release() {
        for (int i = 0; i < ToolbarIcons.icons.length; ++i) {
            if (ToolbarIcons.icons[i] != null) {
                ToolbarIcons.icons[i].releaseFrames();
            }
        }
        // After this, icons is null and any later access to it throws.
        ToolbarIcons.icons = null;
       
    }
}
