package unnamed;

final class MenuCommandListener implements ActionHandler {

    MenuCommandListener(TeamChoiceScreen owner) {
    }

    public final void execute() {
        SceneManager.getInstance().openScene(2);
    }
}
