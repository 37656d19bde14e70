/*
 * Page that loads page data and saved settings when it is built and loads images when it is
 * entered. Each update asks SceneManager to open scene 2, and painting fills the whole screen
 * black.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StartScreen extends Page {
   public StartScreen() {
      this.load();
   }

   public final void load() {
      super.load();
      SettingsStore.loadSettings();
   }

   public final void onEnter() {
      Assets.loadImages();
   }

   public final void onUpdate() {
      SceneManager.getInstance().openScene(2);
   }

   public final void paintContent(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
   }
}
