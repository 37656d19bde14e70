/*
 * Task that, when executed, calls GameStoreScreen.closeSearch on its screen with false.
 */
package unnamed;

final class SearchCommand implements Task {
   private final GameStoreScreen screen;

   SearchCommand(GameStoreScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      GameStoreScreen.closeSearch(this.screen, false);
   }
}
