package unnamed;

import javax.microedition.lcdui.Graphics;

public class ViewPort {

	private int viewX = 0;

	private int viewY = 0;

	public int offsetX = 0;

	public int offsetY = 0;

	public int width = 0;

	public int height = 0;

	protected static void drawText(Graphics g, String text, int x,
			int y, int align, int style) {
		GameManager.instance.mediumFont.drawText(g, text, x, y, align, style);
	}

	protected static void drawLabel(Graphics g, String text, int x,
			int y, int align, int style) {
		GameManager.instance.bigFont.drawText(g, text, x, y, align, style);
	}

	public final void setViewport(int x, int y, int axis) {
		this.viewX = x;
		this.viewY = y;

		if (GameManager.screenWidth > this.viewX) {
			this.width = this.viewX;
			this.offsetX = (GameManager.screenWidth - this.viewX) / 2;
		} else {
			this.width = GameManager.screenWidth;
			this.offsetX = 0;
		}

		if (GameManager.screenHeight > this.viewY) {
			this.height = this.viewY;
			this.offsetY = (GameManager.screenHeight - this.viewY) / 2;
		} else {
			this.height = GameManager.screenHeight;
			this.offsetY = 0;
		}
	}

	protected final void applyViewport() {
		setViewport(this.viewX, this.viewY, 0);
	}

	protected static void clipScreen(Graphics g) {
		g.setClip(0, 0, GameManager.screenWidth, GameManager.screenHeight);
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onUpdate() {
	}

	public void onPointerPress(int x, int y) {
	}

	public void onPointerRelease(int x, int y) {
	}

	public void onPointerDrag(int x, int y) {
	}

	public void onPaintRegion(int x1, int y1, int x2, int y2, int dx,
			int dy) {
	}

	public void onKeyAction(int keyCode, int gameAction, int state) {
	}

	public void onTick() {
	}

	public void onPaint(Graphics g) {
	}

	public void onKey(int keyCode) {
	}
}
