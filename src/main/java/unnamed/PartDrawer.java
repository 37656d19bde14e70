/*
 * Draws one frame assembled from several SpriteFrame pieces at a base position, with a fixed
 * offset and optional horizontal mirroring. It also provides a tick counter for pacing animation.
 * The constructor takes the piece array from a FramePieces source. drawParts places each piece,
 * reflecting its x position when flipMode is 1. It chooses the drawRegion transform from flipMode
 * XOR the piece's own flip flags.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PartDrawer {

	private int delay;

	private int offsetX;

	private int offsetY;

	private int flipMode;

	private SpriteFrame[] parts;

	private int partCount;

	private int tickCounter = 0;

	public PartDrawer(FramePieces src, int tickDelay, int dx, int dy, int flip) {
		this.delay = tickDelay;
		this.offsetX = dx;
		this.offsetY = dy;
		this.flipMode = flip;

		this.parts = src.pieces;
		this.partCount = this.parts.length;
	}

	public final boolean tickDelay() {
		this.tickCounter += 1;

		// With delay 2 this returns true on every third call: the counter goes 1, 2, 3 and then
		// resets to 0.
		if (this.tickCounter > this.delay) {
			this.tickCounter = 0;
			return true;
		}
		return false;
	}

	public final void drawParts(int baseX, int baseY, Graphics g) {
		for (int i = 0; i < this.partCount; i++) {
			SpriteFrame part = this.parts[i];

			int drawX = 0;
			int drawY = 0;
			switch (this.flipMode) {
			case 0:
				drawX = baseX + part.x + this.offsetX;
				drawY = baseY + part.y + this.offsetY;
				break;
			case 1:
				// Mirrored placement reflects the piece around baseX and shifts it by its width.
				// Example: base 100, part.x 10, width 20, offsets 0 gives 70, so the piece spans
				// 70 to 90, the mirror image of 110 to 130.
				drawX = baseX - part.x + this.offsetX - part.width;
				drawY = baseY + part.y + this.offsetY;
			}

			// XOR lets an already flipped piece cancel a flipped draw, because 1^1 draws it
			// unmirrored. Transform 2 is Sprite.TRANS_MIRROR and anchor 20 is TOP|LEFT. The source
			// rectangle is scaled by the piece's scaleX and scaleY.
			switch (this.flipMode ^ part.flipFlags) {
			case 0:
				g.drawRegion(part.image, (int) (part.offsetX * part.scaleX),
						(int) (part.offsetY * part.scaleY),
						(int) (part.width * part.scaleX),
						(int) (part.height * part.scaleY), 0, drawX, drawY, 20);
				break;
			case 1:
				g.drawRegion(part.image, (int) (part.offsetX * part.scaleX),
						(int) (part.offsetY * part.scaleY),
						(int) (part.width * part.scaleX),
						(int) (part.height * part.scaleY), 2, drawX, drawY, 20);
				break;
			}
		}
	}
}
