package unnamed;

import GMain.GMidlet;

final class ExitAction implements ActionHandler {

    ExitAction(GameCanvasScreen screen) {
    }

    public final void exitGame() {
        GMidlet.getInstance().exit();
    }
}
