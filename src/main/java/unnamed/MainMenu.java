/*
 * Drives the title screen and main menu: an intro in which the title drops in and a piece slides
 * in from the right, then two phases that swap the popup buttons and show or hide a scrolling list
 * of menu signs. phase picks the screen (1 for the title with three buttons, 0 for the list with
 * one), and slideState drives the moves between them. onUpdate advances every animation once per
 * frame through updateSlide. Key and pointer input is handled only while slideState is 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends Page {

    /**
     * Read once at construction; it decides whether load adds the stGameKhac entry to the list.
     */
    private boolean showMoreGames;
    private Image backgroundImage;
    private Image logo;
    private Image toolBar;
    /**
     * Index 0 is the sliding piece sprite's frame; index 1 is drawn beside that sprite in
     * paintContent.
     */
    private Image pieceImages[];
    private Image signImage;
    /**
     * Index 0 is shown while music is on and index 1 while it is off, beside the stAmThanh sign.
     */
    private Image soundIcons[];
    /**
     * Keys of the menu entries; each key names that entry's two frame images under /stMenu/ and
     * selects its action in activateItem.
     */
    private Vector menuItems;
    private int selectedIndex;
    private int menuX;
    private int menuY;
    private int itemIndex;
    /**
     * Vertical step between signs: 10 px less than the sign image height, so adjacent signs
     * overlap by 10 px.
     */
    private int itemHeight;
    private int itemWidth;
    private SpriteAnimation titleSprite;
    private SpriteAnimation pieceSprite;
    private SpriteAnimation menuSprites[];
    /**
     * Vertical offset added to the popup buttons in paintOverlay while slideState is non-zero; 0
     * means at rest, 120 means fully lowered.
     */
    private Vector2D slideMotion;
    public int slideSpeed;
    /**
     * Vertical offset of the menu list; 0 shows it in place, and the negative start value set in
     * updateSlide puts every sign above the clip edge at the logo's bottom.
     */
    private Vector2D scrollMotion;
    public int scrollSpeed;
    /**
     * 0 means idle and accepting input, 1 means moving from the title to the list, and 2 means the
     * intro or the move back to the title.
     */
    public int slideState;
    private int phase;

    public MainMenu() {
        showMoreGames = InputHandler.storeEnabled;
        load();
    }

    /**
     * Resets to the title phase with the intro running, then rebuilds the list and sprites; it
     * reads logo, signImage and pieceImages, so those images must be loaded before the code after
     * super.load() runs.
     */
    public final void load() {
        phase = 1;
        slideState = 2;
        super.load();
        menuItems = new Vector();
        menuItems.addElement("stAmThanh");
        menuItems.addElement("stGioiThieu");
        if(showMoreGames)
            menuItems.addElement("stGameKhac");
        menuItems.addElement("stDiemCao");
        selectedIndex = 0;
        itemIndex = 0;
        itemWidth = signImage.getWidth();
        itemHeight = signImage.getHeight() - 10;
        // With a 200 px logo drawn at x 10 and 100 px signs, menuX is 10 + 100 - 50 - 13 = 47,
        // placing the signs roughly under the logo's centre; the list starts at the logo's bottom
        // edge.
        menuX = 10 + logo.getWidth() / 2 - itemWidth / 2 - 13;
        menuY = logo.getHeight();
        // One sprite per entry, each with two frames (_0 and _1) that alternate only while that
        // entry is selected.
        menuSprites = new SpriteAnimation[menuItems.size()];
        for(int i = 0; i < menuSprites.length; i++)
        {
            menuSprites[i] = new SpriteAnimation(menuX, menuY + i * itemHeight, itemWidth, itemHeight);
            menuSprites[i].allocFrames(2);
            menuSprites[i].addFrameFromPath((new StringBuffer()).append("/stMenu/").append((String)menuItems.elementAt(i)).append("_0.png").toString());
            menuSprites[i].addFrameFromPath((new StringBuffer()).append("/stMenu/").append((String)menuItems.elementAt(i)).append("_1.png").toString());
        }

        scrollMotion = new Vector2D();
        // Always true here since slideState was just set to 2: the title starts just above the
        // screen moving down (direction 3), the piece starts past the right edge moving left
        // (direction 4), and the buttons start lowered by half the screen height.
        if(slideState == 2)
        {
            titleSprite = new SpriteAnimation(10D, 0 - logo.getHeight(), logo.getWidth(), logo.getHeight());
            titleSprite.allocFrames(1);
            titleSprite.addFrame(logo);
            titleSprite.setSize(logo.getWidth(), logo.getHeight());
            // A true finished flag means the sprite is still moving; onUpdate sets it false once
            // the sprite comes to rest.
            titleSprite.finished = true;
            titleSprite.direction = 3;
            titleSprite.moveStep = 0;
            pieceSprite = new SpriteAnimation(InputHandler.screenWidth + 30 + pieceImages[0].getWidth(), InputHandler.screenHeight, pieceImages[0].getWidth(), pieceImages[0].getHeight());
            pieceSprite.allocFrames(1);
            pieceSprite.addFrame(pieceImages[0]);
            pieceSprite.setSize(pieceImages[0].getWidth(), pieceImages[0].getHeight());
            pieceSprite.finished = true;
            pieceSprite.direction = 4;
            pieceSprite.moveStep = 0;
            slideMotion = new Vector2D();
            slideMotion.set(0.0D, InputHandler.screenHeight / 2);
            slideSpeed = 5;
        }
    }

    /**
     * Loads every image that load and the paint methods read.
     */
    public final void onEnter() {
        try {
            backgroundImage = Image.createImage("/MainMenu/bg.jpg");
            logo = Image.createImage("/MainMenu/stGameName.png");
            toolBar = Image.createImage("/Menu/imgToolBar.png");
            pieceImages = new Image[2];
            pieceImages[0] = Image.createImage("/MainMenu/piece_0.png");
            pieceImages[1] = Image.createImage("/MainMenu/piece_1.png");
            signImage = Image.createImage("/Menu/bangchu.png");
            soundIcons = new Image[2];
            soundIcons[0] = Image.createImage("/icon_toolbar/2_0.png");
            soundIcons[1] = Image.createImage("/icon_toolbar/3_0.png");
        }
        catch(Exception exception) { }
    }

    public final void onPause() {}

    /**
     * The title phase gets centre, right and left buttons bound to actions that take this page;
     * the list phase replaces only the right button. The centre button sits its icon height plus
     * 15 px above the screen bottom.
     */
    public final void onStart() {
        if(phase == 1) {
            PopupManager.centerButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot6], null, new LaunchAction(this));
            PopupManager.centerButton.layout(-2, (InputHandler.screenHeight - 5) - ToolbarIcons.icons[ToolbarIcons.iconSlot6].height - 10, -1, -1);
            PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot11], null, new EasyModeAction(this));
            PopupManager.rightButton.layout(-3, -1, -1, -1);
            PopupManager.leftButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot12], null, new SetupScreenAction(this));
            PopupManager.leftButton.layout(-1, -1, -1, -1);
        } else
        if(phase == 0) {
            PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null, new HardModeAction(this));
            PopupManager.rightButton.layout(-3, -1, -1, -1);
        }
    }

    public final void onUpdate() {
        if(phase == 1){
            // Title bounce with a step that grows by 1 each frame: with a 60 px logo, y runs from
            // -60 upward by 1, 2, 3 and so on, passing 30 at step 13 (y 31). The step then halves
            // to 6, and the title rises by 7, 8, 9 and 10 to reach -3, which is clamped to 5 and
            // ends the bounce.
            if(titleSprite.finished && slideState == 2) {
                if(titleSprite.direction == 3) {
                    titleSprite.moveStep++;
                    titleSprite.y += titleSprite.moveStep;
                    if(titleSprite.y > 30D) {
                        titleSprite.moveStep /= 2;
                        titleSprite.direction = 1;
                    }
                } else 
                if(titleSprite.direction == 1) {
                    titleSprite.moveStep++;
                    titleSprite.y -= titleSprite.moveStep;
                    if(titleSprite.y < 5D) {
                        titleSprite.y = 5D;
                        titleSprite.finished = false;
                    }
                }
            }
            // Same bounce along x: the piece moves left with a growing step until it drops below
            // screenWidth + 10, then halves the step and moves right until it is clamped at its
            // rest position, screenWidth + 30.
            if(pieceSprite.finished && slideState == 2) {
                if(pieceSprite.direction == 4) {
                    pieceSprite.moveStep++;
                    pieceSprite.x -= pieceSprite.moveStep;
                    if(pieceSprite.x < (double)(InputHandler.screenWidth + 30) - 20D) {
                        pieceSprite.moveStep /= 2;
                        pieceSprite.direction = 2;
                    }
                } else 
                if(pieceSprite.direction == 2) {
                    pieceSprite.moveStep++;
                    pieceSprite.x += pieceSprite.moveStep;
                    if(pieceSprite.x > (double)(InputHandler.screenWidth + 30)) {
                        pieceSprite.x = InputHandler.screenWidth + 30;
                        pieceSprite.finished = false;
                    }
                }
            }
            updateSlide();
            // The intro ends, and input is accepted, once both sprites rest and the button offset
            // is exactly 0, a value that updateSlide's clamp always lands on.
            if(slideState != 0 && !titleSprite.finished && !pieceSprite.finished)
	            if(slideState == 2)
	                if(slideMotion.y == 0.0D)
	                    slideState = 0;
        } else
        if(phase == 0){
            // Entering the list: the list scrolls down from its hidden start with a growing step
            // until it is clamped at 0.
            if(slideState == 1) {
                if(phase == 0 && scrollMotion.y < 0.0D) {
                    scrollSpeed++;
                    scrollMotion.y += scrollSpeed;
                    if(scrollMotion.y >= 0.0D)
                        scrollMotion.y = 0.0D;
                }
            } else
            if(slideState == 2 && phase == 0 && scrollMotion.y > (double)menuY - (double)(menuSprites.length + 1) * (double)itemHeight) {
                scrollSpeed++;
                scrollMotion.y -= scrollSpeed;
                if(scrollMotion.y <= (double)menuY - (double)(menuSprites.length + 1) * (double)itemHeight)
                    scrollMotion.y = (double)menuY - (double)(menuSprites.length + 1) * (double)signImage.getHeight();
            }
            updateSlide();
            // A transition ends only when both offsets reach their exact targets. When leaving the
            // list, the phase flips to the title, its buttons are rebuilt and slideSpeed is reset;
            // slideState stays 2, so the phase-1 branch then raises the buttons to 0 and sets
            // slideState to 0.
            if(slideState != 0 && !titleSprite.finished && !pieceSprite.finished)
                if(slideState == 1) {
                    if(slideMotion.y == 0.0D && scrollMotion.y == 0.0D)
                        slideState = 0;
                } else
                if(slideState == 2 && slideMotion.y == 120D && scrollMotion.y == (double)menuY - (double)(menuSprites.length + 1) * (double)signImage.getHeight()) {
                    phase = 1;
                    PopupManager.reset();
                    onStart();
                    slideSpeed = 5;
                }
            // Cycle the highlighted item's animation frames
            menuSprites[selectedIndex].frameTick++;
            // frameTick goes 1, 2, 3 and resets on 3, so the frame changes every third update and
            // wraps after frameCount frames.
            if(menuSprites[selectedIndex].frameTick > 2) {
                menuSprites[selectedIndex].frameTick = 0;
                menuSprites[selectedIndex].frameIndex++;
                if(menuSprites[selectedIndex].frameIndex >= menuSprites[selectedIndex].frameCount)
                    menuSprites[selectedIndex].frameIndex = 0;
            }
        }
    }

    // Eases the toolbar slide offset toward its target for the current state and phase
    private void updateSlide() {
        // With slideState 2, the target is 120 outside the title phase and 0 inside it. The step
        // grows while moving toward the target and may overshoot; coming back, the step shrinks
        // and the value is clamped. With a 320 px screen, the intro's 160 drops by 6, 7 and so on
        // up to 19 to reach -15, then rises by 18 to 3, which is clamped to 0.
        if(slideState == 2)
        {
            if(phase != 1)
            {
                if(slideMotion.y < 120D)
                {
                    slideSpeed++;
                    slideMotion.y += slideSpeed;
                    return;
                } else
                if(slideMotion.y > 120D)
                {
                    slideSpeed--;
                    slideMotion.y -= slideSpeed;
                    if(slideMotion.y <= 120D)
                        slideMotion.y = 120D;
                    return;
                }
            } else
            {
                if(slideMotion.y > 0.0D)
                {
                    slideSpeed++;
                    slideMotion.y -= slideSpeed;
                    return;
                } else
                if(slideMotion.y < 0.0D)
                {
                    slideSpeed--;
                    slideMotion.y += slideSpeed;
                    if(slideMotion.y > 0.0D)
                        slideMotion.y = 0.0D;
                    return;
                }
            }
        } else
        if(slideState == 1)
            if(phase != 0)
            {
                // Title phase with slideState 1: the buttons are lowered toward 120, overshooting
                // and then coming back.
                if(slideMotion.y < 120D)
                {
                    slideSpeed++;
                    slideMotion.y += slideSpeed;
                    return;
                }
                if(slideMotion.y > 120D)
                {
                    slideSpeed--;
                    slideMotion.y -= slideSpeed;
                    // Reaching 120 switches to the list phase, rebuilds that phase's buttons and
                    // parks the list at menuY minus n + 1 sign heights, from where onUpdate
                    // scrolls it down.
                    if(slideMotion.y <= 120D)
                    {
                        slideMotion.y = 120D;
                        phase = 0;
                        PopupManager.reset();
                        onStart();
                        slideSpeed = 5;
                        scrollMotion.set(0.0D, (double)menuY - (double)(menuSprites.length + 1) * (double)signImage.getHeight());
                        scrollSpeed = 5;
                    }
                    return;
                }
            } else
            {
                // List phase with slideState 1: the buttons rise back to 0 the same way,
                // overshooting and then being clamped.
                if(slideMotion.y > 0.0D)
                {
                    slideSpeed++;
                    slideMotion.y -= slideSpeed;
                    return;
                }
                if(slideMotion.y < 0.0D)
                {
                    slideSpeed--;
                    slideMotion.y += slideSpeed;
                    if(slideMotion.y > 0.0D)
                        slideMotion.y = 0.0D;
                }
            }
    }

    public final void onKeys(boolean keys[], boolean heldKeys[], int key) {
        // List navigation runs only in the list phase, and only when PopupManager.handleKeyPress
        // returns false for the key.
        if(slideState == 0) {
            Util.remapKeyFlags(keys, heldKeys);
            if(!PopupManager.handleKeyPress() && phase == 0) {
                // Flag 12 moves the selection back and flag 13 moves it forward, each wrapping at
                // the ends; flag 16 activates the selection. Each handled flag is cleared so the
                // press is acted on once.
                if(keys[12]) {
                    selectedIndex--;
                    if(selectedIndex < 0)
                        selectedIndex = menuItems.size() - 1;
                    keys[12] = false;
                } else 
                if(keys[13]) {
                    selectedIndex++;
                    if(selectedIndex >= menuItems.size())
                        selectedIndex = 0;
                    keys[13] = false;
                } else
                if(keys[16]) {
                    activateItem(selectedIndex);
                    keys[16] = false;
                }
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
        // A tap on an unselected sign selects it, and a tap on the selected sign activates it. Hit
        // boxes are compared with raw pointer coordinates, and the entry transition ends only once
        // the scroll offset is 0. Bounds are inclusive, and only the first hit counts.
        if(slideState == 0 && !PopupManager.pointerPressed(x, y) && phase == 0)
            for(int k = 0; k < menuSprites.length; k++)
                if(x >= menuSprites[k].hitX && x <= menuSprites[k].hitX + menuSprites[k].hitWidth && y >= menuSprites[k].hitY && y <= menuSprites[k].hitY + menuSprites[k].hitHeight) {
                    if(k == selectedIndex)
                        activateItem(k);
                    else
                        selectedIndex = k;
                    return;
                }
    }

    public final void onPointerDragged(int x, int y) {
        // Drags and releases reach the popup manager only while slideState is 0; a release
        // confirms the touched button.
        if(slideState == 0)
            PopupManager.pointerDragged(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        if(slideState == 0)
            PopupManager.confirmTouchedButton();
    }

    /**
     * Dispatches on the entry key: three keys open a numbered scene, and stAmThanh flips
     * musicEnabled, then releases or plays the menu track to match; any other key does nothing.
     */
    private void activateItem(int index) {
        if(((String)menuItems.elementAt(index)).equals("stGioiThieu"))
            SceneManager.getInstance().openScene(3);
        else
        if(((String)menuItems.elementAt(index)).equals("stDiemCao"))
            SceneManager.getInstance().openScene(9);
        else
        if(((String)menuItems.elementAt(index)).equals("stAmThanh")) {
            InputHandler.musicEnabled = !InputHandler.musicEnabled;
            if(!InputHandler.musicEnabled)
                SoundBank.menuMusic.release();
            else
                SoundBank.menuMusic.play();
        } else
        if(((String)menuItems.elementAt(index)).equals("stGameKhac"))
            SceneManager.getInstance().openScene(6);
    }

    public final void paintContent(Graphics g) {
        // Draws a solid fill, then the background and toolbar images anchored bottom-centre (33),
        // the title from its top-left (20) and the piece from its bottom-right (40). The second
        // piece image follows the piece sprite, shifted left by its width less 20 and up by a
        // third of its height.
        g.setColor(0x330066);
        g.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
        g.drawImage(backgroundImage, InputHandler.screenWidth >> 1, InputHandler.screenHeight, 33);
        g.drawImage(toolBar, InputHandler.screenWidth >> 1, InputHandler.screenHeight, 33);
        titleSprite.drawFrame(g, 20);
        pieceSprite.drawFrameRegion(g, 2, 40);
        g.drawImage(pieceImages[1], (int)(pieceSprite.x - pieceSprite.width + 20D), (int)(pieceSprite.y - (double)(pieceImages[0].getHeight() / 3)), 40);
    }

    public final void paintOverlay(Graphics g) {
        // In the list phase, draws the signs shifted by the scroll offset and clipped below the
        // logo, then undoes both the shift and the clip so the buttons and later drawing are
        // unaffected.
        if(phase == 0)
        {
            g.setClip(0, logo.getHeight(), InputHandler.screenWidth, InputHandler.screenHeight);
            g.translate((int)scrollMotion.x, (int)scrollMotion.y);
            // Drawn last to first so each sign covers the 10 px overlap of the one after it; every
            // sign except the selected one is reset to frame 0.
            for(int i = menuSprites.length - 1; i >= 0; i--)
            {
                if(i != selectedIndex)
                    menuSprites[i].frameIndex = 0;
                g.drawImage(signImage, (int)menuSprites[i].x, (int)menuSprites[i].y, 20 | Graphics.TOP);
                menuSprites[i].drawFrame(g, 20 | Graphics.TOP);
                // The music icon sits just right of the sign, vertically centred on it (anchor 6).
                if(((String)menuItems.elementAt(i)).equals("stAmThanh"))
                    if(InputHandler.musicEnabled)
                        g.drawImage(soundIcons[0], (int)((double)itemWidth + menuSprites[i].x), (int)(menuSprites[i].y + signImage.getHeight() / 2), 6);
                    else
                        g.drawImage(soundIcons[1], (int)((double)itemWidth + menuSprites[i].x), (int)(menuSprites[i].y + signImage.getHeight() / 2), 6);
            }

            g.translate((int)(0.0D - scrollMotion.x), (int)(0.0D - scrollMotion.y));
            g.setClip(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
        }
        // The buttons are shifted by the slide offset only while a transition runs, and the shift
        // is undone right after.
        if(slideState != 0)
            g.translate((int)slideMotion.x, (int)slideMotion.y);
        PopupManager.paint(g);
        if(slideState != 0)
            g.translate((int)(0.0D - slideMotion.x), (int)(0.0D - slideMotion.y));
    }

    public final void onDestroy() {}



}
