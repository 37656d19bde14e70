/*
 * When the owner's search field holds non-blank text, switches the GameStoreScreen into
 * search-results mode. It empties the result list, resets the scroll view and soft keys, and
 * rebuilds the hit regions. It then shows a waiting message, requests list page 0 and starts
 * transition 2 from half the width less 5.
 */
package unnamed;

final class SubmitAction implements Task {

    private final GameStoreScreen owner;

    SubmitAction(GameStoreScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.searchField.getText().trim().length() != 0) {
            GameStoreScreen.openSearchResults(this.owner, true);
            GameStoreScreen.getSearchResults(this.owner).removeAllElements();
            this.owner.scrollView.contentHeight = 0;
            this.owner.scrollView.centerView(0, 0);
            this.owner.softKeys.reset();
            this.owner.buildHitRegions();
            this.owner.searchSummary = "... vui lòng đợi ...";
            GameStoreScreen.requestListPage(this.owner, (short) 0, 1);

            this.owner.transition = 2;
            this.owner.animOffset = (this.owner.width >> 1) - 5;
        }
    }
}
