/*
 * Draws a page-change transition in which an animated effect shows at a point while the rest of
 * the screen is blacked out around a rectangular opening centred on it. The constructor allocates
 * five frame slots, loads an image for each, sizes the opening from the current frame and
 * publishes itself through the static instance. paint draws only once delay is zero or less, and
 * fills the whole screen black while the effect is hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PageTransition {
    public SpriteAnimation effect;
    public int delay;
    private int step = 0;
    private int holeWidth;
    private int holeHeight;
    private boolean opening;
    private boolean closing;
    private boolean paused;
    public boolean finished = false;
    /**
     * Holds the most recently constructed transition.
     */
    public static PageTransition instance;

    public PageTransition() {
        this.paused = this.closing = this.opening = false;
        this.holeWidth = this.holeHeight = 0;
        this.effect = new SpriteAnimation(0.0D, 0.0D, 0, 0);
        this.effect.allocFrames(5);

        for(int i = 0; i < this.effect.frames.length; ++i) {
            this.effect.addFrameFromPath("/EffectChangePage" + "/" + i + ".png");
        }

        this.effect.visible = false;
        // The opening is twice the frame's width and height and is set only here, so it stays the
        // same whatever frame is shown later.
        this.holeWidth = this.effect.frames[this.effect.frameIndex].getWidth() << 1;
        this.holeHeight = this.effect.frames[this.effect.frameIndex].getHeight() << 1;
        instance = this;
    }

    public final void paint(Graphics graphics) {
        if(this.delay <= 0) {
            if(this.effect.visible) {
                // black out everything around the opening centred on the effect
                graphics.setColor(0);
                // The left, top, right and bottom bands each reach one pixel into the opening;
                // half sizes use integer division before being added to the double position.
                graphics.fillRect(0, 0, (int)(this.effect.x - (double)(this.holeWidth / 2)) + 1, InputHandler.screenHeight);
                graphics.fillRect(0, 0, InputHandler.screenWidth, (int)(this.effect.y - (double)(this.holeHeight / 2)) + 1);
                graphics.fillRect((int)(this.effect.x + (double)(this.holeWidth / 2) - 1.0D), 0, (int)((double)InputHandler.screenWidth - this.effect.x + (double)(this.holeWidth / 2) + 1.0D), InputHandler.screenHeight);
                graphics.fillRect(0, (int)(this.effect.y + (double)(this.holeHeight / 2) - 1.0D), InputHandler.screenWidth, (int)((double)InputHandler.screenHeight - this.effect.y + (double)(this.holeHeight / 2) + 1.0D));
            } else {
                graphics.setColor(0);
                graphics.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
            }

            if(this.effect.visible) {
                this.effect.drawFrame(graphics, 40);
                this.effect.drawFrameRegion(graphics, 5, 36);
                this.effect.drawFrameRegion(graphics, 3, 20);
                this.effect.drawFrameRegion(graphics, 6, 24);
            }

        }
    }
}
