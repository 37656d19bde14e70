/*
 * Task that opens scene 2 through SceneManager.getInstance(); the owner argument is ignored.
 */
package unnamed;

final class MenuCommandListener implements Task {

    MenuCommandListener(TeamChoiceScreen owner) {
    }

    public final void execute() {
        SceneManager.getInstance().openScene(2);
    }
}
