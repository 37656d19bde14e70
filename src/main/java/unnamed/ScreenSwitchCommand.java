package unnamed;

final class ScreenSwitchCommand implements ActionHandler {
   ScreenSwitchCommand(Navigator navigator) {
   }

   public final void execute() {
      SceneManager.getInstance().openScene(2);
   }
}
