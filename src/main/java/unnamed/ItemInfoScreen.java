/*
 * Shows a framed info page that lists four item icons, each beside its wrapped description text.
 * onEnter loads the frame, title, decoration and icon images. load then measures them, fixes the
 * layout anchors and wraps each description once, so the images must already exist when load runs.
 * paintContent draws the frame layers, and paintOverlay draws the icons, the text and then the
 * popup layer on top. All key and pointer input goes to PopupManager, whose right button is built
 * in onStart with a MenuAction for this screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemInfoScreen extends Page {
   private Image frame;
   private Image title;
   private Image[] decorImages;
   private Image[] itemIcons;
   private int frameWidth;
   private int frameHeight;
   private int centerX;
   private int centerY;
   private int textX;
   private int textY;
   private int iconWidth;
   private int iconHeight;
   private int lineGap;
   /**
    * Index i describes the icon loaded from vp_i.png, and paintOverlay draws both on row i.
    */
   private String[] descriptions = new String[]{"Banh ph\u00e1t l\u1eeda trong 12s.", "Xe kh\u00f4ng xu\u1ea5t hi\u1ec7n trong 12s.", "Banh h\u00fat v\u00e0o ng\u01b0\u1eddi ch\u01a1i trong 10s.", "Khung th\u00e0nh \u0111\u01b0\u1ee3c b\u1ea3o v\u1ec7 trong 12s."};
   private String[] fireLines;
   private String[] carLines;
   private String[] magnetLines;
   private String[] protectLines;

   public ItemInfoScreen() {
      this.load();
   }

   public final void load() {
      super.load();
      this.frameWidth = this.frame.getWidth();
      this.frameHeight = this.frame.getHeight();
      // The frame center sits 30 px right of the screen center, and the text column starts 35 px
      // inside the frame's left edge and 25 px below its top.
      this.centerX = InputHandler.screenWidth / 2 + 30;
      this.centerY = InputHandler.screenHeight / 2;
      this.textX = this.centerX - this.frameWidth / 2 + 35;
      this.textY = this.centerY - this.frameHeight / 2 + 25;
      this.iconWidth = this.itemIcons[0].getWidth();
      this.iconHeight = this.itemIcons[0].getHeight();
      this.lineGap = 5;
      // The wrap width is the frame's right edge less 30, minus a text start of textX plus
      // iconHeight plus 5. For an even frameWidth this is frameWidth - 70 - iconHeight, so 200 -
      // 70 - 30 gives 100.
      this.fireLines = Util.wrapText(this.descriptions[0], this.centerX + this.frameWidth / 2 - 30 - (this.textX + this.iconHeight + 5), false);
      this.carLines = Util.wrapText(this.descriptions[1], this.centerX + this.frameWidth / 2 - 30 - (this.textX + this.iconHeight + 5), false);
      this.magnetLines = Util.wrapText(this.descriptions[2], this.centerX + this.frameWidth / 2 - 30 - (this.textX + this.iconHeight + 5), false);
      this.protectLines = Util.wrapText(this.descriptions[3], this.centerX + this.frameWidth / 2 - 30 - (this.textX + this.iconHeight + 5), false);
   }

   public final void onEnter() {
      // Any failed load is swallowed, which leaves that image and every image after it unset.
      try {
         this.frame = Image.createImage("/ShowItem/khung.png");
         this.title = Image.createImage("/ShowItem/name.png");
         this.decorImages = new Image[2];
         this.decorImages[0] = Image.createImage("/ShowItem/piece_0.png");
         this.decorImages[1] = Image.createImage("/ShowItem/piece_1.png");
         this.itemIcons = new Image[4];

         // Icons are read as vp_0.png through vp_3.png.
         for(int index = 0; index < this.itemIcons.length; ++index) {
            this.itemIcons[index] = Image.createImage((new StringBuffer()).append("/ShowItem/vp_").append(index).append(".png").toString());
         }
      } catch (Exception e) {
      }

   }

   public final void onPause() {
   }

   public final void onStart() {
      (PopupManager.rightButton = new SpriteView(ToolbarIcons.icons[ToolbarIcons.iconSlot4], null, new MenuAction(this))).layout(-3, -1, -1, -1);
   }

   public final void onUpdate() {
   }

   public final void onKeys(boolean[] pressed, boolean[] held, int keyCode) {
      PopupManager.handleKeyPress();
   }

   public final void onPointerPressed(int x, int y) {
      PopupManager.pointerPressed(x, y);
   }

   public final void onPointerDragged(int x, int y) {
      PopupManager.pointerDragged(x, y);
   }

   public final void onPointerReleased(int x, int y) {
      // Release confirms whichever popup button the pointer last touched; the coordinates are not
      // passed on.
      PopupManager.confirmTouchedButton();
   }

   public final void paintContent(Graphics g) {
      // The anchors are standard: 3 centers the frame, 24 pins the first decoration's top-right
      // corner at y = -20, 33 sets the title's bottom center 25 px below the frame top, and 40
      // puts the second piece's bottom-right corner on the frame's bottom-right corner.
      g.drawImage(this.frame, this.centerX, this.centerY, 3);
      g.drawImage(this.decorImages[0], this.centerX - this.frameWidth / 2 + 40, -20, 24);
      g.drawImage(this.title, this.centerX, this.centerY - this.frameHeight / 2 + 25, 33);
      g.drawImage(this.decorImages[1], this.centerX + this.frameWidth / 2, this.centerY + this.frameHeight / 2, 40);
   }

   public final void paintOverlay(Graphics g) {
      int index;
      // Row i starts at textY + i*(iconHeight + lineGap), so with 30 px icons the rows fall at
      // textY, +35, +70 and +105.
      for(index = 0; index < this.itemIcons.length; ++index) {
         g.drawImage(this.itemIcons[index], this.textX, this.textY + index * (this.iconHeight + this.lineGap), 20);
      }

      // Each description's wrapped lines start beside its icon row and step down by the medium
      // font's glyph height.
      for(index = 0; index < this.fireLines.length; ++index) {
         Util.drawTextWithOutline(g, this.fireLines[index], this.textX + this.iconWidth + 5, this.textY + 0 * (this.iconHeight + this.lineGap) + index * Util.mediumFont.glyphHeight, 0, 16777215, 0);
      }

      for(index = 0; index < this.carLines.length; ++index) {
         Util.drawTextWithOutline(g, this.carLines[index], this.textX + this.iconWidth + 5, this.textY + 1 * (this.iconHeight + this.lineGap) + index * Util.mediumFont.glyphHeight, 0, 16777215, 0);
      }

      for(index = 0; index < this.magnetLines.length; ++index) {
         Util.drawTextWithOutline(g, this.magnetLines[index], this.textX + this.iconWidth + 5, this.textY + 2 * (this.iconHeight + this.lineGap) + index * Util.mediumFont.glyphHeight, 0, 16777215, 0);
      }

      for(index = 0; index < this.protectLines.length; ++index) {
         Util.drawTextWithOutline(g, this.protectLines[index], this.textX + this.iconWidth + 5, this.textY + 3 * (this.iconHeight + this.lineGap) + index * Util.mediumFont.glyphHeight, 0, 16777215, 0);
      }

      // The popup layer is painted last so that it covers the list.
      PopupManager.paint(g);
   }

   public final void onDestroy() {
   }
}
