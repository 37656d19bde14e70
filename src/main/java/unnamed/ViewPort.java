/*
 * Base class for screens that centre a fixed-size area on the GameManager screen. It offers text
 * helpers that draw with the manager's medium and big fonts, and empty hooks for lifecycle,
 * pointer, swipe, tap, tick, paint and key events that subclasses can override. setViewport
 * records the requested size and derives width, height and offsets. applyViewport repeats that
 * calculation with the stored size against the current screen dimensions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ViewPort {

	private int requestedWidth = 0;

	private int requestedHeight = 0;

	public int offsetX = 0;

	public int offsetY = 0;

	public int width = 0;

	public int height = 0;

	protected static void drawText(Graphics g, String text, int x,
			int y, int align, int style) {
		// Requires GameManager.instance and its fonts to exist when called.
		GameManager.instance.mediumFont.drawText(g, text, x, y, align, style);
	}

	protected static void drawLabel(Graphics g, String text, int x,
			int y, int align, int style) {
		GameManager.instance.bigFont.drawText(g, text, x, y, align, style);
	}

	public final void setViewport(int requestedWidth, int requestedHeight, int axis) {
		this.requestedWidth = requestedWidth;
		this.requestedHeight = requestedHeight;

		// Each axis is handled alone: a request smaller than the screen is centred, otherwise the
		// area fills the screen at offset 0. Example: a 240-wide screen and a 176 request give
		// width 176 and offsetX 32.
		if (GameManager.screenWidth > this.requestedWidth) {
			this.width = this.requestedWidth;
			this.offsetX = (GameManager.screenWidth - this.requestedWidth) / 2;
		} else {
			this.width = GameManager.screenWidth;
			this.offsetX = 0;
		}

		if (GameManager.screenHeight > this.requestedHeight) {
			this.height = this.requestedHeight;
			this.offsetY = (GameManager.screenHeight - this.requestedHeight) / 2;
		} else {
			this.height = GameManager.screenHeight;
			this.offsetY = 0;
		}
	}

	protected final void applyViewport() {
		// Recomputes with the stored request, so offsets follow any change in GameManager's screen
		// size.
		setViewport(this.requestedWidth, this.requestedHeight, 0);
	}

	protected static void clipScreen(Graphics g) {
		// Replaces any narrower clip with the full GameManager screen rectangle.
		g.setClip(0, 0, GameManager.screenWidth, GameManager.screenHeight);
	}

	public void buildHitRegions() {
	}

	public void onOpen() {
	}

	public void onResize() {
	}

	public void onPointerMove(int x, int y) {
	}

	public void onPointerDown(int x, int y) {
	}

	public void onPointerUp(int x, int y) {
	}

	public void onSwipe(int regionId, int x, int y, int elapsed, int startX,
			int startY) {
	}

	public void onTap(int regionId, int x, int y) {
	}

	public void onTick() {
	}

	public void onPaint(Graphics g) {
	}

	public void onKey(int keyCode) {
	}
}
