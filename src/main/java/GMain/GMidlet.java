/*
 * MIDlet entry point: the constructor copies application properties into static settings, builds
 * the GameCanvas, gives it to InputHandler and creates the three music players. startApp shows
 * that canvas once. exit runs destroyApp, which stops the canvas, frees assets, saves settings and
 * releases each player, then calls notifyDestroyed.
 */
package GMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Assets;
import unnamed.GameConfig;
import unnamed.InputHandler;
import unnamed.Logger;
import unnamed.ServerFetcher;
import unnamed.SettingsStore;
import unnamed.SoundBank;
import unnamed.SoundPlayer;

public class GMidlet extends MIDlet {

    public static GMidlet instance;
    public Canvas currentCanvas;
    public GameCanvas MainCanvas;
    private boolean started = false;

    public GMidlet() {
        // Must run before the GameCanvas is built, because its constructor reads
        // InputHandler.networkMode, which init may set to 2, to decide whether to load the token
        // and fetch the server list.
        init();
        MainCanvas = new GameCanvas();
        InputHandler.init(MainCanvas);

        try {
            // Each player is created only when its SoundBank slot is null, so existing players are
            // reused. All three share one try, so a failure on the first skips the other two.
            if (SoundBank.menuMusic == null) {
                SoundBank.menuMusic = new SoundPlayer("/audio/bgMenu.mp3", -1, 100, true);
            }
            if (SoundBank.matchMusic == null) {
                SoundBank.matchMusic = new SoundPlayer("/audio/bgPlay.mp3", -1, 100, true);
            }
            if (SoundBank.winMusic == null) {
                SoundBank.winMusic = new SoundPlayer("/audio/win.mp3", 1, 100, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("--- Loi load \u00e2m thanh " + 0 + " ---");
            Logger.log(e.toString());
        }
        currentCanvas = MainCanvas;
        instance = this;
        "xth".equals("");
    }

    public void init() {
        // Only the exact value "true" counts. A missing property leaves the default unchanged.
        if ("true".equals(getAppProperty("More-Games"))) {
            InputHandler.storeEnabled = true;
        }
        if ("true".equals(getAppProperty("Online"))) {
            InputHandler.networkMode = 2;
        }
        String v = getAppProperty("Store-Host");
        // A missing or empty property keeps the current serverHost.
        if (v != null && v.length() > 0) {
            GameConfig.serverHost = v;
        }
        v = getAppProperty("Menu-URL");
        if (v != null && v.length() > 0) {
            ServerFetcher.serverUrl = v;
        }
    }

    public static GMidlet getInstance() {
        if (instance == null) {
            instance = new GMidlet();
        }
        return instance;
    }

    @Override
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        if (MainCanvas != null) {
            MainCanvas.stop();
            Assets.releaseAll();
            SettingsStore.saveSettings();
        }
        InputHandler.musicEnabled = false;

        // Each player is set to null after release, so the next constructor loads it again.
        if (SoundBank.menuMusic != null) {
            SoundBank.menuMusic.release();
            SoundBank.menuMusic = null;
        }
        if (SoundBank.matchMusic != null) {
            SoundBank.matchMusic.release();
            SoundBank.matchMusic = null;
        }
        if (SoundBank.winMusic != null) {
            SoundBank.winMusic.release();
            SoundBank.winMusic = null;
        }
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    public void startApp() {
        // startApp can be called again after a pause. The flag makes only the first call switch
        // the display.
        if (started) {
            return;
        }
        changeToCanvas(MainCanvas);
        started = true;
    }

    public void exit() {
        try {
            // If destroyApp throws, notifyDestroyed is skipped and the exception is ignored.
            destroyApp(false);
            System.gc();
            notifyDestroyed();
        } catch (MIDletStateChangeException mIDletStateChangeException) {
        }
    }

    public void changeToCanvas(Canvas canvas) {
        Display.getDisplay(this).setCurrent(canvas);
    }
}
