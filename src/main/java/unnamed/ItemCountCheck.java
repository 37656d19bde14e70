/*
 * Task that asks the store screen for the next page of items when the list currently shown holds
 * fewer entries than its reported total. The list is the search results in search mode and the
 * main list otherwise. It first clears down key 13 and then requests with arguments 0 and 1.
 */
package unnamed;

final class ItemCountCheck implements Task {
	private final GameStoreScreen screen;

	ItemCountCheck(GameStoreScreen screen) {
		this.screen = screen;
	}

	public final void execute() {
		boolean hasMore = false;
		// Example: 20 items loaded of a total of 45 sets hasMore; 45 of 45 leaves it false and
		// nothing is requested.
		if (!this.screen.inSearchResults) {
			if (GameStoreScreen.getMainList(this.screen).size() < GameStoreScreen.getTotalCount(this.screen)) {
				hasMore = true;
			}
		} else if (GameStoreScreen.getSearchResults(this.screen).size() < GameStoreScreen.getSearchTotal(this.screen)) hasMore = true;
		if (hasMore) {
			KeyMapper.clearDownKey((short) 13);
			GameStoreScreen.requestListPage(this.screen, (short) 0, 1);
		}
	}
}
