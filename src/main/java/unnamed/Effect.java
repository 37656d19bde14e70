/*
 * Drives a loading screen. The constructor loads three spinner frames from /Loading/ and registers
 * the effect as activeEffect. update raises the shown percentage by a random step, and paint draws
 * black corner triangles with the spinner and the percentage. When the percentage first reaches
 * 100, a TickAction is handed to the PendingTask singleton, unless an action is already pending
 * there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Effect
{
    public static Effect activeEffect;
    public int cornerW;
    public int cornerH;
    public int cornerStepW;
    public int cornerStepH;
    public boolean hidden;
    public Task callback;
    public int loadingStep;
    public SpriteAnimation loadingSprite;
    public int percent;
    public int tickCount;
    public boolean finished;
    
    public Effect() {
        this.loadingStep = 0;
        this.percent = -1;
        this.tickCount = 0;
        this.cornerW = InputHandler.screenWidth;
        // The corner legs start at full screen size, and each step is a fifteenth of it; a screen
        // 240 px wide gives a step of 16.
        this.cornerStepW = this.cornerW / 15;
        this.cornerH = InputHandler.screenHeight;
        this.cornerStepH = this.cornerH / 15;
        this.loadingSprite = new SpriteAnimation(InputHandler.screenWidth / 2, InputHandler.screenHeight / 2, 0, 0);
        this.loadingSprite.allocFrames(3);
        for (int i = 0; i < this.loadingSprite.frames.length; ++i) {
            this.loadingSprite.addFrameFromPath(new StringBuffer().append("/Loading/").append(i).append(".png").toString());
        }
        this.finished = false;
        this.hidden = false;
        Effect.activeEffect = this;
    }
    
    public final void update() {
        ++this.tickCount;
        // The counter resets after every two calls, so percent moves only on every second update.
        if (this.tickCount > 1) {
            this.tickCount = 0;
            this.percent += Util.randomInt(1, 10);
            if (this.percent >= 100) {
                this.percent = 100;
                // finished limits the handoff to one time, because percent stays clamped at 100 on
                // every later call. The done check keeps an action that is already waiting from
                // being replaced.
                if (!this.finished) {
                    this.finished = true;
                    if (!PendingTask.getInstance().done) {
                        final PendingTask task1 = PendingTask.getInstance();
                        final TickAction action = new TickAction(this);
                        task1.done = true;
                        task1.action = action;
                        PendingTask.current = task1;
                    }
                }
            }
        }
    }
    
    public final void paint(final Graphics g) {
        g.setColor(0);
        // Each triangle has its right angle at a screen corner, with legs cornerW and cornerH. At
        // full size each one covers half the screen, so together they black it out.
        g.fillTriangle(0, 0, 0 + this.cornerW, 0, 0, 0 + this.cornerH);
        g.fillTriangle(0 + InputHandler.screenWidth, 0, 0 + InputHandler.screenWidth - this.cornerW, 0, 0 + InputHandler.screenWidth, 0 + this.cornerH);
        g.fillTriangle(0 + InputHandler.screenWidth, 0 + InputHandler.screenHeight, 0 + InputHandler.screenWidth, 0 + InputHandler.screenHeight - this.cornerH, 0 + InputHandler.screenWidth - this.cornerW, 0 + InputHandler.screenHeight);
        g.fillTriangle(0, 0 + InputHandler.screenHeight, 0, 0 + InputHandler.screenHeight - this.cornerH, 0 + this.cornerW, 0 + InputHandler.screenHeight);
        if (!this.hidden) {
            this.loadingSprite.drawFrame(g, 3);
            Util.drawBigTextWithOutline(g, new StringBuffer().append(this.percent).append("%").toString(), 0 + InputHandler.screenWidth / 2, 0 + InputHandler.screenHeight / 2 + 25 + 5, 2, 16777215, 0);
        }
    }
}
