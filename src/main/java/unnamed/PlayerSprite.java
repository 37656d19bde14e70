/*
 * Player character sprite built on SpriteAnimation. The constructor sets speed 10 and size 46 by
 * 45, sets the slow and magnet timers, loads 19 numbered frame images and creates two overlay
 * animations from image arrays held by Animation. Frame 0 is shown while idle; state 1 walks
 * through frames 1 to 9 and state 3 through frames 10 to 18. setState and reset switch between
 * walking and idle, restarting the animation only when the mode or state changes. render draws the
 * current frame mirrored, then draws each overlay centred on the sprite when both its flag and its
 * visibility are set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerSprite extends SpriteAnimation {

    public Image flagImage;

    public SpriteAnimation dazedAnim;

    public SpriteAnimation magnetAnim;

    public String regionName;

    public boolean idle;

    public boolean walking;

    public boolean dazed;

    public boolean magnetOn;

    public int slowTimer;

    public int slowDuration;

    public int magnetTimer;

    public int magnetDuration;

    public int minIndex;

    public int maxIndex;

    public int goals;

    public PlayerSprite() {
        super(0.0D, 0.0D, 0, 0);
        super.speedY = (super.speedX = 10.0D);
        this.goals = 0;
        super.setSize(46, 45);
        // clearFlags leaves idle false, so the reset call at the end of the constructor actually
        // applies frame 0; reset does nothing while idle is true.
        this.clearFlags();
        this.dazed = false;
        this.slowTimer = 0;
        this.slowDuration = 120;
        this.magnetOn = false;
        this.magnetDuration = 200;
        this.magnetTimer = 0;
        this.visible = true;
        String path;
        int i;
        // Allocates room for 19 frames. The loop loads 0.png through 18.png from the P1 folder in
        // order, so each frame index matches its file name.
        this.allocFrames(19);
        path = "/Players/P1/";
        for (i = 0; i < this.frames.length; ++i) {
            this.addFrameFromPath(new StringBuffer().append(path).append(i).append(".png").toString());
        }
        // setFrames reads the array's length, so Animation.bichoangImages and hutbanhImages must
        // be non-null by the time the overlays are built below.
        Animation.loadPlayerImages();
        this.dazedAnim = new SpriteAnimation(0.0d, 0.0d, 0, 0);
        this.dazedAnim.setFrames(Animation.bichoangImages);
        // Overlays start hidden, and render draws one only when both its flag (dazed or magnetOn)
        // and its visible field are true.
        this.dazedAnim.visible = false;
        this.magnetAnim = new SpriteAnimation(0.0d, 0.0d, 0, 0);
        this.magnetAnim.setFrames(Animation.hutbanhImages);
        this.magnetAnim.visible = false;
        this.reset();
    }

    private void clearFlags() {
        this.walking = false;
        this.idle = false;
    }

    /**
     * Switching into walking from any other mode restarts at the first frame of the chosen range.
     * While already walking, the range restarts only if the state differs, so repeated calls with
     * the same state keep the animation running. States other than 1 and 3 update state and
     * frameTick but keep the current frame range.
     */
    public final void setState(final int newState) {

        if (!this.walking) {
            this.clearFlags();
            this.walking = true;
            this.state = newState;
            // Example: state 3 selects frames 10 to 18 and starts at frame 10.
            if (this.state == 1) {
                this.frameIndex = 1;
                this.minIndex = 1;
                this.maxIndex = 9;
            } else if (this.state == 3) {
                this.frameIndex = 10;
                this.minIndex = 10;
                this.maxIndex = 18;
            }
            this.frameTick = 0;
        } else if (newState != this.state) {
            this.state = newState;
            if (this.state == 1) {
                this.frameIndex = 1;
                this.minIndex = 1;
                this.maxIndex = 9;
            } else if (this.state == 3) {
                this.frameIndex = 10;
                this.minIndex = 10;
                this.maxIndex = 18;
            }
            this.frameTick = 0;
        }
    }

    /**
     * Switches to idle at frame 0 only when not already idle, so calling it every frame does not
     * restart the tick. minIndex and maxIndex are left as they were.
     */
    public final void reset() {
        if (!this.idle) {
            this.clearFlags();
            this.idle = true;

            this.frameIndex = 0;
            this.frameTick = 0;
        }
    }

    public final void render(Graphics g) {
        // The frameCount bound and the null check skip frames whose image failed to load.
        if ((this.visible) && (this.frames != null) && (this.frameIndex < this.frameCount)) {
            // Each frame is drawn mirrored (transform 2) with anchor 6, LEFT|VCENTER, so x is the
            // left edge and y the vertical middle.
            if (this.frames[this.frameIndex] != null)
                g.drawRegion(this.frames[this.frameIndex], 0, 0, this.frames[this.frameIndex]
                        .getWidth(), this.frames[this.frameIndex].getHeight(), 2,
                        (int) this.x, (int) this.y, 6);
        }
        if ((this.dazed) && (this.dazedAnim.visible)) {
            // Overlays sit at x plus half the width (x + 23 for width 46) and the same y, and are
            // drawn with anchor 3, HCENTER|VCENTER.
            this.dazedAnim.setPosition(x + width / 2,
                    y);
            this.dazedAnim.drawFrame(g, 3);
        }
        if ((this.magnetOn) && (this.magnetAnim.visible)) {
            this.magnetAnim.setPosition(x + width / 2,
                    y);
            this.magnetAnim.drawFrame(g, 3);
        }
    }
}
