package unnamed;

final class StartAction implements ActionHandler {
	StartAction(TrafficGame game) {
	}

	public final void perform() {
		SceneManager.getInstance().switchScene(7, true);
		if (InputHandler.debugMode) {
			SoundBank.playMusic();
		}
	}
}
