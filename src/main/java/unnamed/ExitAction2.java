package unnamed;

import GMain.GMidlet;

final class ExitAction2 implements ActionHandler {
   ExitAction2(SetupScreenAction owner) {
   }

   public final void perform() {
      GMidlet.getInstance().exit();
   }
}
