package GMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Effect;
import unnamed.GameManager;
import unnamed.GameMode;
import unnamed.GameScreen;
import unnamed.InputHandler;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.PageTransition;
import unnamed.PopupManager;
import unnamed.SceneManager;
import unnamed.SmsSender;
import unnamed.SocketClient;

/**
 * The main game canvas. It runs the game loop, forwards key and touch
 * input to the current game screen and renders it. On portrait screens
 * all drawing goes to an offscreen image that is drawn rotated.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Full-screen mode is set before the sizes are read, so the start sizes are the full-screen
     * ones that setupRotation and applySize compare against.
     */
    public GameCanvas() {
        // Enable the full-screen mode.
        setFullScreenMode(true);

        //---- Initialize all necessary variables to processing inputs 
        InputHandler.startWidth = getWidth();
        InputHandler.startHeight = getHeight();

        InputHandler.screenWidth = InputHandler.startWidth;
        InputHandler.screenHeight = InputHandler.startHeight;


        // Setups rotation (if any)
        setupRotation();

        // Read the code from the JAR file
        if (InputHandler.networkMode == 2) {
            // A missing code.dat makes the stream null and the read throws; that exception is
            // ignored and token keeps its value. The server list is fetched either way.
            try {
                SocketClient.token = readCodeData();
            } catch (Exception e) {
            }

            NetworkManager.fetchServerList();
        }

        // Set before openScene so a call to getInstance() from a scene returns this canvas instead
        // of building a second one.
        instance = this;

        // These sizes come after setupRotation, so width is the longer side: a 240x320 portrait
        // device becomes 320x240 and opens scene 1, an 800x480 one opens scene 11.
        if (InputHandler.screenWidth <= 400 && InputHandler.screenHeight <= 400) {
            SceneManager.getInstance().openScene(1);
        } else {
            SceneManager.getInstance().openScene(11);
        }
    }

    /**
     * Read the code from file named "code.dat" that included in
     * the JAR file.
     * @return A code string.
     */
    private String readCodeData() {
        // Returns an empty string when reading fails with IOException. The stream is closed even
        // when reading fails, and the bytes are decoded with the platform default encoding.
        String code = "";
        try {
            InputStream is = getClass().getResourceAsStream("/code.dat");

            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int b;
                while ((b = is.read()) != -1) {
                    bytes.write(b);
                }
                code = new String(bytes.toByteArray());
            } finally {
                is.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return code;
    }

    /**
     * Provide access to the GameCanvas's instance.
     * @return GameCanvas instance
     */
    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }

        return instance;
    }

    /**
     * Applies the new screen size and notifies the current screen.
     * @param width the new screen width
     * @param height the new screen height
     */
    private void applySize(int width, int height) {
        // Do not process anything if canvas is stop
        if (stopped) {
            return;
        }
        setFullScreenMode(true);

        // With no start size recorded, the current size becomes the start size and the screen size
        // is left as it is.
        if (InputHandler.startWidth == 0 || InputHandler.startHeight == 0) {
            InputHandler.startWidth = getWidth();
            InputHandler.startHeight = getHeight();
            InputHandler.resized = false;
        } else {
            // After a recorded change, the next call always takes the new size and clears the
            // flag; otherwise the size is taken only when it differs from the start size. Because
            // setupRotation passes (longer, shorter), a 240x320 portrait start always differs: the
            // screen becomes 320x240 and resized is set.
            if (InputHandler.resized) {
                InputHandler.screenWidth = width;
                InputHandler.screenHeight = height;
                InputHandler.resized = false;
            } else {
                if (width != InputHandler.startWidth
                        || height != InputHandler.startHeight) {
                    InputHandler.screenWidth = width;
                    InputHandler.screenHeight = height;
                    InputHandler.resized = true;
                }
            }
        }

        // The current scene is paused after every size change that gets past the stopped check.
        if (SceneManager.getInstance().current != null) {
            SceneManager.getInstance().current.onPause();
        }
    }

    /**
     * Dispatched when the screen sizes are changed.
     * @param w new width
     * @param h new height
     *
     */
    public final void sizeChanged(int w, int h) {
        try {
            // The w and h arguments are not used; setupRotation reads the canvas size itself and
            // rebuilds the offscreen image.
            setupRotation();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Change Size " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * If the device screen height is bigger than its width, we will rotate
     * all the drawing by 90 degree and swap the InputHandler.screenWidth and InputHandler.screenHeight.
     *
     * All the drawing and outputs will be drawn to an image, then at the end
     * of the game loop this image will be rotated in order to draw to the
     * actual screen.
     *
     * Sprite class is used to contain the image and enable to rotate it.
     */
    private void setupRotation() {
        // Swap the screen width and height if it need to be rotated
        int maxSize = Math.max(super.getWidth(), super.getHeight());
        int minSize = Math.min(super.getWidth(), super.getHeight());

        // Change the tranform options, clip and other drawing related mechanism
        if (super.getWidth() < super.getHeight()) {
            /**
             * The device screen is portrait.
             * Inversting the actual screen sizes of the device and
             * for drawing we use the inverted screen size(InputHandler.screenHeight, InputHandler.screenWidth).
             */
            Image image = Image.createImage(maxSize, minSize);
            // The offscreen image is landscape (longer x shorter), so drawing code always sees the
            // longer side as width.
            offscreen = image.getGraphics();
            rotatedSprite = new Sprite(image, maxSize, minSize);
            // Turned 90 degrees clockwise, the maxSize x minSize frame exactly covers the minSize
            // x maxSize screen. setPosition comes after setTransform so the rotated bounds start
            // at the screen origin.
            rotatedSprite.setTransform(Sprite.TRANS_ROT90);
            rotatedSprite.setPosition(0, 0);

            // Notifies that canvas is using the opposite size
            InputHandler.rotation = 1;
        } else {
            // Landscape draws straight to the screen; paint never touches offscreen or
            // rotatedSprite while rotation is 0.
            InputHandler.rotation = 0;
            offscreen = null;
            rotatedSprite = null;
        }

        applySize(maxSize, minSize);
    }
    // Variable to control game thread
    private boolean stopped = false;

    /**
     * Stops this game canvas.
     */
    public final void stop() {
        // stopped also makes applySize ignore later size changes. The threads exit at their next
        // loop check, not here.
        stopped = true;
        running = false;
        gameThread = null;
        renderThread = null;
    }

    /**
     * Update the logic of the game: the running effect or page transition
     * and the current game screen.
     */
    private synchronized void update() {
        // Synchronized on the canvas like paint(), so a tick never changes state while a frame is
        // being painted, whichever thread asked for the repaint.
        try {
            // Process the game logic here
            if (GameMode.mode == 6) {
                ((GameScreen) SceneManager.getInstance().current).onUpdate();
                // In mode 6 the tick ends here: drag timing, effects and page transitions are not
                // advanced. A current scene that is null or not a GameScreen throws, and the
                // exception is logged below.
                return;
            } else {
                // A negative dragTime means no drag is being timed; otherwise it counts ticks.
                if (InputHandler.dragTime >= 0) {
                    InputHandler.dragTime += 1;
                }

                if (Effect.activeEffect != null) {
                    if (!Effect.activeEffect.finished) {
                        // Step the animation one frame every third tick
                        Effect.activeEffect.loadingSprite.frameTick++;
                        if (Effect.activeEffect.loadingSprite.frameTick > 2) {
                            Effect.activeEffect.loadingSprite.frameTick = 0;
                            Effect.activeEffect.loadingSprite.frameIndex++;
                            // frameIndex wraps to 0 after the last frame. With frameDelay 50, each
                            // animation frame lasts about 150 ms.
                            if (Effect.activeEffect.loadingSprite.frameIndex >= Effect.activeEffect.loadingSprite.frameCount) {
                                Effect.activeEffect.loadingSprite.frameIndex = 0;
                            }
                        }
                        Effect.activeEffect.update();
                    } else {
                        // Once the effect has finished, its corners shrink by their steps each
                        // tick, clamped at 0. The effect is released only when both reach 0, and
                        // input stays blocked until then.
                        Effect.activeEffect.cornerW -= Effect.activeEffect.cornerStepW;
                        Effect.activeEffect.cornerH -= Effect.activeEffect.cornerStepH;
                        if (Effect.activeEffect.cornerW <= 0) {
                            Effect.activeEffect.cornerW = 0;
                        }

                        if (Effect.activeEffect.cornerH <= 0) {
                            Effect.activeEffect.cornerH = 0;
                        }

                        if (Effect.activeEffect.cornerW == 0 && Effect.activeEffect.cornerH == 0) {
                            Effect.activeEffect.loadingSprite.releaseFrames();
                            Effect.activeEffect = null;
                        }
                    }
                } else if (PageTransition.instance != null) {
                    // A page transition advances only while no effect is active. Its delay counts
                    // down first, and it is released only once it is finished with the delay at 0.
                    if (PageTransition.instance.delay > 0) {
                        PageTransition.instance.delay--;
                    } else if (PageTransition.instance.finished) {
                        PageTransition.instance.effect.releaseFrames();
                        PageTransition.instance = null;
                    }
                }

                // Outside mode 6 the scene is updated every tick, even while an effect or
                // transition is running.
                if (SceneManager.getInstance().current != null) {
                    SceneManager.getInstance().current.onUpdate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Update " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Paint the game on screen.
     * @param g   the graphics object used for painting
     */
    public final synchronized void paint(Graphics g) {
        try {
            // The clip is reset every frame to the drawing size, whatever clip the last frame
            // left. The effect or transition is drawn after the page so it covers it; an active
            // effect hides the transition for that frame.
            if (InputHandler.rotation == 0) {
                // Landscape screen, draw directly
                g.setClip(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
                if (SceneManager.getInstance().current != null) {
                    SceneManager.getInstance().current.paintPage(g);
                }

                if (Effect.activeEffect != null) {
                    Effect.activeEffect.paint(g);
                } else if (PageTransition.instance != null) {
                    PageTransition.instance.paint(g);
                }
            } else {
                // Portrait screen: draw main content to offscreen first.
                offscreen.setClip(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
                // In portrait the page is drawn in landscape coordinates on offscreen. The sprite
                // holds the same image, so painting it afterwards shows this frame rotated.
                if (SceneManager.getInstance().current != null) {
                    SceneManager.getInstance().current.paintPage(offscreen);
                }



                if (Effect.activeEffect != null) {
                    Effect.activeEffect.paint(offscreen);
                } else if (PageTransition.instance != null) {
                    PageTransition.instance.paint(offscreen);
                }

                // Finally draw the rotated image to screen
                rotatedSprite.paint(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Paint " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Checks that key names can be read for the codes 'A' to 'Z'.
     * @return true if no exception was thrown
     */
    public final boolean checkKeyNames() {
        try {
            // 65 to 90 are the codes of 'A' to 'Z'. getKeyName throws IllegalArgumentException for
            // a code the device does not map, which makes this return false.
            for (int i = 65; i < 91; i++) {
                getKeyName(i);
            }

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Process when a key is pressed.
     * Key inputs are directed to the active game screen's handlers; they
     * are ignored while an effect, a page transition or a custom popup
     * is shown.
     * @param keyCode key code
     */
    public final void keyPressed(int keyCode) {
        try {
            // While an SMS is being sent, or an effect, a page transition or a custom popup is
            // showing, the key is dropped, not queued.
            if (SmsSender.sending) {
                return;
            }

            if (Effect.activeEffect != null) {
                return;
            }


            if (PageTransition.instance != null) {
                return;
            }


            if (PopupManager.showCustom) {
                return;
            }

            // Mode 6 keys go to the controller and never pass through InputHandler.mapKey.
            if (GameMode.mode == 6) {
                controller.keyPressed(keyCode);
                return;
            }

            InputHandler.mapKey(keyCode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Keypress " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Dispatched when a key is released.
     * @param keyCode key code
     */
    public final void keyReleased(int keyCode) {
        try {
            if (SmsSender.sending) {
                return;
            }

            if (Effect.activeEffect != null) {
                return;
            }

            if (PageTransition.instance != null) {
                return;
            }

            if (PopupManager.showCustom) {
                return;
            }

            if (GameMode.mode == 6) {
                controller.keyReleased(keyCode);
                return;
            }

            // InputHandler state is updated before the scene's handler reads keysPressed, keysDown
            // and lastChar.
            InputHandler.releaseKey(keyCode);

            SceneManager.getInstance().current.onKeysReleased(InputHandler.keysPressed, InputHandler.keysDown, InputHandler.lastChar);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi KeyReleased " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Dispatched when a key is repeated.
     * @param keyCode the repeated-key's code.
     */
    protected final void keyRepeated(int keyCode) {
    }

    /**
     * Handle a touch press in drawing coordinates.
     * @param x the x position
     * @param y the y position
     */
    private void handleTouchDown(int x, int y) {
        try {

            String message = "Pressed x: " + x + " - y: " + y;

            if (SmsSender.sending) {
                return;
            }

            if (Effect.activeEffect != null) {
                return;
            }

            if (PageTransition.instance != null) {
                return;
            }

            if (PopupManager.showCustom) {

                return;
            }

            if (GameMode.mode == 6) {
                controller.pointerPressed(x, y);
                return;
            }

            // The drag is started before the scene's handler runs, so the scene sees the new drag.
            InputHandler.startDrag(x, y);

            if (SceneManager.getInstance().current != null) {
                SceneManager.getInstance().current.onPointerPressed(x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Touch Down " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Dispatched when the pointer is pressed; maps the position to
     * drawing coordinates when the screen is rotated.
     * @param x the x position
     * @param y the y position
     */
    protected final void pointerPressed(int x, int y) {
        try {
            switch (InputHandler.rotation) {
                case 0:
                    handleTouchDown(x, y);
                    break;

                case 1:
                    // Maps device coordinates to drawing coordinates, the inverse of the sprite's
                    // 90 degree turn; screenHeight here equals the device width. On a 240x320
                    // device, a press at (10, 50) becomes (50, 229) and one at (239, 0) becomes
                    // (0, 0).
                    handleTouchDown(y, InputHandler.screenHeight - x - 1);
                    break;

                // Rotation 2 is mapped the same way as 1; any other value drops the event.
                case 2:
                    handleTouchDown(y, InputHandler.screenHeight - x - 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Pointer Pressed " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Handle drag event(s) between pointerPressed() and pointerReleased().
     * @param x the x position
     * @param y the y position
     */
    private void handleTouchDrag(int x, int y) {

        String message = "Dragged x: " + x + " - y: " + y;

        try {
            if (SmsSender.sending) {
                return;
            }

            if (Effect.activeEffect != null) {
                return;
            }

            if (PageTransition.instance != null) {
                return;
            }

            if (PopupManager.showCustom) {
                return;
            }

            if (GameMode.mode == 6) {
                controller.pointerDragged(x, y);
                return;
            }

            InputHandler.setDragTarget(x, y);

            if (SceneManager.getInstance().current != null) {
                SceneManager.getInstance().current.onPointerDragged(x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Touch Drag " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Handle drag event(s) between pointerPressed() and pointerReleased().
     * @param x the x position
     * @param y the y position
     */
    protected final void pointerDragged(int x, int y) {
        try {
            switch (InputHandler.rotation) {
                case 0:
                    handleTouchDrag(x, y);
                    break;

                case 1:
                    // Same mapping as in pointerPressed.
                    handleTouchDrag(y, InputHandler.screenHeight - x - 1);
                    break;

                case 2:
                    handleTouchDrag(y, InputHandler.screenHeight - x - 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Pointer Dragged " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Handle drag event when releasing a drag.
     * @param x the x position
     * @param y the y position
     */
    private void handleTouchUp(int x, int y) {
        try {
            String message = "Released x: " + x + " - y: " + y;

            if (SmsSender.sending) {
                return;
            }

            if (Effect.activeEffect != null) {
                return;
            }

            if (PageTransition.instance != null) {
                return;
            }

            if (PopupManager.showCustom) {
                return;
            }

            if (GameMode.mode == 6) {
                // In mode 6, a GameScreen is made the current scene when the controller has none,
                // before the release is forwarded.
                if (controller.currentScreen == null) {
                    SceneManager.getInstance().current = new GameScreen();
                }
                controller.pointerReleased(x, y);
                return;
            }

            // updateDrag runs before the scene's handler and endDrag after it, so the scene can
            // read the finished drag. If the handler throws, endDrag is skipped.
            InputHandler.updateDrag(x, y);

            if (SceneManager.getInstance().current != null) {
                SceneManager.getInstance().current.onPointerReleased(x, y);
            }

            InputHandler.endDrag();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Touch UP " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Handle drag event when releasing a drag.
     * @param x the x position
     * @param y the y position
     */
    protected final void pointerReleased(int x, int y) {
        try {
            switch (InputHandler.rotation) {
                case 0:
                    handleTouchUp(x, y);
                    break;

                case 1:
                    // Same mapping as in pointerPressed.
                    handleTouchUp(y, InputHandler.screenHeight - x - 1);
                    break;

                case 2:
                    handleTouchUp(y, InputHandler.screenHeight - x - 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi Pointer Released " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Called when canvas is shown.
     * Start the game loops here.
     */
    protected final void showNotify() {
        try {
            // Loops until the game thread exists, so a failed thread start is retried at once. The
            // render thread starts only while running is true. Threads left from before hideNotify
            // see their references replaced and exit.
            while (gameThread == null) {
                try {
                    running = true;
                    if (gameThread == null) {
                        gameThread = new Thread(instance);
                        gameThread.start();
                    }

                    if (running && renderThread == null) {
                        renderThread = new RenderThread(this);
                        renderThread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("--- Loi start Canvas " + 0 + " ---");
                    Logger.log(e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi showNotify " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Dispatched when canvas is hidden then terminate the loops to release
     * CPU and mmemory resources.
     */
    protected final void hideNotify() {
        try {
            // Clearing the references ends both loops at their next check; a frame in progress
            // still completes.
            running = false;
            gameThread = null;
            renderThread = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi hideNotify " + 0 + " ---");
            Logger.log(e.toString());
        }
    }

    /**
     * Implements the run method for the primary thread. This loop handles
     * held keys, updates the game logic and repaints the screen.
     */
    public final void run() {
        // Checking the thread identity, not just running, makes a loop left from an earlier
        // showNotify exit once a new thread replaces it.
        while (running && gameThread == Thread.currentThread()) {
            try {
                // Every frame waits until frameDelay milliseconds have
                // passed since the frame started.
                long currentMillis = System.currentTimeMillis();

                // Pending popup actions are released at the start of each frame, before keys and
                // update.
                if (PopupManager.hasPendingAction) {
                    PopupManager.releasePendingAction();
                }

                /*
                 * Process all pressed key events here
                 */
                if (InputHandler.anyKeyPressed) {
                    // While InputHandler.anyKeyPressed is set, the scene gets the key state once
                    // per frame for as long as keys are held.
                    if (SceneManager.getInstance().current != null) {
                        SceneManager.getInstance().current.onKeys(InputHandler.keysPressed,
                                InputHandler.keysDown, InputHandler.lastChar);
                    }
                }

                /*
                 * Process game logics here such as frames updates
                 */
                update();

            /*
             * The paint() calling section:
             *
             * Next, we update the screen by calling repaint()
             * This method is not guaranteed to repaint the screen immediately.
             *
             * Next, to make sure the screen is repainted before it display
             * to user we will call serviceRepaints() to do this.
             */
                repaint();
                serviceRepaints();


                // Wait for the next frame, calling Thread.yield() to release the CPU.
                while (System.currentTimeMillis() - currentMillis < frameDelay) {
                    // With frameDelay 50 this caps the loop at 20 frames per second. A frame that
                    // already took longer starts the next one without waiting. The loop spins
                    // rather than sleeps.
                    Thread.yield();
                }
            } catch (Exception e) {
                // An exception ends only this frame; the loop carries on.
                e.printStackTrace();
            }
        }
    }
    // Reference to GameManager - controller instance
    public GameManager controller;

    private static GameCanvas instance;
    private Sprite rotatedSprite;
    private Graphics offscreen;
    public boolean running;
    /**
     * Shared by this loop and RenderThread as the minimum frame length in milliseconds.
     */
    public long frameDelay = 50;
    private Thread gameThread = null;
    /**
     * Package-visible so RenderThread can check that it is still the current render thread.
     */
    Thread renderThread = null;
}
