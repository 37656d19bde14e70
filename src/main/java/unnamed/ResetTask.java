/*
 * Each run hides the popup through PopupManager; nothing else is done.
 */
package unnamed;

final class ResetTask implements Task {
   ResetTask(ParentScreen parent) {
   }

   public final void execute() {
      PopupManager.hide();
   }
}
