package unnamed;

final class ResetAction implements Task {
   private final SetupScreenAction game;

   ResetAction(SetupScreenAction owner) {
      this.game = owner;
   }

   public final void execute() {
      PopupManager.reset();
      SetupScreenAction.getMenu(this.game).onStart();
   }
}
