/*
 * Keeps, as static state, a row of screen soft buttons and key-bound panels plus a message box
 * with its own three buttons, and routes painting, key presses and touches to whichever set is
 * active. isMessageMode picks the set: while it is on, the popup buttons take most input and the
 * screen buttons are painted underneath. A button with a sprite is activated in two steps: it is
 * first marked by setting sprite.finished, then fired by releasePendingAction or
 * confirmTouchedButton, which clear the mark and run the listener. A button without a sprite runs
 * its listener at once on a key press. Boxes from showText close by themselves: update counts
 * timer down, then slides the box off the bottom.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PopupManager {

    public static SpriteView leftButton;
    public static SpriteView centerButton;
    public static SpriteView rightButton;
    private static SpriteView sparePanel;

    /**
     * Buttons of the message box; while isMessageMode is set they replace the screen buttons for
     * key and touch input, and hide() clears them.
     */
    public static SpriteView popupLeftButton;
    public static SpriteView popupCenterButton;
    public static SpriteView popupRightButton;

    /**
     * Extra buttons; the spriteIndex of each, unless -1, is the keysPressed index that triggers
     * it.
     */
    private static Vector panels;

    public static boolean hasPopup;
    public static boolean isMessageMode;

    /**
     * Wrapped message text, one entry per drawn line.
     */
    private static String[] lines;
    private static int textX;
    private static int textCenterY;
    private static int frameWidth;
    private static int frameHeight;
    private static int textAnchor;
    private static int lineX;
    private static int lineY;
    private static int textBlockHeight;
    /**
     * Counts of repeated middle pieces across and down the frame; the sizes of pieces 0 and 1 are
     * added to the width and those of pieces 0 and 2 to the height.
     */
    private static int frameColumns;
    private static int frameRows;
    public static boolean showCustom;
    /**
     * Set when a key press marks a sprite button; releasePendingAction clears it once it has run a
     * listener.
     */
    public static boolean hasPendingAction;
    public static AnimationSequence customPanel;
    /**
     * -1 means no auto-dismiss, a positive value counts update calls down, and 0 means the box is
     * sliding out.
     */
    public static int timer = 0;
    /**
     * Downward offset of the message box while it slides out.
     */
    private static int scrollY;

    /**
     * Drops every screen button, replaces panels with an empty Vector and closes any message
     * through hide().
     */
    public static void reset() {
        rightButton = null;
        centerButton = null;
        leftButton = null;
        panels = new Vector();
        hasPopup = false;
        sparePanel = null;
        hide();
    }

    /**
     * Sizes the frame around the wrapped lines and passes the geometry to ImageBank. The width
     * uses as many middle pieces as fit in two thirds of the screen: on a 240-pixel screen with
     * 16-pixel pieces, 160/16 gives 10 columns, plus the widths of pieces 0 and 1.
     */
    private static void setLines(String[] aLines, boolean aUseBarFrame) {
        showCustom = false;
        lines = aLines;
        textX = InputHandler.screenWidth >> 1;
        frameColumns = (InputHandler.screenWidth << 1) / 3 / Assets.style1Pieces[4].getWidth();
        frameWidth = (frameColumns) * Assets.style1Pieces[4].getWidth() + Assets.style1Pieces[0].getWidth() + Assets.style1Pieces[1].getWidth();

        textCenterY = InputHandler.screenHeight >> 1;
        if (aLines.length > 1) {
            // Lines sit glyphHeight + 10 apart with no gap after the last, and the row count
            // rounds up: glyphHeight 14, 3 lines and 16-pixel pieces give 24*3-10 = 62 pixels and
            // (62+15)/16 = 4 rows.
            textBlockHeight = (Util.bigFont.glyphHeight + 10) * aLines.length - 10;
            frameRows = (textBlockHeight + Assets.style1Pieces[3].getHeight() - 1) / Assets.style1Pieces[3].getHeight();
        } else {
            textBlockHeight = Util.bigFont.glyphHeight;
            // For a single line, the division plus the remainder check also rounds up, so 14
            // pixels in 16-pixel pieces needs 1 row rather than 0.
            frameRows = textBlockHeight / Assets.style1Pieces[3].getHeight();
            if (textBlockHeight % Assets.style1Pieces[3].getHeight() != 0) {
                frameRows++;
            }
        }

        frameHeight = frameRows * Assets.style1Pieces[3].getHeight() + Assets.style1Pieces[0].getHeight() + Assets.style1Pieces[2].getHeight();
        ImageBank.getInstance().initMessageBox(textX, textCenterY, frameWidth, frameHeight, frameColumns, frameRows, 1);
        lineX = textX;
        // The first line starts half the block height above the screen centre, which centres the
        // block vertically.
        lineY = textCenterY - (textBlockHeight >> 1);
        textAnchor = 2;
    }

    /**
     * The box stays until one of its buttons closes it, because timer -1 turns off auto-dismiss;
     * the text wraps at two thirds of the screen width minus 20.
     */
    public static void showMessage(String aText, SpriteView aLeftButton, SpriteView aRightButton, SpriteView aCenterButton) {
        isMessageMode = true;
        timer = -1;
        setLines(Util.wrapText(aText, (InputHandler.screenWidth << 1) / 3 - 20, false), false);
        popupLeftButton = aLeftButton;
        popupRightButton = aRightButton;
        popupCenterButton = aCenterButton;
    }

    /**
     * A box with no buttons that stays for 30 update calls and then slides away; scrollY starts at
     * 0 so the slide begins from the centred position.
     */
    public static void showText(String aText) {
        isMessageMode = true;
        timer = 30;
        scrollY = 0;
        setLines(Util.wrapText(aText, (InputHandler.screenWidth << 1) / 3, false), false);
        popupLeftButton = null;
        popupRightButton = null;
        popupCenterButton = null;
    }

    public static void hide() {
        isMessageMode = false;
        showCustom = false;
        timer = -1;
        scrollY = 0;
        popupLeftButton = null;
        popupRightButton = null;
        popupCenterButton = null;
    }

    public static void update() {
        // Each call counts a positive timer down, clamped at 0; a timer of -1 is left alone, so
        // untimed boxes never slide.
        if (timer > 0) {
            timer--;
            if (timer <= 0) {
                timer = 0;
            }
        }
        // once the timer has run out, slide the popup down off the screen
        if (timer == 0) {
            // Each step moves one eighth of the screen height, so the box leaves after 8 calls: a
            // 320-pixel screen moves 40 pixels per call, and hide() then sets timer to -1 to stop
            // the slide.
            scrollY += InputHandler.screenHeight / 8;
            if (scrollY >= InputHandler.screenHeight) {
                hide();
            }
        }

    }

    /**
     * Draws the panels and screen buttons first. In message mode it then draws a background over
     * them, then the message box or customPanel, and the popup buttons last so they lie on top.
     */
    public static void paint(Graphics g) {
        if (panels != null && panels.size() > 0) {
            for (int i = 0; i < panels.size(); i++) {
                if (panels.elementAt(i) != null) {
                    ((SpriteView) panels.elementAt(i)).paint(g);
                }
            }
        }
        if (leftButton != null) {
            leftButton.paint(g);
        }
        if (centerButton != null) {
            centerButton.paint(g);
        }
        if (rightButton != null) {
            rightButton.paint(g);
        }
        if (isMessageMode) {
            Util.drawBackground(g);
            if (!showCustom) {

                // Only timed boxes (timer >= 0) are shifted by scrollY; the translation is undone
                // after the text, so the popup buttons are drawn unshifted.
                if (timer >= 0) {
                    g.translate(0, scrollY);
                }
                try {
                    ImageBank.getInstance().paint(g);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.log("--- Loi paint PopUp " + 0 + " ---");
                    Logger.log(ex.toString());
                }

                // Uses the same line spacing as setLines used for textBlockHeight, so the lines
                // fill the frame it sized.
                int lineHeight = Util.bigFont.glyphHeight + 10;
                for (int i = 0; i < lines.length; i++) {
                    Util.drawBigTextWithOutline(g, lines[i], lineX, lineY + i * lineHeight, textAnchor, 0xFFFFFF, 0x000000);
                }
                if (timer >= 0) {
                    g.translate(0, -scrollY);
                }

            } else {
                Util.drawBackground(g);
                customPanel.draw(InputHandler.screenWidth >> 1, InputHandler.screenHeight >> 1, g);
            }

            if (popupLeftButton != null) {
                popupLeftButton.paint(g);
            }
            if (popupCenterButton != null) {
                popupCenterButton.paint(g);
            }
            if (popupRightButton != null) {
                popupRightButton.paint(g);
            }


        }

    }

    /**
     * Keys 17, 18 and 16 trigger the left, right and centre button of the active set, checked in
     * that order, and at most one key is handled per call. Handling clears that key's flag so it
     * is not handled again and returns true; false means nothing used the key. Panels are checked
     * only when none of those three keys is down, in either mode.
     */
    public static boolean handleKeyPress() {

        if (InputHandler.keysPressed[17]) {
            // In message mode a missing popup button leaves the key unused; the screen buttons are
            // not tried instead.
            if (isMessageMode) {
                if (popupLeftButton != null) {
                    // A sprite button is only marked here, and its listener runs later in
                    // releasePendingAction; a button without a sprite runs at once.
                    if (popupLeftButton.sprite != null) {
                        hasPendingAction = true;
                        popupLeftButton.sprite.finished = true;
                    } else {
                        popupLeftButton.listener.execute();
                    }
                    InputHandler.keysPressed[17] = false;
                    return true;
                }
            } else {
                if (leftButton != null) {
                    if (leftButton.sprite != null) {
                        hasPendingAction = true;
                        leftButton.sprite.finished = true;
                    } else {
                        leftButton.listener.execute();
                    }
                    InputHandler.keysPressed[17] = false;
                    return true;
                }
            }
        } else if (InputHandler.keysPressed[18]) {
            if (isMessageMode) {
                if (popupRightButton != null) {
                    if (popupRightButton.sprite != null) {
                        hasPendingAction = true;
                        popupRightButton.sprite.finished = true;
                    } else {
                        popupRightButton.listener.execute();
                    }
                    InputHandler.keysPressed[18] = false;
                    return true;
                }
            } else {
                if (rightButton != null) {
                    if (rightButton.sprite != null) {
                        hasPendingAction = true;
                        rightButton.sprite.finished = true;
                    } else {
                        rightButton.listener.execute();
                    }
                    InputHandler.keysPressed[18] = false;
                    return true;
                }
            }
        } else if (InputHandler.keysPressed[16]) {
            if (isMessageMode) {
                if (popupCenterButton != null) {
                    if (popupCenterButton.sprite != null) {
                        hasPendingAction = true;
                        popupCenterButton.sprite.finished = true;
                    } else {
                        popupCenterButton.listener.execute();
                    }
                    InputHandler.keysPressed[16] = false;
                    return true;
                }
            } else {
                if (centerButton != null) {
                    if (centerButton.sprite != null) {
                        hasPendingAction = true;
                        centerButton.sprite.finished = true;
                    } else {
                        centerButton.listener.execute();
                    }
                    InputHandler.keysPressed[16] = false;
                    return true;
                }
            }
        } else if (panels != null && panels.size() > 0) {
            for (int i = 0; i < panels.size(); i++) {
                // Panels are tried in Vector order, and the first whose key is down is handled.
                if (panels.elementAt(i) != null && ((SpriteView) panels.elementAt(i)).spriteIndex != -1 && InputHandler.keysPressed[((SpriteView) panels.elementAt(i)).spriteIndex]) {
                    if (((SpriteView) panels.elementAt(i)).sprite != null) {
                        hasPendingAction = true;
                        ((SpriteView) panels.elementAt(i)).sprite.finished = true;
                    } else {
                        ((SpriteView) panels.elementAt(i)).listener.execute();
                    }
                    InputHandler.keysPressed[((SpriteView) panels.elementAt(i)).spriteIndex] = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the listener of the first marked sprite button and clears hasPendingAction. The order
     * is popup left, centre, right (only in message mode), then screen left, centre, right, then
     * panels. If no button is marked, hasPendingAction stays set for a later call.
     */
    public static void releasePendingAction() {
        if (hasPendingAction) {
            if (isMessageMode) {
                if (popupLeftButton != null && popupLeftButton.sprite != null && popupLeftButton.sprite.finished) {
                    // The mark is cleared before the listener runs, so a listener that marks the
                    // button again keeps that mark.
                    popupLeftButton.sprite.finished = false;
                    popupLeftButton.listener.execute();
                    hasPendingAction = false;
                    return;
                }
                if (popupCenterButton != null && popupCenterButton.sprite != null && popupCenterButton.sprite.finished) {
                    popupCenterButton.sprite.finished = false;
                    popupCenterButton.listener.execute();
                    hasPendingAction = false;
                    return;
                }
                if (popupRightButton != null && popupRightButton.sprite != null && popupRightButton.sprite.finished) {
                    popupRightButton.sprite.finished = false;
                    popupRightButton.listener.execute();
                    hasPendingAction = false;
                    return;
                }
            }
            // The screen buttons are reached in message mode too, once no popup button was marked.
            if (leftButton != null && leftButton.sprite != null && leftButton.sprite.finished) {
                leftButton.sprite.finished = false;
                leftButton.listener.execute();
                hasPendingAction = false;
                return;
            }
            if (centerButton != null && centerButton.sprite != null && centerButton.sprite.finished) {
                centerButton.sprite.finished = false;
                centerButton.listener.execute();
                hasPendingAction = false;
                return;
            }
            if (rightButton != null && rightButton.sprite != null && rightButton.sprite.finished) {
                rightButton.sprite.finished = false;
                rightButton.listener.execute();
                hasPendingAction = false;
                return;
            }
            if (panels != null && panels.size() > 0) {
                for (int i = 0; i < panels.size(); i++) {
                    if (panels.elementAt(i) != null && ((SpriteView) panels.elementAt(i)).sprite != null && ((SpriteView) panels.elementAt(i)).sprite.finished) {
                        ((SpriteView) panels.elementAt(i)).sprite.finished = false;
                        ((SpriteView) panels.elementAt(i)).listener.execute();
                        hasPendingAction = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Hit-tests only sprite buttons of the active set, with bounds inclusive on both edges (posX
     * to posX + width), and marks the first hit without running it. A hit sets
     * InputHandler.pointerReady false and returns true. hasPendingAction is left alone, so
     * confirmTouchedButton, not releasePendingAction, fires a touched button.
     */
    public static boolean pointerPressed(int aX, int aY) {
        if (isMessageMode) {
            if (popupLeftButton != null && popupLeftButton.sprite != null && aY >= popupLeftButton.posY && aY <= popupLeftButton.posY + popupLeftButton.height && aX >= popupLeftButton.posX && aX <= popupLeftButton.posX + popupLeftButton.width) {
                popupLeftButton.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (popupCenterButton != null && popupCenterButton.sprite != null && aY >= popupCenterButton.posY && aY <= popupCenterButton.posY + popupCenterButton.height && aX >= popupCenterButton.posX && aX <= popupCenterButton.posX + popupCenterButton.width) {
                popupCenterButton.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (popupRightButton != null && popupRightButton.sprite != null && aY >= popupRightButton.posY && aY <= popupRightButton.posY + popupRightButton.height && aX >= popupRightButton.posX && aX <= popupRightButton.posX + popupRightButton.width) {
                popupRightButton.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
        } else {
            if (leftButton != null && leftButton.sprite != null && aY >= leftButton.posY && aY <= leftButton.posY + leftButton.height && aX >= leftButton.posX && aX <= leftButton.posX + leftButton.width) {
                leftButton.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (centerButton != null && centerButton.sprite != null && aY >= centerButton.posY && aY <= centerButton.posY + centerButton.height && aX >= centerButton.posX && aX <= centerButton.posX + centerButton.width) {
                centerButton.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (rightButton != null && rightButton.sprite != null && aY >= rightButton.posY && aY <= rightButton.posY + rightButton.height && aX >= rightButton.posX && aX <= rightButton.posX + rightButton.width) {
                rightButton.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            // Panels take touches only outside message mode.
            if (panels != null && panels.size() > 0) {
                for (int i = 0; i < panels.size(); i++) {
                    if (panels.elementAt(i) != null && ((SpriteView) panels.elementAt(i)).sprite != null && aY >= ((SpriteView) panels.elementAt(i)).posY && aY <= ((SpriteView) panels.elementAt(i)).posY + ((SpriteView) panels.elementAt(i)).height && aX >= ((SpriteView) panels.elementAt(i)).posX && aX <= ((SpriteView) panels.elementAt(i)).posX + ((SpriteView) panels.elementAt(i)).width) {
                        ((SpriteView) panels.elementAt(i)).sprite.finished = true;
                        InputHandler.pointerReady = false;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cancels a press: a marked sprite button of the active set whose bounds the pointer has left
     * is unmarked, so a later confirmTouchedButton will not fire it. At most one button is cleared
     * per call, tried in left, centre, right, panel order.
     */
    public static boolean pointerDragged(int aX, int aY) {
        if (isMessageMode) {
            if (popupLeftButton != null && popupLeftButton.sprite != null && popupLeftButton.sprite.finished && (aY < popupLeftButton.posY || aY > popupLeftButton.posY + popupLeftButton.height || aX < popupLeftButton.posX || aX > popupLeftButton.posX + popupLeftButton.width)) {
                popupLeftButton.sprite.finished = false;
                return true;
            }
            if (popupCenterButton != null && popupCenterButton.sprite != null && popupCenterButton.sprite.finished && (aY < popupCenterButton.posY || aY > popupCenterButton.posY + popupCenterButton.height || aX < popupCenterButton.posX || aX > popupCenterButton.posX + popupCenterButton.width)) {
                popupCenterButton.sprite.finished = false;
                return true;
            }
            if (popupRightButton != null && popupRightButton.sprite != null && popupRightButton.sprite.finished && (aY < popupRightButton.posY || aY > popupRightButton.posY + popupRightButton.height || aX < popupRightButton.posX || aX > popupRightButton.posX + popupRightButton.width)) {
                popupRightButton.sprite.finished = false;
                return true;
            }
        } else {
            if (leftButton != null && leftButton.sprite != null && leftButton.sprite.finished && (aY < leftButton.posY || aY > leftButton.posY + leftButton.height || aX < leftButton.posX || aX > leftButton.posX + leftButton.width)) {
                leftButton.sprite.finished = false;
                return true;
            }
            if (centerButton != null && centerButton.sprite != null && centerButton.sprite.finished && (aY < centerButton.posY || aY > centerButton.posY + centerButton.height || aX < centerButton.posX || aX > centerButton.posX + centerButton.width)) {
                centerButton.sprite.finished = false;
                return true;
            }
            if (rightButton != null && rightButton.sprite != null && rightButton.sprite.finished && (aY < rightButton.posY || aY > rightButton.posY + rightButton.height || aX < rightButton.posX || aX > rightButton.posX + rightButton.width)) {
                rightButton.sprite.finished = false;
                return true;
            }
            if (panels != null && panels.size() > 0) {
                for (int i = 0; i < panels.size(); i++) {
                    if (panels.elementAt(i) != null && ((SpriteView) panels.elementAt(i)).sprite != null && ((SpriteView) panels.elementAt(i)).sprite.finished && (aY < ((SpriteView) panels.elementAt(i)).posY || aY > ((SpriteView) panels.elementAt(i)).posY + ((SpriteView) panels.elementAt(i)).height || aX < ((SpriteView) panels.elementAt(i)).posX || aX > ((SpriteView) panels.elementAt(i)).posX + ((SpriteView) panels.elementAt(i)).width)) {
                        ((SpriteView) panels.elementAt(i)).sprite.finished = false;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fires the first marked sprite button of the active set, clearing its mark first, and returns
     * true. Panels count only outside message mode. Unlike releasePendingAction, it never falls
     * back from popup buttons to screen buttons and does not touch hasPendingAction.
     */
    public static boolean confirmTouchedButton() {
        if (isMessageMode) {
            if (popupLeftButton != null && popupLeftButton.sprite != null && popupLeftButton.sprite.finished) {
                popupLeftButton.sprite.finished = false;
                popupLeftButton.listener.execute();
                return true;
            }
            if (popupCenterButton != null && popupCenterButton.sprite != null && popupCenterButton.sprite.finished) {
                popupCenterButton.sprite.finished = false;
                popupCenterButton.listener.execute();
                return true;
            }
            if (popupRightButton != null && popupRightButton.sprite != null && popupRightButton.sprite.finished) {
                popupRightButton.sprite.finished = false;
                popupRightButton.listener.execute();
                return true;
            }
        } else {
            if (leftButton != null && leftButton.sprite != null && leftButton.sprite.finished) {
                leftButton.sprite.finished = false;
                leftButton.listener.execute();
                return true;
            }
            if (centerButton != null && centerButton.sprite != null && centerButton.sprite.finished) {
                centerButton.sprite.finished = false;
                centerButton.listener.execute();
                return true;
            }
            if (rightButton != null && rightButton.sprite != null && rightButton.sprite.finished) {
                rightButton.sprite.finished = false;
                rightButton.listener.execute();
                return true;
            }
            if (panels != null && panels.size() > 0) {
                for (int i = 0; i < panels.size(); i++) {
                    if (panels.elementAt(i) != null && ((SpriteView) panels.elementAt(i)).sprite != null && ((SpriteView) panels.elementAt(i)).sprite.finished) {
                        ((SpriteView) panels.elementAt(i)).sprite.finished = false;
                        ((SpriteView) panels.elementAt(i)).listener.execute();
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
