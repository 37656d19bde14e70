/*
 * Task that clears the popup state, then restarts the owner's menu through its onStart.
 */
package unnamed;

final class ResetAction implements Task {
   private final SetupScreenAction prompt;

   ResetAction(SetupScreenAction owner) {
      this.prompt = owner;
   }

   public final void execute() {
      PopupManager.reset();
      SetupScreenAction.getMenu(this.prompt).onStart();
   }
}
