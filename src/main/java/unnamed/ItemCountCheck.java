package unnamed;

final class ItemCountCheck implements Task {
	private final GameStoreScreen screen;

	ItemCountCheck(GameStoreScreen screen) {
		this.screen = screen;
	}

	public final void execute() {
		boolean flag = false;
		if (!this.screen.inSearchResults) {
			if (GameStoreScreen.getMainList(this.screen).size() < GameStoreScreen.getTotalCount(this.screen)) {
				flag = true;
			}
		} else if (GameStoreScreen.getSearchResults(this.screen).size() < GameStoreScreen.getSearchTotal(this.screen)) flag = true;
		if (flag) {
			KeyMapper.clearDownKey((short) 13);
			GameStoreScreen.reloadTabs(this.screen, (short) 0, 1);
		}
	}
}
