package GMain;

import unnamed.PendingTask;
import unnamed.PopupManager;

/**
 * Second loop that runs beside the game loop, using the same frameDelay, to drive pending tasks
 * and popups. It stops when running is cleared or the canvas no longer points at it.
 */
final class RenderThread extends Thread {

	/**
	 * Game canvas.
	 */
	private final GameCanvas canvas;

	/**
	 * Constructs a new RenderThread object belonging to the specified
	 * game canvas.
	 *
	 * @param canvas   the reference to game canvas
	 */
	RenderThread(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		while (canvas.running && canvas.renderThread == this) {
			try {
				final long currentMillis = System.currentTimeMillis();

				// Runs a finished pending task; otherwise updates and
				// repaints the message box or the custom popup.
				
					try {
                                            // Process a pending task
                                            if (PendingTask.current != null) {
                                                // Check if the task is done
                                                if (PendingTask.current.done) {
                                                    // A pending task blocks popup updates until it is
                                                    // done. Its action then runs on this thread, and the
                                                    // task is reset and cleared even if the action
                                                    // throws.
                                                    final PendingTask task = PendingTask.current;

                                                    // Do the assigned action
                                                        try {
                                                            task.action.execute();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    // Reset the task and remove the reference
                                                    task.done = false;
                                                    PendingTask.current = null;
                                                }

                                            } else if (PopupManager.isMessageMode
                                                    && PopupManager.timer >= 0) {
                                                // Message logic
                                                PopupManager.update();

                                                // Then repaint the message box
                                                canvas.repaint();
                                                // serviceRepaints blocks until paint() has run, and
                                                // paint() waits for any update() in progress.
                                                canvas.serviceRepaints();
                                            } else if (PopupManager.showCustom) {
                                                PopupManager.customPanel.advance();
                                                canvas.repaint();
                                                canvas.serviceRepaints();
                                            }
                                        } catch (Exception e) {
						e.printStackTrace();
					}

				// Waste time if the time gap between frames is too small
				while (System.currentTimeMillis() - currentMillis < canvas.frameDelay) {
					Thread.yield();
				}
			} catch (Exception e) {
			}
		}
	}
}
