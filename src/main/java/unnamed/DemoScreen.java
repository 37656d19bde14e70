/*
 * Shows a hint overlay around the left player: a focus image beside the player, two animated
 * markers 90 px above and below its centre with wrapped hint text, and a position hint. onEnter
 * loads the images and load positions everything from the player's current coordinates. onUpdate
 * cycles the marker frames. Any key press or tap that PopupManager does not consume sets
 * GameConfig.sessionCounter to 1 and pops the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DemoScreen extends Page {

    private Image focusImage;
    private Image[] buttonImages;
    private SpriteAnimation upButton;
    private SpriteAnimation downButton;
    private String[] upLabels;
    private String[] downLabels;
    private int focusX;
    private int focusY;

    public DemoScreen() {
        this.load();
    }

    public final void load() {
        super.load();
        // focusX is the player's horizontal centre minus 50, so the markers placed at focusX + 50
        // sit exactly over that centre; focusY is the player's y.
        this.focusX = (int) (TrafficGame.getInstance().playerLeft.x
                + TrafficGame.getInstance().playerLeft.width
                / 2
                - 50.0);
        this.focusY = (int) TrafficGame.getInstance().playerLeft.y;
        this.upButton = new SpriteAnimation(this.focusX + 50, this.focusY - 90, 0, 0);
        this.upButton.setSize(16, 16);
        // Uses buttonImages, which only onEnter fills, so the three frames must be loaded before
        // this runs.
        this.upButton.setFrames(this.buttonImages);
        this.downButton = new SpriteAnimation(this.focusX + 50, this.focusY + 90, 0, 0);
        this.downButton.setSize(16, 16);
        this.downButton.setFrames(this.buttonImages);
        // The wrap width is the space right of where the label starts (marker x + 15), less a 20
        // px margin; e.g. screen width 240 and marker x 100 give 240 - 115 - 20 = 105 px.
        this.upLabels = Util.wrapText(UiTexts.tapAboveHint[0],
                (int) (InputHandler.screenWidth - (this.upButton.x + 15.0) - 20.0), true);
        this.downLabels = Util.wrapText(
                UiTexts.tapBelowHint[0],
                (int) (InputHandler.screenWidth - (this.downButton.x + 15.0) - 20.0), true);
    }

    public final void onEnter() {
        try {
            this.focusImage = Image.createImage("/Demo/focus.png");
            this.buttonImages = new Image[3];
            for (int i = 0; i < this.buttonImages.length; ++i) {
                this.buttonImages[i] = Image
                        .createImage(new StringBuffer().append("/Demo/nut_").append(i).append(".png")
                                .toString());
            }
        } catch (Exception e) {
        }

    }

    public final void onPause() {
    }

    public final void onStart() {
    }

    public final void onUpdate() {
        // Each marker advances one frame every third update: frameTick counts 1, 2, 3, then resets
        // to 0 as frameIndex steps, and frameIndex wraps to 0 at frameCount.
        if (this.upButton != null) {
            this.upButton.frameTick++;
            if (this.upButton.frameTick > 2) {
                this.upButton.frameTick = 0;
                this.upButton.frameIndex++;
                if (this.upButton.frameIndex >= this.upButton.frameCount) {
                    this.upButton.frameIndex = 0;
                }
            }
        }

        if (this.downButton != null) {
            this.downButton.frameTick++;
            if (this.downButton.frameTick > 2) {
                this.downButton.frameTick = 0;
                this.downButton.frameIndex++;
                if (this.downButton.frameIndex >= this.downButton.frameCount) {
                    this.downButton.frameIndex = 0;
                }
            }
        }
    }

    public final void onKeys(boolean[] keys, boolean[] heldKeys, int keyCode) {
        // PopupManager gets the input first; the screen closes only when it does not handle it.
        if (!PopupManager.handleKeyPress()) {
            GameConfig.sessionCounter = 1;
            SceneManager.getInstance().popScene();
        }
    }

    public final void onPointerPressed(int x, int y) {
        if (!PopupManager.pointerPressed(x, y)) {
            GameConfig.sessionCounter = 1;
            SceneManager.getInstance().popScene();
        }
    }

    public final void onPointerDragged(int x, int y) {
        PopupManager.pointerDragged(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        PopupManager.confirmTouchedButton();
    }

    public final void paintContent(Graphics graphics) {
        // Anchor 6 is VCENTER | LEFT, so the image's left edge is at focusX and it is vertically
        // centred on focusY.
        graphics.drawImage(this.focusImage, this.focusX, this.focusY, 6);
    }

    public final void paintOverlay(Graphics graphics) {
        TrafficGame.getInstance().playerLeft.render(graphics);
        this.upButton.drawFrame(graphics, 3);
        this.downButton.drawFrame(graphics, 3);
        // The position hint starts 95 px right of focusX and is drawn at focusY - 23 -
        // glyphHeight, one glyph plus 23 px above focusY.
        Util.drawBigTextWithOutline(graphics, UiTexts.playerPositionHint[0], this.focusX + 95,
                this.focusY - 23 - Util.bigFont.glyphHeight, 0, 16777215, 0);

        // Label lines are spaced glyphHeight + 3 and the block is centred on the marker's y: with
        // 3 lines and glyphHeight 12 the offset is 3 * 15 / 2 = 22, so lines are drawn at y - 22,
        // y - 7 and y + 8.
        for (int i = 0; i < this.upLabels.length; ++i) {
            Util.drawBigTextWithOutline(graphics, this.upLabels[i], (int) (this.upButton.x + 15.0),
                    (int) (this.upButton.y - this.upLabels.length
                            * (Util.bigFont.glyphHeight + 3) / 2
                            + i * (Util.bigFont.glyphHeight + 3)),
                    0, 16777215, 0);
        }

        for (int i = 0; i < this.downLabels.length; ++i) {
            Util.drawBigTextWithOutline(graphics, this.downLabels[i], (int) (this.downButton.x + 15.0),
                    (int) (this.downButton.y - this.downLabels.length
                            * (Util.bigFont.glyphHeight + 3) / 2
                            + i * (Util.bigFont.glyphHeight + 3)),
                    0, 16777215, 0);
        }

        // The popup layer is drawn last so it stays above the hint overlay.
        PopupManager.paint(graphics);
    }

    public final void onDestroy() {
    }
}
