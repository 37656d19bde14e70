package unnamed;

final class LaunchAction implements ActionHandler
{
    LaunchAction(MainMenu menu)
    {
    }

    public final void perform()
    {
        SceneManager.getInstance().openScene(4);
        InputHandler.frameTime = System.currentTimeMillis();
    }
}
