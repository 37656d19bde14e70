/*
 * Menu action that sets the main menu's slide state to 1 and its slide speed to 5.
 */
package unnamed;

final class EasyModeAction implements Task {
	private final MainMenu menu;

	EasyModeAction(MainMenu menu) {
		this.menu = menu;
	}

	public final void execute() {
		menu.slideState = 1;
		menu.slideSpeed = 5;
	}
}
