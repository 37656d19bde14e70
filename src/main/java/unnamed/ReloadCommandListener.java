/*
 * When executed, it sets the owning TeamChoiceScreen to state 1, resets PopupManager and then runs
 * the screen's onStart again.
 */
package unnamed;

final class ReloadCommandListener implements Task {

    private final TeamChoiceScreen owner;

    ReloadCommandListener(TeamChoiceScreen owner) {
        this.owner = owner;

    }

    public final void execute() {
        this.owner.screenState = 1;
        PopupManager.reset();
        this.owner.onStart();
    }
}
