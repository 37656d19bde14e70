/*
 * Base class for a screen. load runs onEnter, resets popups, runs onStart and only then sets
 * ready; paintPage draws nothing until that flag is set. Once ready, it draws the cached
 * background, paintContent, paintOverlay and a pause marker, in that order. Subclasses override
 * the empty hooks for content, input and lifecycle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Page {
   private Image background = null;
   public Page previousPage = null;
   private boolean ready;
   public int sceneId;

   public void load() {
      this.ready = false;
      this.onEnter();
      PopupManager.reset();
      this.onStart();
      this.ready = true;
   }

   public void onStart() {
   }

   public void onEnter() {
   }

   public void onPause() {
   }

   public void onUpdate() {
   }

   /**
    * Renders the previous page into a screen-sized image, with Util.drawBackground drawn over it.
    * The previous page's onStart runs before the capture, and popups are reset afterwards so this
    * page's onStart can rebuild its own. Does nothing without a previousPage.
    */
   public final void buildBackground() {
      if (this.previousPage != null) {
         PopupManager.reset();
         this.previousPage.onStart();
         this.background = Image.createImage(InputHandler.screenWidth, InputHandler.screenHeight);
         Graphics graphics = this.background.getGraphics();
         if (this.previousPage != null) {
            this.previousPage.paintPage(graphics);
            Util.drawBackground(graphics);
         } else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
         }

         PopupManager.reset();
         this.onStart();
      }

   }

   public void paintPage(Graphics graphics) {
      if (this.ready) {
         // Each stage has its own try, so an exception in one is logged and the later stages still
         // paint.
         try {
            if (this.background != null) {
               graphics.drawImage(this.background, 0, 0, 20);
            }
         } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Paint BG Prepage trang " + GameMode.mode + " - " + 0 + " ---");
            Logger.log(e.toString());
         }

         try {
            this.paintContent(graphics);
         } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Paint BG trang " + GameMode.mode + " - " + 0 + " ---");
            Logger.log(e.toString());
         }

         try {
            this.paintOverlay(graphics);
         } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Paint Main trang " + GameMode.mode + " - " + 0 + " ---");
            Logger.log(e.toString());
         }

         try {
            if (InputHandler.paused) {
               Logger.drawPause(graphics);
            }
         } catch (Exception e) {
         }

      }
   }

   public void paintContent(Graphics graphics) {
   }

   public void paintOverlay(Graphics graphics) {
   }

   public void onKeys(boolean[] pressed, boolean[] held, int key) {
   }

   public void onKeysReleased(boolean[] pressed, boolean[] held, int key) {
   }

   public void onPointerPressed(int x, int y) {
   }

   public void onPointerDragged(int x, int y) {
   }

   public void onPointerReleased(int x, int y) {
   }

   public void onDestroy() {
   }
}
