package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerSprite extends SpriteAnimation {

    public Image flagImage;

    public SpriteAnimation idleAnim;

    public SpriteAnimation attackAnim;

    public String basePath;

    public boolean resetDone;

    public boolean stateLocked;

    public boolean showIdle;

    public boolean showAttack;

    public int slowTimer;

    public int slowDuration;

    public int attackTimer;

    public int attackDuration;

    public int minIndex;

    public int maxIndex;

    public int phase;

    public PlayerSprite() {
        super(0.0D, 0.0D, 0, 0);
        super.speedY = (super.speedX = 10.0D);
        this.phase = 0;
        super.setSize(46, 45);
        this.clearFlags();
        this.showIdle = false;
        this.slowTimer = 0;
        this.slowDuration = 120;
        this.showAttack = false;
        this.attackDuration = 200;
        this.attackTimer = 0;
        PlayerSprite self = this;
        self.visible = true;
        String path;
        int i;
        PlayerSprite loader = this;
        loader.allocFrames(19);
        path = "/Players/P1/";
        for (i = 0; i < this.frames.length; ++i) {
            PlayerSprite target = loader;
            target.addFrameFromPath(new StringBuffer().append(path).append(i).append(".png").toString());
        }
        Animation.loadPlayerImages();
        this.idleAnim = new SpriteAnimation(0.0d, 0.0d, 0, 0);
        this.idleAnim.setFrames(Animation.bichoangImages);
        this.idleAnim.visible = false;
        this.attackAnim = new SpriteAnimation(0.0d, 0.0d, 0, 0);
        this.attackAnim.setFrames(Animation.hutbanhImages);
        this.attackAnim.visible = false;
        this.reset();
    }

    private void clearFlags() {
        this.stateLocked = false;
        this.resetDone = false;
    }

    public final void setState(final int newState) {

        if (!this.stateLocked) {
            this.clearFlags();
            this.stateLocked = true;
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

    public final void reset() {
        if (!this.resetDone) {
            this.clearFlags();
            this.resetDone = true;

            this.frameIndex = 0;
            this.frameTick = 0;
        }
    }

    public final void render(Graphics g) {
        if ((this.visible) && (this.frames != null) && (this.frameIndex < this.frameCount)) {
            if (this.frames[this.frameIndex] != null)
                g.drawRegion(this.frames[this.frameIndex], 0, 0, this.frames[this.frameIndex]
                        .getWidth(), this.frames[this.frameIndex].getHeight(), 2,
                        (int) this.x, (int) this.y, 6);
        }
        if ((this.showIdle) && (this.idleAnim.visible)) {
            this.idleAnim.setPosition(x + width / 2,
                    y);
            this.idleAnim.drawFrame(g, 3);
        }
        if ((this.showAttack) && (this.attackAnim.visible)) {
            this.attackAnim.setPosition(x + width / 2,
                    y);
            this.attackAnim.drawFrame(g, 3);
        }
    }
}
