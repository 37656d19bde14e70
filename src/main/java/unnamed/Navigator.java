/*
 * Shows the high-score page. onEnter loads the background, title and frame images. load builds
 * table rows from GameConfig's parallel name, goal and computer-goal arrays and lays them out
 * around the screen centre using the frame image's size. onStart installs a right toolbar button
 * bound to a ScreenSwitchCommand, and all input is passed to PopupManager. Painting draws the
 * images first, then the table and any popups over them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Navigator extends Page
{
    private Image titleImage;
    private Image frameImage;
    private Image backgroundImage;
    private int centerX;
    private int centerY;
    private int frameWidth;
    private int frameHeight;
    private Vector rowNames;
    private Vector rowGoals;
    private Vector rowComGoals;
    private String[] rowScores;
    private int rowHeight;
    private int rowGap;
    private int titleX;
    private int titleY;
    
    public Navigator() {
        this.load();
    }
    
    @Override
	public final void load() {
        super.load();
        this.centerX = InputHandler.screenWidth / 2;
        this.centerY = InputHandler.screenHeight / 2;
        // frameImage must already be loaded here, because its size sets the column margins;
        // onEnter is the shown method that loads it.
        this.frameWidth = this.frameImage.getWidth();
        this.frameHeight = this.frameImage.getHeight();
        final String[] names = GameConfig.highScoreNames;
        final double[] goals = GameConfig.highScoreGoals;
        final double[] comGoals = GameConfig.highScoreComGoals;
        this.rowNames = new Vector();
        this.rowGoals = new Vector();
        this.rowComGoals = new Vector();
        final int length = names.length;
        // goals and comGoals must be at least as long as names. Empty names are skipped, so a row
        // index need not match its config index. Each text is cut to half the frame width less 35
        // px; a 200 px frame allows 65 px.
        for (int i = 0; i < length; ++i) {
            if (!names[i].equals("")) {
                this.rowNames.addElement(Util.truncateText(Util.bigFont, names[i], this.frameWidth / 2 - 35));
                this.rowGoals.addElement(Util.truncateText(Util.bigFont, new StringBuffer().append("").append((int)goals[i]).toString(), this.frameWidth / 2 - 35));
                this.rowComGoals.addElement(Util.truncateText(Util.bigFont, new StringBuffer().append("").append((int)comGoals[i]).toString(), this.frameWidth / 2 - 35));
            }
        }
        this.rowScores = new String[this.rowGoals.size()];
        for (int i = 0; i < this.rowScores.length; ++i) {
            // Joins the two truncated numbers as "goal - computer goal", so 3 and 1 give "3 - 1".
            // The joined text is then truncated again to the same width.
            this.rowScores[i] = Util.truncateText(Util.bigFont, new StringBuffer().append((String)this.rowGoals.elementAt(i)).append(" - ").append((String)this.rowComGoals.elementAt(i)).toString(), this.frameWidth / 2 - 35);
        }
        this.rowGap = 5;
        this.titleX = this.centerX;
        // The header sits 25 px below the frame's top edge: a 320 px high screen with a 240 px
        // frame gives 160 - 120 + 25 = 65.
        this.titleY = this.centerY - this.frameHeight / 2 + 25;
        this.rowHeight = Util.bigFont.glyphHeight;
    }
    
    @Override
	public final void onEnter() {
        try {
            this.backgroundImage = Image.createImage("/ChoiceTeams/bg.jpg");
            this.titleImage = Image.createImage("/Menu/stDiemCao.png");
            this.frameImage = Image.createImage("/ShowItem/khung.png");
        }
        catch (Exception ex) {
            return;
        }
    }
    
    @Override
	public final void onPause() {
    }
    
    @Override
	public final void onStart() {
        PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null, new ScreenSwitchCommand(this));
        PopupManager.rightButton.layout(-3, -1, -1, -1);
    }
    
    @Override
	public final void onUpdate() {
    }
    
    @Override
	public final void onKeys(final boolean[] keys, final boolean[] heldKeys, final int keyCode) {
        PopupManager.handleKeyPress();
    }
    
    @Override
	public final void onPointerPressed(final int x, final int y) {
        PopupManager.pointerPressed(x, y);
    }
    
    @Override
	public final void onPointerDragged(final int x, final int y) {
        PopupManager.pointerDragged(x, y);
    }
    
    @Override
	public final void onPointerReleased(final int x, final int y) {
        PopupManager.confirmTouchedButton();
    }
    
    @Override
	public final void paintContent(final Graphics g) {
        // Anchors 20, 3 and 17 are Graphics TOP|LEFT, HCENTER|VCENTER and TOP|HCENTER. The
        // background is placed from the corner, the frame is centred, and the title is centred 5
        // px below the top.
        g.drawImage(this.backgroundImage, 0, 0, 20);
        g.drawImage(this.frameImage, InputHandler.screenWidth / 2, InputHandler.screenHeight / 2, 3);
        g.drawImage(this.titleImage, InputHandler.screenWidth / 2, 5, 17);
    }
    
    @Override
	public final void paintOverlay(final Graphics g) {
        Util.drawBigTextWithOutline(g, "T\u00ean", this.titleX - this.frameWidth / 2 + 35, this.titleY, 0, 10027008, 16777215);
        Util.drawBigTextWithOutline(g, "T\u1ef7 s\u1ed1", this.titleX + this.frameWidth / 2 - 35, this.titleY, 1, 10027008, 16777215);
        g.setColor(6710988);
        g.drawRect(this.titleX - this.frameWidth / 2 + 35, this.titleY + this.rowHeight + 1, this.frameWidth - 70, 1);
        for (int i = 0; i < this.rowNames.size(); ++i) {
            // Row i is drawn i + 1 pitches below the header, where a pitch is the glyph height
            // plus the 5 px gap. With a 14 px glyph, the first row's name and score sit 22 px
            // below titleY, and the dash sits 24 px below it.
            Util.drawBigTextWithOutline(g, " - ", this.titleX, this.titleY + (i + 1) * (this.rowHeight + this.rowGap) + 5, 2, 16777215, 0);
            Util.drawBigTextWithOutline(g, (String)this.rowNames.elementAt(i), this.titleX - this.frameWidth / 2 + 35, this.titleY + (i + 1) * (this.rowHeight + this.rowGap) + 3, 0, 16777215, 0);
            Util.drawBigTextWithOutline(g, this.rowScores[i], this.titleX + this.frameWidth / 2 - 35, this.titleY + (i + 1) * (this.rowHeight + this.rowGap) + 3, 1, 16777215, 0);
        }
        // Popups are painted last so they cover the table.
        PopupManager.paint(g);
    }
    
    @Override
	public final void onDestroy() {
    }
}
