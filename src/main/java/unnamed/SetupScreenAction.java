/*
 * Task that resets the popup manager and shows a confirmation popup with two buttons. The left
 * button runs ExitAction2 and the right button runs ResetAction. Both are handed this action,
 * which exposes the menu through getMenu.
 */
package unnamed;

final class SetupScreenAction implements Task {
	private final MainMenu menu;

	SetupScreenAction(MainMenu menu) {
		this.menu = menu;
	}

	public final void execute() {
		PopupManager.reset();

		PopupManager.showMessage(UiTexts.confirmExit[0],
				new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot0],
						null, 
						new ExitAction2(this)),
				new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot1],
						null, 
						new ResetAction(this)),
				null);

		PopupManager.popupLeftButton.layout(-1, -1, -1, -1);
		PopupManager.popupRightButton.layout(-3, -1, -1, -1);
	}

	/**
	 * Static accessor that exposes the private menu to anything holding this action, such as the
	 * two button tasks created above.
	 */
	static MainMenu getMenu(SetupScreenAction action) {
		return action.menu;
	}
}
