/*
 * Task that switches to scene 7 and, when music is enabled, stops all sounds through SoundBank;
 * the game argument is ignored.
 */
package unnamed;

final class StartAction implements Task {
	StartAction(TrafficGame game) {
	}

	public final void execute() {
		SceneManager.getInstance().switchScene(7, true);
		if (InputHandler.musicEnabled) {
			SoundBank.stopAll();
		}
	}
}
