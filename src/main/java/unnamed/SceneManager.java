/*
 * Keeps the active Page and moves between pages, forming a back stack through each page's
 * previousPage link. openScene builds a fresh page for a numeric scene id, switchScene does that
 * and links the new page back to the old one, and popScene returns to the linked page, starting it
 * before destroying the one it leaves. Each transition mirrors the scene id into GameMode.mode and
 * clears pending keys and drags; any exception is printed and swallowed.
 */
package unnamed;

public final class SceneManager {
    private static SceneManager instance = null;
    public Page current;

    /**
     * Created lazily on first call and shared afterwards.
     */
    public static SceneManager getInstance() {
        if(instance == null) {
            instance = new SceneManager();
        }

        return instance;
    }

    public final void popScene() {
        try {
            // Read first, so with no previous page the exception is thrown before any state
            // changes.
            GameMode.mode = this.current.previousPage.sceneId;
            Page previous = this.current;
            this.current = this.current.previousPage;
            PopupManager.reset();
            this.current.onStart();
            previous.onDestroy();
            InputHandler.clearAllKeys();
            InputHandler.endDrag();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void switchScene(int scene, boolean flag) {
        try {
            Page previous = this.current;
            int previousSceneId = this.current.sceneId;
            this.openScene(scene);
            // The old page stays alive, without onDestroy, so popScene can restart it later; its
            // sceneId is then put back to the value read before openScene ran.
            this.current.previousPage = previous;
            this.current.previousPage.sceneId = previousSceneId;
            this.current.buildBackground();
            InputHandler.clearAllKeys();
            InputHandler.endDrag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openScene(int scene) {
        try {
            GameMode.mode = scene;
            switch(scene) {
            case 1:
                this.current = new StartScreen();
                break;
            case 2:
                this.current = new MainMenu();
                break;
            case 3:
                this.current = new HelpScreen();
                break;
            case 4:
                this.current = new TeamChoiceScreen();
                break;
            case 5:
                this.current = new TrafficGame();
                break;
            case 6:
                this.current = new GameScreen();
                break;
            case 7:
                this.current = new MainMenuScreen();
                break;
            case 8:
                this.current = new ParentScreen();
                break;
            case 9:
                this.current = new Navigator();
                break;
            case 10:
                this.current = new EndGameMenu();
                break;
            case 11:
                this.current = new GameCanvasScreen();
                break;
            case 12:
                this.current = new ItemInfoScreen();
                break;
            case 13:
                this.current = new DemoScreen();
            }

            // An id outside 1 to 13 leaves current as it was, and that page's sceneId is then
            // overwritten with the unknown id.
            if(this.current != null) {
                (this.current).sceneId = GameMode.mode;
            }

            InputHandler.clearAllKeys();
            InputHandler.endDrag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
