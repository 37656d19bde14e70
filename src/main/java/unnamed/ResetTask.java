package unnamed;

final class ResetTask implements ActionHandler {
   ResetTask(ParentScreen parent) {
   }

   public final void run() {
      PopupManager.hide();
   }
}
