/*
 * Task that pops the current scene and, when GameConfig.sessionCounter is 0, then switches to
 * scene 13; the screen argument is ignored.
 */
package unnamed;

final class MenuAction implements Task {
	MenuAction(ItemInfoScreen screen) {
	}

	public final void execute() {
		SceneManager.getInstance().popScene();
		if (GameConfig.sessionCounter == 0) {
			SceneManager.getInstance().switchScene(13, true);
		}
	}
}
