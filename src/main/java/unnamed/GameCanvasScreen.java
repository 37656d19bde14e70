/*
 * Page that paints a black screen and, on its first update, shows one popup message whose single
 * button runs an ExitAction. The constructor sets GameConfig.userName from a decoded byte string
 * and then calls load. load arms the message flag and loads the settings. onUpdate shows the popup
 * once and clears the flag. Key and pointer input goes straight to PopupManager, which also paints
 * over the black background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameCanvasScreen extends Page {
	private boolean messagePending;

	public GameCanvasScreen() {
		try {
			// If decoding or the UTF-8 conversion throws, the exception is swallowed and userName
			// keeps whatever value it already had.
			GameConfig.userName = new String(new ByteCipher().decode(
					"AAAABlRPdJK6fKX9".getBytes("UTF-8")), "UTF-8");
		} catch (Exception e) {
		}
		load();
	}

	public final void load() {
		this.messagePending = true;
		super.load();
		SettingsStore.loadSettings();
	}

	public final void onEnter() {
		try {
			// Image loading errors are swallowed, so entering the page never fails even when the
			// images are missing.
			Assets.loadImages();
		} catch (Exception e) {
		}
	}

	public final void onPause() {
	}

	public final void onStart() {
	}

	public final void onUpdate() {
		if (this.messagePending) {
			PopupManager.showMessage(UiTexts.unsupportedScreen[0],
					null,
					null,
					new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot1],
							null, new ExitAction(this)));

			PopupManager.popupCenterButton.layout(-2, -1, -1, -1);
			// Clearing the flag keeps the popup from being rebuilt on every later update; only a
			// new load call arms it again.
			this.messagePending = false;
		}
	}

	public final void onKeys(boolean[] pressed, boolean[] released, int keyCode) {
		PopupManager.handleKeyPress();
	}

	public final void onPointerPressed(int x, int y) {
		PopupManager.pointerPressed(x, y);
	}

	public final void onPointerDragged(int x, int y) {
		PopupManager.pointerDragged(x, y);
	}

	public final void onPointerReleased(int x, int y) {
		PopupManager.confirmTouchedButton();
	}

	public final void paintContent(Graphics g) {
		g.setColor(0);
		// Fills the whole InputHandler screen with color 0, which is black, before the popup
		// overlay is painted on top.
		g.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
	}

	public final void paintOverlay(Graphics g) {
		PopupManager.paint(g);
	}

	public final void onDestroy() {
	}
}
