/*
 * Loads shared UI images once: the toolbar icons, the shadow image, and two popup frame styles of
 * eight pieces each from /popup/style_1 and /popup/style_2. The static block sizes both piece
 * arrays before any call, so the loops can rely on their lengths.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Assets
{
    public static Image[] style1Pieces;
    public static Image[] style2Pieces;
    public static Image shadowImage;
    
    public static void loadImages() {
        try {
            ToolbarIcons.load();
            Image.createImage("/others/sub.png");
            Assets.shadowImage = Image.createImage("/others/shadow.png");
            Image.createImage("/others/info.png");
            for (int count = Assets.style1Pieces.length, i = 0; i < count; ++i) {
                Assets.style1Pieces[i] = Image.createImage(new StringBuffer().append("/popup/style_1/piece_").append(i).append(".png").toString());
            }
            for (int count = Assets.style2Pieces.length, i = 0; i < count; ++i) {
                Assets.style2Pieces[i] = Image.createImage(new StringBuffer().append("/popup/style_2/piece_").append(i).append(".png").toString());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.log(new StringBuffer().append("--- Loi load hinh ").append(0).append(" ---").toString());
            Logger.log(e.toString());
        }
    }
    
    public static void releaseAll() {
        ToolbarIcons.release();
    }
    
    static {
        Assets.shadowImage = null;
        Assets.style1Pieces = new Image[8];
        Assets.style2Pieces = new Image[8];
    }
}
