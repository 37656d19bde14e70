package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Passes canvas events to the current screen. The static fields hold device state that KeyMapper
 * reads.
 */
public final class GameManager {
    public static int platform;  // device family detected from the platform string
    public static int screenWidth;   // canvas width
    public static int screenHeight;  // canvas height
    public static boolean touchEnabled;   // touch is enabled
    public static boolean altKeyMode;   // letter keys act as direction keys
    public static GameManager instance;  // app instance

    public boolean running;
    public ViewPort currentScreen; // current active screen
    public BitmapFont mediumFont;  // medium size font
    public BitmapFont bigFont;     // big size font
    private boolean loading;     // screen is being built
    private long pressTime; // time of the last pointer press

    static {
        platform = 0;
        touchEnabled = false;
        altKeyMode = false;
    }

    public GameManager(GMain.GameCanvas canvas) {
        this.running = true;
        this.currentScreen = null;
        this.mediumFont = null;
        this.bigFont = null;
        this.loading = false;
        this.pressTime = 0L;
        // Only the most recently constructed instance can be reached through instance; KeyMapper
        // reads its running flag.
        instance = this;
    }

    /**
     * Loads the fonts on first use and opens the store screen.
     */
    public final void initialize() {
        // While loading is set, paint and update return early, so a half-built screen is never
        // drawn or ticked.
        this.loading = true;
        // Fonts load only on the first call; later calls replace the screen but keep the loaded
        // fonts.
        if (this.currentScreen == null) {
            this.mediumFont = new BitmapFont("/font/medium.pak");
            this.bigFont = new BitmapFont("/font/big.pak");
            this.bigFont.useAltColor = true;
        }

        this.currentScreen = new GameStoreScreen();
        // Key hold ticks and hit regions left by the previous screen are cleared before the new
        // screen registers its own.
        KeyMapper.clearKeyStates();
        HitMap.clear();

        // The viewport is applied before onOpen and buildHitRegions run.
        this.currentScreen.applyViewport();

        this.running = true;

        // show screen
        this.currentScreen.onOpen();
        // Hit regions are built last, on top of the cleared map.
        this.currentScreen.buildHitRegions();

        this.loading = false;
    }

    /**
     * detectPlatform
     * @param touch touch enabled
     * @param platformName platform string
     * @param keyCode key code; -20 selects platform 5
     * @param altKeys letter keys act as direction keys
     */
    public static void detectPlatform(boolean touch, String platformName, int keyCode, boolean altKeys) {
        GameManager.touchEnabled = touch;
        altKeyMode = altKeys;
        String userAgent = platformName;

        // Key -20 sets platform 5, but a matching name below overrides it. With no name, platform
        // 5 stays.
        if (keyCode == -20) {
            platform = 5;
        }

        if (userAgent != null && userAgent.length() != 0) {
            if (userAgent.indexOf("Nokia") != -1) {
                platform = 1;
            } else if (userAgent.indexOf("Samsung") != -1) {
                platform = 7;
            } else if (userAgent.indexOf("Sony") != -1) {
                platform = 2;
            } else if (userAgent.indexOf("RIM") != -1) {
                platform = 3;
            } else if (userAgent.indexOf("SIE-EL71") != -1) {
                platform = 6;
            } else if (userAgent.indexOf("MAUI") != -1) {
                platform = 4;
                altKeyMode = true;
            }
        } else if (keyCode != -20) {
            platform = 0;
        }

        // This check is separate from the chain above. "NokiaE61" also matches "Nokia", so the
        // result is platform 1 with alt key mode on.
        if (userAgent != null && userAgent.indexOf("NokiaE61") != -1) {
            altKeyMode = true;
        }
    }

    /**
     * setScreenSize
     * @param width
     * @param height
     */
    public static void setScreenSize(int width, int height) {
        GameManager.screenWidth = width;
        GameManager.screenHeight = height;
    }

    /**
     * pause
     */
    public final void pause() {
        this.running = false;
    }

    /**
     * keyPressed
     * @param keyCode key code
     */
    public final void keyPressed(int keyCode) {
        // -2 marks a press, so the mapped key's hold count starts at 1.
        int mappedKey = KeyMapper.mapKeyCode(keyCode, (short) -2);
        this.currentScreen.onKey(mappedKey);
    }

    /**
     * keyReleased
     * @param keyCode key code
     */
    public final void keyReleased(int keyCode) {
        // only clears the hold state of the mapped key
        KeyMapper.mapKeyCode(keyCode, (short) -3);
    }

    /**
     * pointerPressed
     * @param x
     * @param y
     */
    public final void pointerPressed(int x, int y) {
        HitMap.dragging = true;
        // The press time and the region under the press are kept so the release can tell a tap
        // from a swipe.
        this.pressTime = System.currentTimeMillis();
        
        HitMap.pressX = x;
        HitMap.pressY = y;

        HitMap.pressedId = HitMap.findRegion(x, y);

        this.currentScreen.onPointerDown(x, y);
    }

    /**
     * pointerDragged
     * @param x
     * @param y
     */
    public final void pointerDragged(int x, int y) {
        this.currentScreen.onPointerMove(x, y);
    }

    /**
     * pointerReleased
     * @param x x
     * @param y y
     */
    public final void pointerReleased(int x, int y) {
        HitMap.dragging = false;

        HitMap.releaseId = HitMap.findRegion(x, y);

        // distance from the press position
        int distanceX = x - HitMap.pressX;
        if (distanceX < 0) {
            distanceX = -distanceX;
        }

        int distanceY = y - HitMap.pressY;
        if (distanceY < 0) {
            distanceY = -distanceY;
        }

        // time the pointer was held down
        HitMap.pressDuration = (int) (System.currentTimeMillis() - this.pressTime);
        // A tap means the release lands on the pressed region. Outside any region (-1) it also
        // needs a move of at most 1 px per axis: press (10,10) and release (11,11) is a tap, while
        // (10,13) is a swipe.
        if (HitMap.releaseId == HitMap.pressedId && (HitMap.releaseId != -1 || HitMap.releaseId == -1 && distanceX <= 1 && distanceY <= 1)) {
            // released on the region it was pressed on
            this.currentScreen.onTap(HitMap.releaseId, x, y);

        } else if (distanceX > 1 || distanceY > 1) {
            // A release on a different region within 1 px fires neither onTap nor onSwipe.
            this.currentScreen.onSwipe(HitMap.releaseId, x, y, HitMap.pressDuration, HitMap.pressX, HitMap.pressY);
        }

        // Runs after any tap or swipe, whichever branch was taken.
        this.currentScreen.onPointerUp(x, y);
    }

    /**
     * sizeChanged
     */
    public final void sizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;

        if (this.currentScreen != null) {
            // Regions are cleared before and after onResize, so anything registered during the
            // resize is dropped and rebuilt from the new layout.
            HitMap.clear();
            this.currentScreen.applyViewport();
            this.currentScreen.onResize();
            HitMap.clear();
            this.currentScreen.buildHitRegions();
        }
    }

    /**
     * paint
     * @param graphics
     */
    public final void paint(Graphics graphics) {

        if (this.loading) {
            return;
        }

        // initialize must have run first, since currentScreen starts as null.
        this.currentScreen.onPaint(graphics);
    }    

    /**
     * update
     */
    public final void update() {
        if (this.loading) {
            return;
        }

        // Hold ticks advance once per update, before the screen reads them in onTick.
        KeyMapper.updateKeyStates();
        this.currentScreen.onTick();
    }
}
