package unnamed;

final class ResetAction implements ActionHandler {
   private final SetupScreenAction game;

   ResetAction(SetupScreenAction owner) {
      this.game = owner;
   }

   public final void perform() {
      PopupManager.reset();
      SetupScreenAction.getScreen(this.game).onStart();
   }
}
