/*
 * Base sprite holding an image frame array, a position, a speed, a hit box and animation counters.
 * Frames are either added one at a time into an array sized by allocFrames, or taken whole from an
 * existing array with setFrames. drawFrame and drawFrameRegion draw the frame at frameIndex at the
 * position truncated to integers. advanceFrame animates only in state 14, stepping one frame every
 * three calls and wrapping to 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteAnimation {
	public Image[] frames;
	public int frameIndex = 0;
	public int frameCount = 0;
	public int frameTick;
	public boolean visible;
	public double x;
	public double y;
	public int anchorX;
	public int anchorY;
	public double speedX;
	public double speedY;
	public double hitX;
	public double hitY;
	public int width;
	public int height;
	public int hitWidth;
	public int hitHeight;
	public int cycle;
	public int state;
	public int transform;
	public int direction;
	public int moveStep;
	public boolean finished;
	public int priority;
	public int repeatCount;

	public SpriteAnimation(double px, double py, int hitWidth, int hitHeight) {
		super();

		this.setPosition(px, py);
		// The position is also used as the initial speed and hit origin; with (0, 0), as
		// PlayerSprite passes, all three start at zero.
		this.setSpeed(px, py);
		this.setHitOrigin(px, py);
		this.setHitSize(hitWidth, hitHeight);
		this.frameTick = 0;
		this.transform = -1;

		this.visible = true;
		this.finished = false;

	}

	public void reset() {
		this.frameIndex = 0;
		this.frameTick = 0;
		this.finished = false;
	}

	/**
	 * Only allocates the array. addFrame and addFrameFromPath write at frameCount, which this does
	 * not reset.
	 */
	public final void allocFrames(int count) {
		this.frames = new Image[count];
	}

	public final void addFrameFromPath(String path) {
		try {
			// frameCount is incremented before createImage runs, so a failed load leaves a null
			// slot that is still counted; the draw methods skip such slots.
			this.frames[(this.frameCount++)] = Image
					.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void addFrame(Image image) {
		// Throws ArrayIndexOutOfBoundsException once frameCount reaches the array length.
		this.frames[(this.frameCount++)] = image;
	}

	public final void setFrames(Image[] images) {
		// The array is shared rather than copied, so later changes to its elements show up here. A
		// null array throws NullPointerException when its length is read.
		this.frames = images;
		this.frameCount = this.frames.length;
	}

	public void advanceFrame() {
		// Example: with 4 frames, calls 3, 6, 9 and 12 move the index to 1, 2, 3 and then back to
		// 0.
		if (this.state == 14) {
			this.frameTick++;
			if (this.frameTick >= 3) {
				this.frameTick = 0;

				this.frameIndex++;
				if (this.frameIndex >= this.frameCount) {
					this.frameIndex = 0;
				}
			}
		}
	}

	public final void drawFrame(Graphics g, int anchor) {
		// The double position is truncated by the cast, so an x of 10.9 draws at 10.
		if ((this.visible) && (this.frames != null)
				&& (this.frameIndex < this.frameCount)) {
			if (this.frames[this.frameIndex] != null) {
				g.drawImage(this.frames[this.frameIndex], (int) this.x,
						(int) this.y, anchor);
			}
		}
	}

	public final void drawFrameRegion(Graphics g, int transform, int anchor) {
		if ((this.visible) && (this.frames != null)
				&& (this.frameIndex < this.frameCount)) {
			if (this.frames[this.frameIndex] != null) {
				g.drawRegion(this.frames[this.frameIndex], 0, 0,
						this.frames[this.frameIndex].getWidth(),
						this.frames[this.frameIndex].getHeight(), transform,
						(int) this.x, (int) this.y, anchor);
			}
		}
	}

	public final void setSpeed(double speedX, double speedY) {
		this.speedX = speedX;
		this.speedY = speedY;
	}

	public final void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public final void setHitSize(int hitWidth, int hitHeight) {
		this.hitWidth = hitWidth;
		this.hitHeight = hitHeight;
	}

	public final void setPosition(double px, double py) {
		this.x = px;
		this.y = py;
	}

	public final void setHitOrigin(double hitX, double hitY) {
		this.hitX = hitX;
		this.hitY = hitY;
	}

	public final void releaseFrames() {
		// Nulls each counted slot before dropping the array. After setFrames, this also nulls
		// entries of the shared array. frameCount is left unchanged.
		for (int i = 0; i < this.frameCount; i++) {
			this.frames[i] = null;
		}
		this.frames = null;
	}
}
