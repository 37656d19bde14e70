package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.Test;

/** GameStoreScreen's reply grammar and HTTP failures, on the store opened against the stand-in. */
public class StoreReplyTest {

   private static final String FS = "\u0014", RS = "\u0015";

   private static Object openStore() throws Exception {
      up();
      idle();
      locked(() -> call(sget("SceneManager", "instance"), "openScene", 6));
      waitScene(6);
      Object store = sget("GameManager", "instance.currentScreen");
      waitFor("first page", () -> ((Vector<?>) get(store, "mainList")).size() == 8 && !(Boolean) get(store, "isLoading"));
      return store;
   }

   private static void reply(Object store, int kind, String text) {
      locked(() -> call(store, "onResponse", (short) kind, text));
   }

   @Test
   public void repliesFillTabsRowsDetailScoresAndDownload() throws Exception {
      Object store = openStore();
      String icon = "http://127.0.0.1:" + httpPort + "/img/icon/1.png";
      reply(store, 0, "R:none");
      assertEquals("Chưa có nội dung", get(store, "statusText"));
      assertEquals(0, num(get(store, "totalCount")));
      reply(store, 0, "OK Một" + FS + "/?ctrl=Detail&id=1" + FS + " /dl " + FS + "/hs" + FS + "Ngắn" + FS + "4" + FS + icon
            + RS + "Hai" + FS + "/d2" + FS + "/dl2" + FS + "/hs2" + FS + "Dài" + FS + "0" + FS + icon + "\r\n42");
      Vector<?> list = (Vector<?>) get(store, "mainList");
      assertEquals(10, list.size());
      assertEquals(42, num(get(store, "totalCount")));
      Object row = list.elementAt(8);
      assertArrayEquals(new Object[] {"Một", "/?ctrl=Detail&id=1", "/dl", "/hs", "Ngắn", 4},
            new Object[] {get(row, "title"), get(row, "detailPath"), get(row, "subtitle"), get(row, "highScorePath"), get(row, "summary"), get(row, "stars")});

      set(get(store, "detailData"), "item", row);
      String shot = "http://127.0.0.1:" + httpPort + "/img/shot/1-1.png";
      reply(store, 1, "OK 1234" + FS + "Một\nhai" + FS + "|" + shot + "|" + shot + "|");
      assertEquals(1234, num(get(row, "downloadCount")));
      assertEquals("Một\nhai", get(store, "detailData.description"));
      assertArrayEquals(new String[] {shot, shot}, (String[]) get(store, "detailData.imageUrls"));

      reply(store, 2, "OK Minh,900" + FS + "Lan,8,5");
      String[][] scores = (String[][]) get(store, "highScoreRows");
      assertArrayEquals(new String[] {"0001", "Minh", "900"}, scores[0]);
      assertArrayEquals(new String[] {"0002", "Lan", "8,5"}, scores[1]);
      reply(store, 2, "R:none");
      assertEquals("...danh sách rỗng...", get(store, "statusText"));

      reply(store, 3, "M:GAME 7" + FS + "8x77");
      assertEquals("GAME 7", get(store, "phoneForm.name"));
      assertEquals("8x77", get(store, "phoneForm.path"));

      set(store, "categoryRows", null);
      reply(store, 0, "OK 7" + FS + "Mới" + RS + "8" + FS + "Cũ" + RS + "9" + FS + "Hay");
      String[][] tabs = (String[][]) get(store, "categoryRows");
      assertArrayEquals(new String[] {"7", "Cũ", "Hay"}, new String[] {tabs[0][0], tabs[1][1], tabs[2][1]});
   }

   @Test
   public void httpFailuresShowTheirMessages() throws Exception {
      Object store = openStore();
      ServerSocket server = new ServerSocket(0);
      Thread t = new Thread(() -> {
         while (true) {
            try (Socket s = server.accept()) {
               byte[] in = new byte[2048];
               String request = new String(in, 0, s.getInputStream().read(in), StandardCharsets.ISO_8859_1);
               String code = request.substring(request.indexOf("/highscore/") + 11, request.indexOf("/highscore/") + 14);
               OutputStream out = s.getOutputStream();
               out.write(("HTTP/1.0 " + code + " X\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            } catch (Exception e) {
               return;
            }
         }
      });
      t.setDaemon(true);
      t.start();
      ServerSocket closed = new ServerSocket(0);
      closed.close();
      String host = (String) sget("GameConfig", "serverHost");
      try {
         String[][] cases = {{"" + server.getLocalPort(), "/404", "Yêu cầu không xác thực!"},
               {"" + server.getLocalPort(), "/503", "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!"},
               {"" + closed.getLocalPort(), "/", "Lỗi truy cập! Vui lòng thử lại sau!"}};
         for (String[] c : cases) {
            sset("GameConfig", "serverHost", "127.0.0.1:" + c[0]);
            set(store, "statusText", "");
            call(((Object[]) get(store, "loaders"))[0], "startTextRequest", 0, (short) 0, c[1]);
            waitFor(c[2], () -> c[2].equals(get(store, "toast.text")));
            waitFor("reload hint", () -> "Chạm vào TAB để load lại...".equals(get(store, "statusText")));
         }
      } finally {
         sset("GameConfig", "serverHost", host);
         server.close();
      }
   }
}
