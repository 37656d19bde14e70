/*
 * Drives the running game end to end through Phone's helpers. up and home bring the app to a known
 * state, restart relaunches it at a screen size, key, press, release, touch and tap send input,
 * get, sget, set, sset and call reach fields and methods by name, and waitFor and waitScene poll
 * until a condition holds. Tests run in name order and share the app's static state, such as
 * GameConfig's high-score arrays and sessionCounter. Tests that depend on those set them first.
 * Direct scene changes and multi-field edits of the game go through locked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.util.MIDletSystemProperties;

/** The game's jobs, each driven through GameCanvas's key and pointer methods of the running MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

   /**
    * Used to tell which page class is showing.
    */
   private static String pageName() {
      return scene().getClass().getSimpleName();
   }

   @Test
   public void startOpensTheMainMenu() throws Exception {
      up();
      restart(320, 240);
      // After a fresh start at 320x240 the app reaches scene 2 with a five-slot high-score table
      // and all three popup buttons set.
      waitScene(2);
      assertEquals("MainMenu", pageName());
      assertEquals(5, ((double[]) sget("GameConfig", "highScoreGoals")).length);
      waitFor("intro played", () -> num(get(scene(), "slideState")) == 0);
      assertNotNull(sget("PopupManager", "leftButton"));
      assertNotNull(sget("PopupManager", "centerButton"));
      assertNotNull(sget("PopupManager", "rightButton"));

      // Starting without the microedition.platform property must still reach scene 2.
      // clearProperty returns the old value, and finally restores it for later tests.
      String platform = MIDletSystemProperties.clearProperty("microedition.platform");
      try {
         restart(320, 240);
         waitScene(2);
      } finally {
         MIDletSystemProperties.setProperty("microedition.platform", platform);
      }
   }

   @Test
   public void endGameMenuMovesItsCursor() throws Exception {
      up();
      idle();
      // Opens scene 10 directly instead of playing to the end of a match.
      locked(() -> call(sget("SceneManager", "instance"), "openScene", 10));
      waitScene(10);
      key(DOWN);
      assertEquals(0, num(get(scene(), "selectedIndex")));
   }

   @Test
   public void unsupportedScreenShowsItsPageAndExits() throws Exception {
      up();
      try {
         // At 800x480 the app shows the unsupported-screen page (mode 11) and exits on FIRE.
         // finally relaunches at 320x240 so later tests get a supported screen.
         restart(800, 480);
         waitFor("unsupported page", () -> mode() == 11 && popup() != null);
         assertEquals("Game không hỗ trợ màn hình này.", popup());
         key(FIRE);
         waitFor("app ended", Phone::ended);
      } finally {
         restart(320, 240);
      }
   }

   @Test
   public void mainMenuListSoundToggleAndExitPrompt() throws Exception {
      home();
      tap(sget("PopupManager", "rightButton"));
      Object menu = scene();
      // Input is sent only once the list has stopped sliding (phase 0, slideState 0).
      waitFor("menu list", () -> num(get(menu, "phase")) == 0 && num(get(menu, "slideState")) == 0);
      assertEquals(4, ((java.util.Vector<?>) get(menu, "menuItems")).size());
      // Four DOWN presses on the four items bring the cursor back to 0, so the list wraps:
      // 0→1→2→3→0.
      key(DOWN, DOWN, DOWN, DOWN);
      assertEquals(0, num(get(menu, "selectedIndex")));
      boolean music = (Boolean) sget("InputHandler", "musicEnabled");
      Object sound = ((Object[]) get(menu, "menuSprites"))[0];
      // Item 0 is the sound switch. A touch 5 px inside its hit box flips musicEnabled, and FIRE
      // on the same item flips it back.
      touch((int) (double) get(sound, "hitX") + 5, (int) (double) get(sound, "hitY") + 5);
      assertEquals(!music, sget("InputHandler", "musicEnabled"));
      key(FIRE);
      assertEquals(music, sget("InputHandler", "musicEnabled"));
      key(RSOFT);
      // RSOFT slides the list away, which shows as phase 1.
      waitFor("list hidden", () -> num(get(menu, "phase")) == 1 && num(get(menu, "slideState")) == 0);

      key(LSOFT);
      waitFor("exit prompt", () -> popup() != null);
      assertEquals("Bạn có muốn thoát game?", popup());
      // RSOFT cancels the exit prompt and the game keeps running. A second LSOFT in the prompt
      // confirms it and ends the app.
      key(RSOFT);
      waitFor("prompt cancelled", () -> popup() == null);
      assertTrue(gameRunning());
      key(LSOFT);
      waitFor("exit prompt again", () -> popup() != null);
      key(LSOFT);
      waitFor("app ended", Phone::ended);
   }

   /** Opens the menu list from the main menu and moves the cursor to item i. */
   private static void menuItem(int i) throws Exception {
      // RSOFT here opens the list, the same as tapping the right button in the test above. Items
      // used by the tests are 1 help, 2 store and 3 high scores.
      home();
      key(RSOFT);
      Object menu = scene();
      waitFor("menu list", () -> num(get(menu, "phase")) == 0 && num(get(menu, "slideState")) == 0);
      for (int k = 0; k < i; k++) {
         key(DOWN);
      }
      assertEquals(i, num(get(menu, "selectedIndex")));
   }

   @Test
   public void helpScrollsPausesAndGoesBack() throws Exception {
      menuItem(1);
      key(FIRE);
      waitScene(3);
      Object help = scene();
      int y = num(get(help, "scrollY"));
      // scrollY falling by more than 3 shows the help text scrolling upward.
      waitFor("text scrolls", () -> num(get(help, "scrollY")) < y - 3);
      key(FIRE);
      assertTrue((Boolean) get(help, "scrollPaused"));
      int held = num(get(help, "scrollY"));
      // With scrolling paused, scrollY must stay the same for 200 ms. A touch anywhere resumes it.
      Thread.sleep(200);
      assertEquals(held, num(get(help, "scrollY")));
      touch(160, 120);
      assertFalse((Boolean) get(help, "scrollPaused"));
      key(RSOFT);
      waitScene(2);
   }

   @Test
   public void highScoresListTheSavedRows() throws Exception {
      up();
      // Only the first two rows have names, and empty rows must not be listed.
      sset("GameConfig", "highScoreNames", new String[] {"Lan", "Minh", "", "", ""});
      sset("GameConfig", "highScoreGoals", new double[] {4, 2, -1, -1, -1});
      sset("GameConfig", "highScoreComGoals", new double[] {1, 3, -1, -1, -1});
      menuItem(3);
      key(FIRE);
      waitScene(9);
      assertEquals(java.util.Arrays.asList("Lan", "Minh"), get(scene(), "rowNames"));
      // Each row reads goals then COM goals, with the doubles shown without a fraction: 4 and 1
      // give "4 - 1".
      assertArrayEquals(new String[] {"4 - 1", "2 - 3"}, (String[]) get(scene(), "rowScores"));
      key(RSOFT);
      waitScene(2);
   }

   @Test
   public void teamChoiceRunsTheCurtainIntoTheMatch() throws Exception {
      home();
      key(FIRE);
      waitScene(4);
      Object choice = scene();
      // RIGHT moves to region 1. FIRE opens its teams (screenState 2), and RSOFT goes back to the
      // regions (screenState 1).
      key(RIGHT);
      assertEquals(1, num(get(choice, "selectedRegion")));
      key(FIRE);
      assertEquals(2, num(get(choice, "screenState")));
      key(RSOFT);
      waitFor("back to the regions", () -> num(get(choice, "screenState")) == 1);
      key(FIRE);
      assertEquals(2, num(get(choice, "screenState")));
      assertEquals(5, ((String[]) get(choice, "currentTeamNames")).length);
      key(RIGHT);
      Object team = ((Object[]) get(choice, "teamButtons"))[1];
      assertEquals(1, num(get(choice, "selectedTeamIndex")));
      // Touching team 1, 10 px inside its button, starts the curtain effect that loads the match.
      touch((int) (double) get(team, "hitX") + 10, (int) (double) get(team, "hitY") + 10);
      Object curtain = sget("Effect", "activeEffect");
      assertNotNull(curtain);
      key(RSOFT);
      // RSOFT during loading leaves mode() at 4, so back is not acted on while the curtain runs.
      assertEquals(4, mode());
      waitFor("loading passes 50%", () -> num(get(curtain, "percent")) > 50);
      waitScene(12);
      Object game = get(scene(), "previousPage");
      assertEquals("TrafficGame", game.getClass().getSimpleName());
      // Region 1 is the one named "ChauA", and both flags load before scene 12 shows over the
      // match.
      assertEquals("ChauA", get(game, "playerLeft.regionName"));
      assertNotNull(get(game, "playerLeft.flagImage"));
      assertNotNull(get(game, "playerRight.flagImage"));
      waitFor("curtain gone", () -> sget("Effect", "activeEffect") == null);
   }

   /** A match of team 0 of Europe, started through TeamChoiceScreen.startGame: scene 12 over the match. */
   private static Object newMatch(int sessionCounter) throws Exception {
      up();
      idle();
      // sessionCounter decides whether the tutorial follows the item info: 0 for a first session,
      // 1 to skip it.
      sset("GameConfig", "sessionCounter", (short) sessionCounter);
      locked(() -> call(sget("SceneManager", "instance"), "openScene", 4));
      waitScene(4);
      // Calls startGame with team 0 directly, skipping the region and team menus.
      call(scene(), "startGame", 0);
      waitScene(12);
      idle();
      // Scene 12 is drawn over the match, which is returned as its previousPage.
      return get(scene(), "previousPage");
   }

   @Test
   public void itemInfoThenTheTutorialOnlyTheFirstTime() throws Exception {
      // With sessionCounter 0, RSOFT on the item info opens scene 13, the tutorial, over the same
      // game. A touch at (300, 20) closes it into scene 5, the game page itself, and raises the
      // counter to 1.
      Object game = newMatch(0);
      assertEquals(4, ((String[]) get(scene(), "descriptions")).length);
      key(RSOFT);
      waitScene(13);
      assertSame(game, get(scene(), "previousPage"));
      touch(300, 20);
      waitScene(5);
      assertSame(game, scene());
      assertEquals(1, num(sget("GameConfig", "sessionCounter")));
      // With the counter now 1, leaving scene 12 goes straight to scene 5, so the tutorial shows
      // only once.
      locked(() -> call(sget("SceneManager", "instance"), "switchScene", 12, true));
      waitScene(12);
      key(RSOFT);
      waitScene(5);
   }

   /** The ball is in play: no kick-off, no goal being shown. */
   private static boolean inPlay(Object game) {
      Object ball = get(game, "ball");
      return !(Boolean) get(game, "kickingOff") && !(Boolean) get(game, "introPlaying") && (Boolean) get(ball, "visible")
            && !(Boolean) get(ball, "wentOut") && !(Boolean) get(ball, "inGoal");
   }

   private static int goals(Object game, int g) {
      // Goal 0 is credited to playerLeft and goal 1 to playerRight.
      return num(get(game, (g == 0 ? "playerLeft" : "playerRight") + ".goals"));
   }

   /** Puts the ball, while in play, in the middle of goal g (0 right: P1 scores, 1 left: COM scores); waits for the goal. */
   private static void shoot(Object game, int g) throws Exception {
      // before stays -1 until the ball has been placed. It is a one-element array because a lambda
      // can only capture effectively final locals. Once set, it keeps later polls from moving the
      // ball again.
      int[] before = {-1};
      waitFor("ball in play", () -> {
         locked(() -> {
            if (before[0] < 0 && inPlay(game)) {
               Object gate = ((Object[]) get(game, "gateZones"))[g];
               Object ball = get(game, "ball");
               // The target is the goal's hit-box center: hitX 300 and hitWidth 20 give x 310. The
               // ball's own hit box is recentered on that point to match its position.
               double x = (Double) get(gate, "hitX") + num(get(gate, "hitWidth")) / 2;
               double y = (Double) get(gate, "hitY") + num(get(gate, "hitHeight")) / 2;
               set(ball, "x", x);
               set(ball, "y", y);
               set(ball, "hitX", x - num(get(ball, "hitWidth")) / 2);
               set(ball, "hitY", y - num(get(ball, "hitHeight")) / 2);
               before[0] = goals(game, g);
            }
         });
         return before[0] >= 0;
      });
      // The other side's count must not change, so exactly one goal was scored.
      int other = goals(game, 1 - g);
      waitFor("goal counted", () -> goals(game, g) == before[0] + 1);
      assertEquals(other, goals(game, 1 - g));
   }

   @Test
   public void matchMovesKicksOffAndCountsGoals() throws Exception {
      // Counter 1, so RSOFT on scene 12 goes straight to the match without the tutorial.
      Object game = newMatch(1);
      key(RSOFT);
      waitScene(5);
      waitFor("intro car drops the ball", () -> inPlay(game));
      double y = (Double) get(game, "playerLeft.y");
      press(UP);
      // Holding UP must lower playerLeft.y by more than 20 px.
      waitFor("player walks up", () -> (Double) get(game, "playerLeft.y") < y - 20);
      release(UP);

      shoot(game, 1);
      waitFor("P1 to kick off", () -> (Boolean) get(game, "kickingOff"));
      Object ball = get(game, "ball");
      // After COM scores, P1 kicks off from the left half of the 320-px pitch, and FIRE sends the
      // ball more than 10 px to the right.
      assertTrue((Double) get(ball, "x") < 160);
      key(FIRE);
      assertFalse((Boolean) get(game, "kickingOff"));
      double x = (Double) get(ball, "x");
      waitFor("ball flies right", () -> (Double) get(ball, "x") > x + 10);

      shoot(game, 0);
      // After P1 scores, COM kicks off from the right half without input, and the ball moves with
      // direction 4.
      waitFor("COM kicks off", () -> (Boolean) get(game, "kickingOff") && (Double) get(ball, "x") > 160);
      waitFor("ball flies left", () -> !(Boolean) get(game, "kickingOff") && num(get(ball, "direction")) == 4);
   }

   @Test
   public void pauseMenuContinuesTogglesSoundAndQuitsToSaveScore() throws Exception {
      Object game = newMatch(1);
      key(RSOFT);
      waitScene(5);
      key(RSOFT);
      // RSOFT in the match opens the pause menu, scene 7, over the same game.
      waitScene(7);
      assertSame(game, get(scene(), "previousPage"));
      boolean music = (Boolean) sget("InputHandler", "musicEnabled");
      // Item 1 toggles music, and FIRE again toggles it back. UP then FIRE on item 0 resumes scene
      // 5.
      key(DOWN, FIRE);
      assertEquals(!music, sget("InputHandler", "musicEnabled"));
      key(FIRE);
      assertEquals(music, sget("InputHandler", "musicEnabled"));
      key(UP, FIRE);
      waitScene(5);
      assertSame(game, scene());
      key(RSOFT);
      waitScene(7);
      set(get(game, "playerLeft"), "goals", 3);
      set(get(game, "playerRight"), "goals", 2);
      // Item 2 quits to scene 8 and copies the 3-2 goals into scoreA and scoreB as doubles.
      key(DOWN, DOWN, FIRE);
      waitScene(8);
      assertEquals(3.0, (Double) sget("GameConfig", "scoreA"), 0);
      assertEquals(2.0, (Double) sget("GameConfig", "scoreB"), 0);
   }

   private static void type(String text) throws InterruptedException {
      for (char c : text.toCharArray()) {
         // Each character goes in as its own key code, which the pages treat as typed text.
         key(c);
      }
   }

   @Test
   public void saveScoreRefusesAnEmptyNameThenSavesTheRow() throws Exception {
      up();
      idle();
      sset("GameConfig", "scoreA", 2.0);
      sset("GameConfig", "scoreB", 1.0);
      // An empty table and a 2-1 score mean the first save lands in slot 0.
      sset("GameConfig", "highScoreNames", new String[] {"", "", "", "", ""});
      sset("GameConfig", "highScoreGoals", new double[] {-1, -1, -1, -1, -1});
      sset("GameConfig", "highScoreComGoals", new double[] {-1, -1, -1, -1, -1});
      locked(() -> call(sget("SceneManager", "instance"), "openScene", 8));
      waitScene(8);
      key(FIRE);
      waitFor("empty-name message", () -> popup() != null);
      assertEquals("Tên không được là chuỗi rỗng", popup());
      key(FIRE);
      waitFor("back to typing", () -> popup() == null);
      // Shows a different text and then calls save with the name still empty. After 2.5 s the
      // popup reads the empty-name message from save.
      locked(() -> {
         call("PopupManager", "showText", "Mất kết nối!");
         call(scene(), "save");
      });
      Thread.sleep(2500);
      assertEquals("Tên không được là chuỗi rỗng", popup());
      key(FIRE);
      waitFor("typing again", () -> popup() == null);
      type("Abx");
      // CLEAR removes the last typed letter, turning "Abx" into "Ab".
      key(CLEAR);
      assertEquals("Ab", get(scene(), "name"));
      key(FIRE);
      waitFor("saved message", () -> popup() != null);
      assertEquals("Lưu điểm thành công.", popup());
      assertArrayEquals(new String[] {"Ab", "", "", "", ""}, (String[]) sget("GameConfig", "highScoreNames"));
      assertArrayEquals(new double[] {2, -1, -1, -1, -1}, (double[]) sget("GameConfig", "highScoreGoals"), 0);
      assertArrayEquals(new double[] {1, -1, -1, -1, -1}, (double[]) sget("GameConfig", "highScoreComGoals"), 0);
      // The OK button on a successful save runs the page's execute, which returns to scene 2.
      key(FIRE);
      waitScene(2);
   }

   @Test
   public void settingsSurviveARestart() throws Exception {
      up();
      idle();
      sset("GameConfig", "sessionCounter", (short) 1);
      sset("GameConfig", "scoreA", 7.0);
      sset("GameConfig", "highScoreNames", new String[] {"Hoa", "Nam", "Vy", "", ""});
      sset("GameConfig", "highScoreGoals", new double[] {9, 5, 5, -1, -1});
      sset("GameConfig", "highScoreComGoals", new double[] {0, 6, 2, -1, -1});
      // A new class loader after restart means the static fields were loaded again. Equal values
      // therefore came from stored settings, not from memory.
      ClassLoader before = loader;
      restart(320, 240);
      waitScene(2);
      assertTrue(loader != before);
      assertEquals(1, num(sget("GameConfig", "sessionCounter")));
      assertEquals(7.0, (Double) sget("GameConfig", "scoreA"), 0);
      assertArrayEquals(new String[] {"Hoa", "Nam", "Vy", "", ""}, (String[]) sget("GameConfig", "highScoreNames"));
      assertArrayEquals(new double[] {9, 5, 5, -1, -1}, (double[]) sget("GameConfig", "highScoreGoals"), 0);
      assertArrayEquals(new double[] {0, 6, 2, -1, -1}, (double[]) sget("GameConfig", "highScoreComGoals"), 0);
   }

   @Test
   public void storeListsSearchesShowsDetailAndDownloadEndsUnpaid() throws Exception {
      menuItem(2);
      key(FIRE);
      waitScene(6);
      Object store = sget("GameManager", "instance.currentScreen");
      // The first page holds 8 of 9 items. The list counts as ready once isLoading is false.
      waitFor("first page", () -> ((java.util.Vector<?>) get(store, "mainList")).size() == 8 && !(Boolean) get(store, "isLoading"));
      assertEquals(4, ((String[][]) get(store, "categoryRows")).length);
      assertEquals(9, num(get(store, "totalCount")));

      key(LSOFT);
      // LSOFT opens the search field together with its on-screen keyboard.
      assertTrue((Boolean) get(store, "searchOpen"));
      assertTrue((Boolean) call(get(store, "softKeys"), "isOpen"));
      type("bong");
      // After LEFT moves the cursor back one place, the two '-' keys leave '_' before the last
      // letter. CLEAR then removes it.
      key(LEFT);
      type("--");
      assertEquals("bon_g", call(get(store, "searchField"), "getText"));
      key(CLEAR);
      assertEquals("bong", call(get(store, "searchField"), "getText"));
      key(RSOFT);
      // RSOFT runs the search, which finds 3 items with a matching summary text.
      waitFor("search results", () -> ((java.util.Vector<?>) get(store, "searchResults")).size() == 3 && !(Boolean) get(store, "isLoading"));
      assertEquals(3, num(get(store, "searchTotal")));
      assertEquals("Có 3 kết quả được tìm thấy cho \"bong\"", get(store, "searchSummary"));

      key(FIRE);
      waitFor("detail", () -> num(get(store, "state")) == 1 && get(store, "detailData.description").toString().length() > 0
            && !(Boolean) get(store, "isLoading"));
      assertEquals("Bóng đá 2010", get(store, "detailData.item.title"));
      assertEquals(1274, num(get(store, "detailData.item.downloadCount")));

      key(LSOFT);
      // LSOFT in the detail (state 1) opens the download offer (state 3). Its SMS send fails, and
      // the store returns to the detail.
      waitFor("download offer", () -> num(get(store, "state")) == 3 && "0000".equals(get(store, "phoneForm.path")));
      assertEquals("GAME 2", get(store, "phoneForm.name"));
      key(LSOFT);
      waitFor("SMS failed", () -> "Gửi tin nhắn để download game không thành công.".equals(get(store, "toast.text")));
      idle();
      assertEquals(1, num(get(store, "state")));
      key(LSOFT);
      // The second LSOFT opens the gift offer with the toast cleared. FIRE opens the keyboard for
      // the phone number.
      waitFor("gift offer", () -> num(get(store, "state")) == 3 && num(get(store, "toast.state")) == 0);
      key(FIRE);
      assertTrue((Boolean) call(get(store, "softKeys"), "isOpen"));
      type("09123456789");
      for (int i = 0; i < 11; i++) {
         // Eleven LEFT presses put the cursor at the start of the 11 digits, where onKey(5) leaves
         // the text unchanged.
         key(LEFT);
      }
      call(get(store, "phoneField"), "onKey", 5);
      assertEquals("09123456789", call(get(store, "phoneField"), "getText"));
      key(LSOFT);
      waitFor("gift failed", () -> "Không gửi được tin nhắn. Vui lòng kiểm tra lại.".equals(get(store, "toast.text")));
      idle();
      assertEquals(1, num(get(store, "state")));
      // RSOFT steps back one level at a time: from the detail to the list with the keyboard
      // closed, then out of the search results, then to scene 2.
      key(RSOFT);
      assertEquals(0, num(get(store, "state")));
      assertFalse((Boolean) call(get(store, "softKeys"), "isOpen"));
      key(RSOFT);
      assertFalse((Boolean) get(store, "inSearchResults"));
      key(RSOFT);
      waitScene(2);
   }

   @Test
   public void onlineHandshakeSendsTheTokenAndAnswersThePing() throws Exception {
      up();
      // Bringing the app up runs the handshake with the test server. Its log must show the
      // request, the token and the ping reply.
      waitFor("handshake", () -> serverLog.indexOf("ping reply: conn-key-000001\n") >= 0);
      assertTrue(serverLog.indexOf("GET /?s=x&v=1") >= 0);
      assertTrue(serverLog.indexOf("token: WCDP-TOKEN-0001\n") >= 0);

      Object client = sget("NetworkManager", "connection");
      // Port 0 picks a free local port, with a backlog of 1.
      try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
         call(client, "close");
         call(client, "connect", "127.0.0.1", server.getLocalPort());
         try (Socket s = server.accept()) {
            waitFor("connected", () -> (Boolean) get(client, "connected"));
         }
         waitFor("closed at the server's end of stream", () -> !(Boolean) get(client, "connected"));
      }
   }
}
