/*
 * Task whose execute exits the application through the shared GMidlet instance.
 */
package unnamed;

import GMain.GMidlet;

final class ExitAction2 implements Task {
   ExitAction2(SetupScreenAction owner) {
   }

   public final void execute() {
      GMidlet.getInstance().exit();
   }
}
