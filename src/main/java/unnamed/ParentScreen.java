/*
 * Lets the player type a name of up to 10 characters and save the last match score into a five-row
 * high-score table. onKeys builds the name from typed characters, deletes on the clear key or flag
 * 19, and calls save on flag 16. save checks the name, inserts the row and shows the outcome
 * through PopupManager. Each popup has one button whose task is either a ResetTask for this page
 * or the page itself. When the page runs as a task, execute leaves for scene 2 with menu music.
 * The painters draw the images, then the score and name lines, then the popup on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParentScreen extends Page implements Task {
   private Image background;
   private Image frame;
   private String name = "";

   public ParentScreen() {
      this.load();
   }

   public final void onEnter() {
      try {
         this.background = Image.createImage("/ChoiceTeams/bg.jpg");
         this.frame = Image.createImage("/ShowItem/khung.png");
      } catch (Exception e) {
      }

   }

   public final void onStart() {
      // The button's task is this page, so pressing it runs execute and leaves without saving.
      PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null, this);
      PopupManager.rightButton.layout(-3, -1, -1, -1);
   }

   /**
    * Runs as a Task from the right toolbar button or from the OK button after a save, so every
    * path out of this page stops all sounds and opens scene 2, the MainMenu page in JobsTest.
    */
   public final void execute() {
      SoundBank.stopAll();
      if (InputHandler.musicEnabled) {
         SoundBank.menuMusic.play();
      }

      SceneManager.getInstance().openScene(2);
   }

   public final void onKeys(boolean[] keys, boolean[] heldKeys, int key) {
      // While a message is up, keys go only to the popup and the name is not edited.
      if (PopupManager.isMessageMode) {
         PopupManager.handleKeyPress();
      } else if (!PopupManager.handleKeyPress()) {
         // KeysTest shows key code -8 maps to flag 19 and sets lastChar to Constants.clearKey, so
         // either check catches that key.
         if (key == Constants.clearKey || keys[19]) {
            if (this.name.length() > 0) {
               this.name = this.name.substring(0, this.name.length() - 1);
            }

            // Clearing the flag keeps the same press from deleting another character on a later
            // call while the array still holds it.
            keys[19] = false;
         } else if (keys[16]) {
            keys[16] = false;
            this.save();
         } else if (key >= 32 && this.name.length() < 10) {
            // Codes below 32 are ignored, and characters past the tenth are dropped. Typing "Abx"
            // and then clear leaves "Ab".
            this.name = new StringBuffer().append(this.name).append((char)key).toString();
         }
      }

      // Resetting lastChar keeps one typed character from being appended again on the next call.
      InputHandler.lastChar = 0;
   }

   private void save() {
      // A name of only spaces counts as empty. Its ResetTask button returns the player to typing.
      if (this.name.trim().length() == 0) {
         this.showResult(UiTexts.saveResultEmpty[0], new ResetTask(this));
      } else {
         for (int i = 0; i < this.name.length(); ++i) {
            char c = this.name.charAt(i);
            // Only ASCII letters, digits and spaces pass. "Bóng" stops at 'ó' and shows the
            // special-character message.
            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && c != ' ') {
               this.showResult(UiTexts.saveResultSpecialChars[0], new ResetTask(this));
               return;
            }
         }

         // The first slot from the top that is empty or has strictly fewer goals than scoreA takes
         // the row, so ties go below older equal scores. With goals {4, 2, -1, -1, -1} and scoreA
         // 3, i is 1.
         for (int i = 0; i < 5; ++i) {
            if (GameConfig.highScoreNames[i].equals("") || GameConfig.scoreA > GameConfig.highScoreGoals[i]) {
               // Rows i to 3 shift down one and row 4 is dropped. Copying from the bottom up keeps
               // each row from being overwritten before it has been moved.
               for (int j = 3; j >= i; --j) {
                  GameConfig.highScoreNames[j + 1] = GameConfig.highScoreNames[j];
                  GameConfig.highScoreGoals[j + 1] = GameConfig.highScoreGoals[j];
                  GameConfig.highScoreComGoals[j + 1] = GameConfig.highScoreComGoals[j];
               }

               GameConfig.highScoreNames[i] = this.name;
               GameConfig.highScoreGoals[i] = GameConfig.scoreA;
               GameConfig.highScoreComGoals[i] = GameConfig.scoreB;
               // The table is stored as soon as it changes, so it survives a restart.
               SettingsStore.saveSettings();
               this.showResult(UiTexts.scoreSaved[0], this);
               return;
            }
         }

         // Reached only when all five slots hold names and their goals are at least scoreA.
         this.showResult(UiTexts.scoreSaveFailed[0], this);
      }
   }

   /**
    * Shows text with a single center button whose task runs when the player confirms it.
    */
   private void showResult(String text, Task ok) {
      PopupManager.showMessage(text, null, null, new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot1], null, ok));
      PopupManager.popupCenterButton.layout(-2, -1, -1, -1);
   }

   public final void onPointerPressed(int x, int y) {
      PopupManager.pointerPressed(x, y);
   }

   public final void onPointerDragged(int x, int y) {
      PopupManager.pointerDragged(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      // Release confirms whichever popup button the press and drag left touched, so the
      // coordinates are not needed.
      PopupManager.confirmTouchedButton();
   }

   public final void paintContent(Graphics g) {
      // Anchor 20 is TOP|LEFT and 3 is HCENTER|VCENTER, so the background fills from the corner
      // and the frame is centered.
      g.drawImage(this.background, 0, 0, 20);
      g.drawImage(this.frame, InputHandler.screenWidth / 2, InputHandler.screenHeight / 2, 3);
   }

   public final void paintOverlay(Graphics g) {
      // The casts drop the fraction of the double scores. 3.0 and 2.0 give "P1 3 - 2 COM", one
      // big-font glyph height plus 5 px above center.
      Util.drawBigTextWithOutline(g, new StringBuffer().append("P1 ").append((int)GameConfig.scoreA).append(" - ").append((int)GameConfig.scoreB).append(" COM").toString(), InputHandler.screenWidth / 2, InputHandler.screenHeight / 2 - Util.bigFont.glyphHeight - 5, 2, 16777215, 0);
      // The trailing underscore acts as the typing cursor.
      Util.drawBigTextWithOutline(g, new StringBuffer().append("T\u00ean: ").append(this.name).append("_").toString(), InputHandler.screenWidth / 2, InputHandler.screenHeight / 2 + 5, 2, 16777215, 0);
      // The popup is painted last so it covers the text.
      PopupManager.paint(g);
   }
}
