/*
 * Task that opens scene 2 through the SceneManager singleton when executed.
 */
package unnamed;

final class ScreenSwitchCommand implements Task {
   ScreenSwitchCommand(Page navigator) {
   }

   public final void execute() {
      SceneManager.getInstance().openScene(2);
   }
}
