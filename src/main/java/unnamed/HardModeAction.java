/*
 * Menu action that sets slide state 2 and sets both the slide speed and the scroll speed to 5.
 */
package unnamed;

final class HardModeAction implements Task {
	private final MainMenu menu;

	HardModeAction(MainMenu menu) {
		this.menu = menu;
	}

	public final void execute() {
		this.menu.slideState = 2;
		this.menu.slideSpeed = 5;
		this.menu.scrollSpeed = 5;
	}
}
