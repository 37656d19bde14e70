/*
 * Builds an in-game menu of three stacked buttons drawn over a shared sign image. The buttons pop
 * back with match music, toggle music, or store both scores and end the game. onEnter loads the
 * images. load reads signImage and frameImage, sizes and positions the buttons, and loads two
 * frames for each from /stMenu. Key flags 12 and 13 move the selection and clamp at the ends, and
 * flag 16 or a tap on the already selected button runs handleAction with its index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends Page {

    private Image titleImage;
    private Image frameImage;
    private Image signImage;
    private Image[] soundIcons;
    private Image toolbarImage;
    private SpriteAnimation[] menuButtons;
    private int selectedIndex;
    private String[] menuLabels;
    private int menuX;
    private int menuY;
    private int buttonWidth;
    private int buttonHeight;
    private int frameOffset;

    public MainMenuScreen() {
        // The labels serve both as file-name stems for the button frames and as keys checked in
        // paintOverlay; their order is the action index that handleAction receives.
        this.menuLabels = new String[]{"stChoiTiep", "stAmThanh", "stThoat"};
        this.load();
    }

    public final void load() {
        this.selectedIndex = 0;
        super.load();
        this.buttonWidth = this.signImage.getWidth();
        // Buttons are spaced 10 px less than the sign's height, so each full-height sign drawn in
        // paintOverlay overlaps the next by 10 px.
        this.buttonHeight = this.signImage.getHeight() - 10;
        this.frameOffset = 0;
        this.menuX = InputHandler.screenWidth / 2 - this.buttonWidth / 2;
        // The first button sits 20 px below the top edge of the centred frame image.
        this.menuY = InputHandler.screenHeight / 2 - this.frameImage.getHeight() / 2 + 20;
        this.menuButtons = new SpriteAnimation[this.menuLabels.length];

        for (int i = 0; i < this.menuButtons.length; ++i) {
            this.menuButtons[i] = new SpriteAnimation(this.menuX,
                    this.menuY + i * this.buttonHeight, this.buttonWidth, this.buttonHeight);
            this.menuButtons[i].allocFrames(2);
            this.menuButtons[i].addFrameFromPath(
                    new StringBuffer().append("/stMenu/").append(this.menuLabels[i]).append("_0.png")
                            .toString());
            this.menuButtons[i].addFrameFromPath(
                    new StringBuffer().append("/stMenu/").append(this.menuLabels[i]).append("_1.png")
                            .toString());
        }

    }

    public final void onEnter() {
        // A failed load stops at that image and leaves it and every image after it null.
        try {
            this.titleImage = Image.createImage("/Menu/stTamDung.png");
            this.frameImage = Image.createImage("/ShowItem/khung.png");
            Image.createImage("/Menu/muiten.png");
            this.signImage = Image.createImage("/Menu/bangchu.png");
            this.soundIcons = new Image[2];
            this.soundIcons[0] = Image.createImage("/icon_toolbar/2_0.png");
            this.soundIcons[1] = Image.createImage("/icon_toolbar/3_0.png");
            this.toolbarImage = Image.createImage("/Menu/imgToolBar.png");
        } catch (Exception e) {
        }

    }

    public final void onPause() {
    }

    public final void onStart() {
    }

    /**
     * Index 0 pops this screen and restarts match music. Index 1 flips the global music flag.
     * Index 2 copies both players' goals into GameConfig, then opens scene 8, tears down the game
     * and plays win music when music is enabled.
     */
    private static void handleAction(int action) {
        switch (action) {
            case 0:
                SceneManager.getInstance().popScene();
                if (InputHandler.musicEnabled) {
                    SoundBank.matchMusic.play();
                }
                break;
            case 1:
                InputHandler.musicEnabled = !InputHandler.musicEnabled;
                break;
            case 2:
                GameConfig.scoreA = TrafficGame.getInstance().playerLeft.goals;
                GameConfig.scoreB = TrafficGame.getInstance().playerRight.goals;
                SceneManager.getInstance().openScene(8);
                TrafficGame.getInstance().onDestroy();
                if (InputHandler.musicEnabled) {
                    SoundBank.winMusic.play();
                }
        }

    }

    public final void onUpdate() {
        // Only the selected button animates, one frame every third update; paintOverlay resets the
        // others to frame 0.
        this.menuButtons[this.selectedIndex].frameTick++;
        if (this.menuButtons[this.selectedIndex].frameTick > 2) {
            this.menuButtons[this.selectedIndex].frameTick = 0;
            this.menuButtons[this.selectedIndex].frameIndex++;
            if (this.menuButtons[this.selectedIndex].frameIndex >= this.menuButtons[this.selectedIndex].frameCount) {
                this.menuButtons[this.selectedIndex].frameIndex = 0;
            }
        }
    }

    public final void onKeys(boolean[] keys, boolean[] heldKeys, int keyCode) {
        Util.remapKeyFlags(keys, heldKeys);
        if (!PopupManager.handleKeyPress()) {
            // The selection stops at the first and last button instead of wrapping.
            if (keys[12]) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                keys[12] = false;
            } else if (keys[13]) {
                ++this.selectedIndex;
                if (this.selectedIndex >= this.menuButtons.length) {
                    this.selectedIndex = this.menuButtons.length - 1;
                }

                keys[13] = false;
            } else if (keys[16]) {
                handleAction(this.selectedIndex);
                keys[16] = false;
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
        if (!PopupManager.pointerPressed(x, y)) {
            for (int i = 0; i < this.menuButtons.length; ++i) {
                // The first button whose hit rectangle contains the point wins; a tap on an
                // unselected button only selects it.
                if (x >= this.menuButtons[i].hitX
                        && x <= this.menuButtons[i].hitX + this.menuButtons[i].hitWidth
                        && y >= this.menuButtons[i].hitY
                        && y <= this.menuButtons[i].hitY + this.menuButtons[i].hitHeight) {
                    if (i == this.selectedIndex) {
                        handleAction(i);
                        return;
                    }

                    this.selectedIndex = i;
                    return;
                }
            }
        }

    }

    public final void onPointerDragged(int x, int y) {
        PopupManager.pointerDragged(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        PopupManager.confirmTouchedButton();
    }

    public final void paintContent(Graphics graphics) {
        graphics.drawImage(this.toolbarImage, InputHandler.screenWidth / 2, InputHandler.screenHeight, 33);
        graphics.drawImage(this.frameImage, InputHandler.screenWidth / 2, InputHandler.screenHeight / 2, 3);
        graphics.drawImage(this.titleImage, InputHandler.screenWidth / 2, 5, 17);
    }

    public final void paintOverlay(Graphics graphics) {
        // Drawing from last to first makes each higher button paint over the 10 px it shares with
        // the one below.
        for (int i = this.menuButtons.length - 1; i >= 0; --i) {
            if (i != this.selectedIndex) {
                this.menuButtons[i].frameIndex = 0;
            }

            graphics.drawImage(this.signImage, (int) this.menuButtons[i].x, (int) this.menuButtons[i].y,
                    20);
            this.menuButtons[i].drawFrame(graphics, 20);
            // The sound button gets an icon just past its right edge, vertically centred on the
            // sign (anchor 6 is VCENTER | LEFT): icon 0 while music is on, icon 1 while it is off.
            if (this.menuLabels[i].equals("stAmThanh")) {
                if (InputHandler.musicEnabled) {
                    graphics.drawImage(this.soundIcons[0],
                            (int) (this.menuButtons[i].x + this.buttonWidth),
                            (int) (this.menuButtons[i].y + this.signImage.getHeight() / 2), 6);
                } else {
                    graphics.drawImage(this.soundIcons[1],
                            (int) (this.menuButtons[i].x + this.buttonWidth),
                            (int) (this.menuButtons[i].y + this.signImage.getHeight() / 2), 6);
                }
            }
        }

    }

    public final void onDestroy() {
    }
}
