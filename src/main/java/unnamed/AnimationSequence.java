package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cycles through frames in order; each frame's tickDelay decides when to move on to the next one.
 */
public final class AnimationSequence {

    private PartDrawer[] frames;
    private int frameIndex;
    private PartDrawer currentFrame;

    public AnimationSequence(String name, PartDrawer[] frames) {
        this.frames = frames;
        this.frameIndex = 0;
        // Frames must hold at least one element, or this index throws
        // ArrayIndexOutOfBoundsException.
        this.currentFrame = this.frames[this.frameIndex];
    }

    /**
     * Advances to the next frame when the current one has finished.
     * @return true when the sequence wrapped around to the first frame
     */
    public final boolean advance() {
      
        if (this.currentFrame.tickDelay()) {
            ++this.frameIndex;
            
            // Returns true only on the tick that wraps, so a caller can count completed loops.
            if (this.frameIndex >= this.frames.length) {
                this.frameIndex = 0;
                this.currentFrame = this.frames[this.frameIndex];
                return true;
            } else {   
                this.currentFrame = this.frames[this.frameIndex];
            }
        }

        return false;
    }

    /**
     * Draws the current frame.
     */
    public final void draw(int x, int y, Graphics graphics) {
      this.currentFrame.drawParts(x, y, graphics);
    }
}
