package unnamed;

final class MenuAction implements ActionHandler {
	MenuAction(ItemInfoScreen screen) {
	}

	public final void perform() {
		SceneManager.getInstance().popScene();
		if (GameConfig.sessionCounter == 0) {
			SceneManager.getInstance().switchScene(13, true);
		}
	}
}
