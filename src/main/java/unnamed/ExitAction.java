/*
 * When executed, asks the single GMidlet instance to exit.
 */
package unnamed;

import GMain.GMidlet;

final class ExitAction implements Task {

    ExitAction(GameCanvasScreen screen) {
    }

    public final void execute() {
        GMidlet.getInstance().exit();
    }
}
