/*
 * Task that opens scene 4 and resets InputHandler.frameTime to the current time; the menu argument
 * is ignored.
 */
package unnamed;

final class LaunchAction implements Task
{
    LaunchAction(MainMenu menu)
    {
    }

    public final void execute()
    {
        SceneManager.getInstance().openScene(4);
        InputHandler.frameTime = System.currentTimeMillis();
    }
}
