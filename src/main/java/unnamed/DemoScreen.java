package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DemoScreen extends Page {

    private Image focusImage;
    private Image[] nutImages;
    private SpriteAnimation leftButton;
    private SpriteAnimation rightButton;
    private String[] leftLabels;
    private String[] rightLabels;
    private int buttonX;
    private int buttonY;

    public DemoScreen() {
        this.load();
    }

    public final void load() {
        super.load();
        this.buttonX = (int) (TrafficGame.getInstance().playerLeft.x
                + TrafficGame.getInstance().playerLeft.width
                / 2
                - 50.0);
        this.buttonY = (int) TrafficGame.getInstance().playerLeft.y;
        this.leftButton = new SpriteAnimation(this.buttonX + 50, this.buttonY - 90, 0, 0);
        this.leftButton.setSize(16, 16);
        this.leftButton.setFrames(this.nutImages);
        this.rightButton = new SpriteAnimation(this.buttonX + 50, this.buttonY + 90, 0, 0);
        this.rightButton.setSize(16, 16);
        this.rightButton.setFrames(this.nutImages);
        this.leftLabels = Util.wrapText(UiTexts.helpTapUp[0],
                (int) (InputHandler.screenWidth - (this.leftButton.x + 15.0) - 20.0), true);
        this.rightLabels = Util.wrapText(
                UiTexts.gridTapDown[0],
                (int) (InputHandler.screenWidth - (this.rightButton.x + 15.0) - 20.0), true);
    }

    public final void onEnter() {
        try {
            this.focusImage = Image.createImage("/Demo/focus.png");
            this.nutImages = new Image[3];
            for (int i = 0; i < this.nutImages.length; ++i) {
                this.nutImages[i] = Image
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
        if (this.leftButton != null) {
            this.leftButton.frameTick++;
            if (this.leftButton.frameTick > 2) {
                this.leftButton.frameTick = 0;
                this.leftButton.frameIndex++;
                if (this.leftButton.frameIndex >= this.leftButton.frameCount) {
                    this.leftButton.frameIndex = 0;
                }
            }
        }

        if (this.rightButton != null) {
            this.rightButton.frameTick++;
            if (this.rightButton.frameTick > 2) {
                this.rightButton.frameTick = 0;
                this.rightButton.frameIndex++;
                if (this.rightButton.frameIndex >= this.rightButton.frameCount) {
                    this.rightButton.frameIndex = 0;
                }
            }
        }
    }

    public final void onKeys(boolean[] keys, boolean[] heldKeys, int keyCode) {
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
        graphics.drawImage(this.focusImage, this.buttonX, this.buttonY, 6);
    }

    public final void paintOverlay(Graphics graphics) {
        TrafficGame.getInstance().playerLeft.render(graphics);
        this.leftButton.drawFrame(graphics, 3);
        this.rightButton.drawFrame(graphics, 3);
        Util.drawBigTextWithOutline(graphics, UiTexts.selfDescription[0], this.buttonX + 95,
                this.buttonY - 23 - Util.bigFont.glyphHeight, 0, 16777215, 0);

        for (int i = 0; i < this.leftLabels.length; ++i) {
            Util.drawBigTextWithOutline(graphics, this.leftLabels[i], (int) (this.leftButton.x + 15.0),
                    (int) (this.leftButton.y - this.leftLabels.length
                            * (Util.bigFont.glyphHeight + 3) / 2
                            + i * (Util.bigFont.glyphHeight + 3)),
                    0, 16777215, 0);
        }

        for (int i = 0; i < this.rightLabels.length; ++i) {
            Util.drawBigTextWithOutline(graphics, this.rightLabels[i], (int) (this.rightButton.x + 15.0),
                    (int) (this.rightButton.y - this.rightLabels.length
                            * (Util.bigFont.glyphHeight + 3) / 2
                            + i * (Util.bigFont.glyphHeight + 3)),
                    0, 16777215, 0);
        }

        PopupManager.paint(graphics);
    }

    public final void onDestroy() {
    }
}
