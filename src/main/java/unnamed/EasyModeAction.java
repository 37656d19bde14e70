package unnamed;

final class EasyModeAction implements ActionHandler {
	private final MainMenu menu;

	EasyModeAction(MainMenu menu) {
		this.menu = menu;
	}

	public final void perform() {
		menu.state2 = 1;
		menu.slideSpeed = 5;
	}
}
