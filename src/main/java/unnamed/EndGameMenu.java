/*
 * Draws a vertical list of text items from menuItems inside a centred 120 px box, with a white dot
 * marking the selection. The layout is computed in onPause from the font height and the item
 * count, so it must run after items are added and before painting. Key flags 12 and 13 move the
 * selection with wrap-around. Flag 16, or a second tap on the same row, activates the selection,
 * and the action is matched by label text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EndGameMenu extends Page {

    private Vector menuItems = new Vector();
    private int itemHeight;
    private int selectedIndex;
    private int centerX;
    private int menuX;
    private int menuY;
    private int menuWidth;
    private int menuHeight;
    private int listTop;

    /**
     * Calls Page.load directly; this.load adds nothing beyond that call.
     */
    public EndGameMenu() {
        super.load();
    }

    public final void load() {
        super.load();
    }

    public final void onEnter() {
    }

    public final void onPause() {
        // Rows are the font height plus 10. The box height adds 15 px of padding above and below
        // and drops the gap after the last row: 4 items at font height 14 give 24 * 4 - 10 + 30 =
        // 116.
        this.itemHeight = FontUtil.getFontHeight() + 10;
        this.centerX = InputHandler.screenWidth >> 1;
        this.menuX = (InputHandler.screenWidth >> 1) - 60;
        this.menuHeight = this.itemHeight * this.menuItems.size() - 10 + 30;
        this.menuY = (InputHandler.screenHeight >> 1) - this.menuHeight / 2;
        this.menuWidth = 120;
        this.listTop = this.menuY + 15;
        this.buildBackground();
    }

    public final void onStart() {
    }

    private void activateItem(int index) {
        // Only the labels "LƯU ĐIỂM" (scene 8) and "VỀ MENU" (scene 4, plus menu music when
        // enabled) open a scene here; any other label leaves the screen as it is.
        if (((String) this.menuItems.elementAt(index)).equals("LƯU ĐIỂM")) {
            SceneManager.getInstance().openScene(8);
        } else if (!((String) this.menuItems.elementAt(index)).equals("CHƠI TIẾP")) {
            if (!((String) this.menuItems.elementAt(index)).equals("CHƠI LẠI")) {
                if (((String) this.menuItems.elementAt(index)).equals("VỀ MENU")) {
                    SceneManager.getInstance().openScene(4);
                    if (InputHandler.musicEnabled) {
                        SoundBank.menuMusic.play();
                    }
                }
            }
        }
    }

    public final void onKeys(boolean[] keys, boolean[] heldKeys, int keyCode) {
        Util.remapKeyFlags(keys, heldKeys);
        if (!PopupManager.handleKeyPress()) {
            if (keys[12]) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.menuItems.size() - 1;
                }

                // Clearing the flag consumes the press once it has been handled.
                keys[12] = false;
            } else if (keys[13]) {
                ++this.selectedIndex;
                if (this.selectedIndex >= this.menuItems.size()) {
                    this.selectedIndex = 0;
                }

                keys[13] = false;
            } else if (keys[16]) {
                this.activateItem(this.selectedIndex);
                keys[16] = false;
            }
        }
    }

    public final void onPointerPressed(int x, int y) {
        if (!PopupManager.pointerPressed(x, y)) {
            if (x >= this.menuX && x <= this.menuX + this.menuWidth) {
                int row;
                // The row is the offset below listTop divided by itemHeight, clamped to the list,
                // so taps above or below the box still pick the first or last row; e.g. listTop
                // 60, itemHeight 24 and y 110 give row 2.
                if ((row = (y - this.listTop) / this.itemHeight) < 0) {
                    row = 0;
                } else if (row > this.menuItems.size() - 1) {
                    row = this.menuItems.size() - 1;
                }

                // A first tap only selects the row; tapping the row that is already selected
                // activates it.
                if (this.selectedIndex != row) {
                    this.selectedIndex = row;
                } else {
                    this.activateItem(this.selectedIndex);
                }

            }
        }
    }

    public final void onPointerDragged(int x, int y) {
        PopupManager.pointerDragged(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        PopupManager.confirmTouchedButton();
    }

    public final void paintContent(Graphics graphics) {
        // 3342438 is 0x330066; the same colour fills both the screen and the menu box.
        graphics.setColor(3342438);
        graphics.fillRect(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
        FontUtil.drawText(graphics, "End Game", InputHandler.screenWidth >> 1, 5, 2);
        graphics.fillRect(this.menuX, this.menuY, this.menuWidth, this.menuHeight);
    }

    public final void paintOverlay(Graphics graphics) {
        graphics.setColor(16777215);
        // White 10 px dot at the top of the selected row, 10 px inside the box's left edge.
        graphics.fillArc(this.menuX + 10, this.listTop + this.selectedIndex * this.itemHeight, 10, 10, 0, 360);

        for (int i = 0; i < this.menuItems.size(); ++i) {
            FontUtil.drawText(graphics, (String) this.menuItems.elementAt(i), this.centerX,
                    this.listTop + i * this.itemHeight, 2);
        }

    }

    public final void onDestroy() {
    }
}
