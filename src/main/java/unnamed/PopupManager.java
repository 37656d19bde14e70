package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PopupManager {

    public static SpriteView topPanel;
    public static SpriteView middlePanel;
    public static SpriteView bottomPanel;
    private static SpriteView sparePanel;

    public static SpriteView leftPanel;
    public static SpriteView rightPanel;
    public static SpriteView lowerPanel;

    private static Vector panels;

    public static boolean hasPopup;
    public static boolean isMessageMode;

    private static String[] lines;
    private static int textX;
    private static int textCenterY;
    private static int frameWidth;
    private static int frameHeight;
    private static int textAnchor;
    private static int lineX;
    private static int lineY;
    private static int textBlockHeight;
    private static int columnWidth;
    private static int lineCount;
    public static boolean showCustom;
    public static boolean hasPendingAction;
    public static AnimationSequence customPanel;
    public static int timer = 0;
    private static int scrollY;

    public static void reset() {
        bottomPanel = null;
        middlePanel = null;
        topPanel = null;
        panels = new Vector();
        hasPopup = false;
        sparePanel = null;
        hide();
    }

    private static void setLines(String[] aLines, boolean aUseBarFrame) {
        showCustom = false;
        lines = aLines;
        textX = InputHandler.screenWidth >> 1;
        columnWidth = (InputHandler.screenWidth << 1) / 3 / Assets.style1Pieces[4].getWidth();
        frameWidth = (columnWidth) * Assets.style1Pieces[4].getWidth() + Assets.style1Pieces[0].getWidth() + Assets.style1Pieces[1].getWidth();

        textCenterY = InputHandler.screenHeight >> 1;
        if (aLines.length > 1) {
            textBlockHeight = (Util.bigFont.glyphHeight + 10) * aLines.length - 10;
            lineCount = (textBlockHeight + Assets.style1Pieces[3].getHeight() - 1) / Assets.style1Pieces[3].getHeight();
        } else {
            textBlockHeight = Util.bigFont.glyphHeight;
            lineCount = textBlockHeight / Assets.style1Pieces[3].getHeight();
            if (textBlockHeight % Assets.style1Pieces[3].getHeight() != 0) {
                lineCount++;
            }
        }

        frameHeight = lineCount * Assets.style1Pieces[3].getHeight() + Assets.style1Pieces[0].getHeight() + Assets.style1Pieces[2].getHeight();
        ImageBank.getInstance().initMessageBox(textX, textCenterY, frameWidth, frameHeight, columnWidth, lineCount, 1);
        lineX = textX;
        lineY = textCenterY - (textBlockHeight >> 1);
        textAnchor = 2;
    }

    public static void showMessage(String aText, SpriteView aLeftPanel, SpriteView aLowerPanel, SpriteView aRightPanel) {
        isMessageMode = true;
        timer = -1;
        setLines(Util.wrapText(aText, (InputHandler.screenWidth << 1) / 3 - 20, false), false);
        leftPanel = aLeftPanel;
        lowerPanel = aLowerPanel;
        rightPanel = aRightPanel;
    }

    public static void showText(String aText) {
        isMessageMode = true;
        timer = 30;
        scrollY = 0;
        setLines(Util.wrapText(aText, (InputHandler.screenWidth << 1) / 3, false), false);
        leftPanel = null;
        lowerPanel = null;
        rightPanel = null;
    }

    public static void hide() {
        isMessageMode = false;
        showCustom = false;
        timer = -1;
        scrollY = 0;
        leftPanel = null;
        lowerPanel = null;
        rightPanel = null;
    }

    public static void update() {
        if (timer > 0) {
            timer--;
            if (timer <= 0) {
                timer = 0;
            }
        }
        // once the timer has run out, slide the popup down off the screen
        if (timer == 0) {
            scrollY += InputHandler.screenHeight / 8;
            if (scrollY >= InputHandler.screenHeight) {
                hide();
            }
        }

    }

    public static void paint(Graphics g) {
        if (panels != null && panels.size() > 0) {
            for (int i = 0; i < panels.size(); i++) {
                if (panels.elementAt(i) != null) {
                    ((SpriteView) panels.elementAt(i)).paint(g);
                }
            }
        }
        if (topPanel != null) {
            topPanel.paint(g);
        }
        if (middlePanel != null) {
            middlePanel.paint(g);
        }
        if (bottomPanel != null) {
            bottomPanel.paint(g);
        }
        if (isMessageMode) {
            Util.drawBackground(g);
            if (!showCustom) {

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

            if (leftPanel != null) {
                leftPanel.paint(g);
            }
            if (rightPanel != null) {
                rightPanel.paint(g);
            }
            if (lowerPanel != null) {
                lowerPanel.paint(g);
            }


        }

    }

    public static boolean handleKeyPress() {

        if (InputHandler.keysPressed[17]) {
            if (isMessageMode) {
                if (leftPanel != null) {
                    if (leftPanel.sprite != null) {
                        hasPendingAction = true;
                        leftPanel.sprite.finished = true;
                    } else {
                        leftPanel.listener.execute();
                    }
                    InputHandler.keysPressed[17] = false;
                    return true;
                }
            } else {
                if (topPanel != null) {
                    if (topPanel.sprite != null) {
                        hasPendingAction = true;
                        topPanel.sprite.finished = true;
                    } else {
                        topPanel.listener.execute();
                    }
                    InputHandler.keysPressed[17] = false;
                    return true;
                }
            }
        } else if (InputHandler.keysPressed[18]) {
            if (isMessageMode) {
                if (lowerPanel != null) {
                    if (lowerPanel.sprite != null) {
                        hasPendingAction = true;
                        lowerPanel.sprite.finished = true;
                    } else {
                        lowerPanel.listener.execute();
                    }
                    InputHandler.keysPressed[18] = false;
                    return true;
                }
            } else {
                if (bottomPanel != null) {
                    if (bottomPanel.sprite != null) {
                        hasPendingAction = true;
                        bottomPanel.sprite.finished = true;
                    } else {
                        bottomPanel.listener.execute();
                    }
                    InputHandler.keysPressed[18] = false;
                    return true;
                }
            }
        } else if (InputHandler.keysPressed[16]) {
            if (isMessageMode) {
                if (rightPanel != null) {
                    if (rightPanel.sprite != null) {
                        hasPendingAction = true;
                        rightPanel.sprite.finished = true;
                    } else {
                        rightPanel.listener.execute();
                    }
                    InputHandler.keysPressed[16] = false;
                    return true;
                }
            } else {
                if (middlePanel != null) {
                    if (middlePanel.sprite != null) {
                        hasPendingAction = true;
                        middlePanel.sprite.finished = true;
                    } else {
                        middlePanel.listener.execute();
                    }
                    InputHandler.keysPressed[16] = false;
                    return true;
                }
            }
        } else if (panels != null && panels.size() > 0) {
            for (int i = 0; i < panels.size(); i++) {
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

    public static void releasePendingAction() {
        if (hasPendingAction) {
            if (isMessageMode) {
                if (leftPanel != null && leftPanel.sprite != null && leftPanel.sprite.finished) {
                    leftPanel.sprite.finished = false;
                    leftPanel.listener.execute();
                    hasPendingAction = false;
                    return;
                }
                if (rightPanel != null && rightPanel.sprite != null && rightPanel.sprite.finished) {
                    rightPanel.sprite.finished = false;
                    rightPanel.listener.execute();
                    hasPendingAction = false;
                    return;
                }
                if (lowerPanel != null && lowerPanel.sprite != null && lowerPanel.sprite.finished) {
                    lowerPanel.sprite.finished = false;
                    lowerPanel.listener.execute();
                    hasPendingAction = false;
                    return;
                }
            }
            if (topPanel != null && topPanel.sprite != null && topPanel.sprite.finished) {
                topPanel.sprite.finished = false;
                topPanel.listener.execute();
                hasPendingAction = false;
                return;
            }
            if (middlePanel != null && middlePanel.sprite != null && middlePanel.sprite.finished) {
                middlePanel.sprite.finished = false;
                middlePanel.listener.execute();
                hasPendingAction = false;
                return;
            }
            if (bottomPanel != null && bottomPanel.sprite != null && bottomPanel.sprite.finished) {
                bottomPanel.sprite.finished = false;
                bottomPanel.listener.execute();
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

    public static boolean pointerPressed(int aX, int aY) {
        if (isMessageMode) {
            if (leftPanel != null && leftPanel.sprite != null && aY >= leftPanel.posY && aY <= leftPanel.posY + leftPanel.height && aX >= leftPanel.posX && aX <= leftPanel.posX + leftPanel.width) {
                leftPanel.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (rightPanel != null && rightPanel.sprite != null && aY >= rightPanel.posY && aY <= rightPanel.posY + rightPanel.height && aX >= rightPanel.posX && aX <= rightPanel.posX + rightPanel.width) {
                rightPanel.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (lowerPanel != null && lowerPanel.sprite != null && aY >= lowerPanel.posY && aY <= lowerPanel.posY + lowerPanel.height && aX >= lowerPanel.posX && aX <= lowerPanel.posX + lowerPanel.width) {
                lowerPanel.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
        } else {
            if (topPanel != null && topPanel.sprite != null && aY >= topPanel.posY && aY <= topPanel.posY + topPanel.height && aX >= topPanel.posX && aX <= topPanel.posX + topPanel.width) {
                topPanel.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (middlePanel != null && middlePanel.sprite != null && aY >= middlePanel.posY && aY <= middlePanel.posY + middlePanel.height && aX >= middlePanel.posX && aX <= middlePanel.posX + middlePanel.width) {
                middlePanel.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
            if (bottomPanel != null && bottomPanel.sprite != null && aY >= bottomPanel.posY && aY <= bottomPanel.posY + bottomPanel.height && aX >= bottomPanel.posX && aX <= bottomPanel.posX + bottomPanel.width) {
                bottomPanel.sprite.finished = true;
                InputHandler.pointerReady = false;
                return true;
            }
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

    public static boolean pointerReleased(int aX, int aY) {
        if (isMessageMode) {
            if (leftPanel != null && leftPanel.sprite != null && leftPanel.sprite.finished && (aY < leftPanel.posY || aY > leftPanel.posY + leftPanel.height || aX < leftPanel.posX || aX > leftPanel.posX + leftPanel.width)) {
                leftPanel.sprite.finished = false;
                return true;
            }
            if (rightPanel != null && rightPanel.sprite != null && rightPanel.sprite.finished && (aY < rightPanel.posY || aY > rightPanel.posY + rightPanel.height || aX < rightPanel.posX || aX > rightPanel.posX + rightPanel.width)) {
                rightPanel.sprite.finished = false;
                return true;
            }
            if (lowerPanel != null && lowerPanel.sprite != null && lowerPanel.sprite.finished && (aY < lowerPanel.posY || aY > lowerPanel.posY + lowerPanel.height || aX < lowerPanel.posX || aX > lowerPanel.posX + lowerPanel.width)) {
                lowerPanel.sprite.finished = false;
                return true;
            }
        } else {
            if (topPanel != null && topPanel.sprite != null && topPanel.sprite.finished && (aY < topPanel.posY || aY > topPanel.posY + topPanel.height || aX < topPanel.posX || aX > topPanel.posX + topPanel.width)) {
                topPanel.sprite.finished = false;
                return true;
            }
            if (middlePanel != null && middlePanel.sprite != null && middlePanel.sprite.finished && (aY < middlePanel.posY || aY > middlePanel.posY + middlePanel.height || aX < middlePanel.posX || aX > middlePanel.posX + middlePanel.width)) {
                middlePanel.sprite.finished = false;
                return true;
            }
            if (bottomPanel != null && bottomPanel.sprite != null && bottomPanel.sprite.finished && (aY < bottomPanel.posY || aY > bottomPanel.posY + bottomPanel.height || aX < bottomPanel.posX || aX > bottomPanel.posX + bottomPanel.width)) {
                bottomPanel.sprite.finished = false;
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

    public static boolean confirmPanel() {
        if (isMessageMode) {
            if (leftPanel != null && leftPanel.sprite != null && leftPanel.sprite.finished) {
                leftPanel.sprite.finished = false;
                leftPanel.listener.execute();
                return true;
            }
            if (rightPanel != null && rightPanel.sprite != null && rightPanel.sprite.finished) {
                rightPanel.sprite.finished = false;
                rightPanel.listener.execute();
                return true;
            }
            if (lowerPanel != null && lowerPanel.sprite != null && lowerPanel.sprite.finished) {
                lowerPanel.sprite.finished = false;
                lowerPanel.listener.execute();
                return true;
            }
        } else {
            if (topPanel != null && topPanel.sprite != null && topPanel.sprite.finished) {
                topPanel.sprite.finished = false;
                topPanel.listener.execute();
                return true;
            }
            if (middlePanel != null && middlePanel.sprite != null && middlePanel.sprite.finished) {
                middlePanel.sprite.finished = false;
                middlePanel.listener.execute();
                return true;
            }
            if (bottomPanel != null && bottomPanel.sprite != null && bottomPanel.sprite.finished) {
                bottomPanel.sprite.finished = false;
                bottomPanel.listener.execute();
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
