/*
 * Page that hosts the game's GameManager. The constructor creates a controller on the shared
 * GameCanvas singleton only if none exists. It detects the platform and screen size only on that
 * first creation, and it calls initialize on every construction. Updates and pauses are forwarded
 * to the controller. Painting happens only while GameMode.mode is 6.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Page {

	public GameScreen() {

		GMain.GameCanvas canvas;
		// Because the controller is kept on the canvas singleton, a second GameScreen reuses it
		// and reinitializes it without detecting the platform again.
		if ((canvas = GMain.GameCanvas.getInstance()).controller == null) {
			canvas.controller = new GameManager(canvas);

			GameManager.detectPlatform(canvas.hasPointerEvents(), System
					.getProperty("microedition.platform"), canvas
					.getKeyCode(Canvas.FIRE), canvas.checkKeyNames());

			GameManager.setScreenSize(canvas.getWidth(), canvas.getHeight());
		}

		canvas.controller.initialize();
	}

	public final void paintPage(Graphics g) {
		GMain.GameCanvas canvas = GMain.GameCanvas.getInstance();

		if (GameMode.mode == 6) {
			canvas.controller.paint(g);
		}
	}

	public final void onPause() {
		// A pause passes the current InputHandler screen size to sizeChanged.
		GMain.GameCanvas.getInstance().controller.sizeChanged(InputHandler.screenWidth, InputHandler.screenHeight);
	}

	public final void onUpdate() {
		GMain.GameCanvas.getInstance().controller.update();
	}
}
