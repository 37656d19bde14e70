package unnamed;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.log.StdOutAppender;

/** The real MIDlet in this JVM, reached through MicroEmulator's MIDlet class loader, and the stand-in servers. */
final class Phone {
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LSOFT = -6, RSOFT = -7, CLEAR = -8;
   static final StringBuffer serverLog = new StringBuffer();
   static ClassLoader loader;
   static int httpPort;
   private static Object midlet;

   private Phone() {
   }

   /** The game is running (started, or started again after it exited) and has left its start scene. */
   static synchronized void up() throws Exception {
      if (serverLog.length() == 0) {
         startStandIn();
      }
      if (midlet == null) {
         StdOutAppender.enabled = false;
         Headless.main(new String[] {"--rms", "memory", "--device", "org/microemu/device/resizable/device.xml",
               "--resizableDevice", "320", "240", "--propertiesjad", jad(), "GMain.GMidlet"});
         found();
      } else if (!gameRunning()) {
         restart(320, 240);
      }
      waitFor("start scene left", () -> mode() != 1 && mode() != 0);
   }

   /** The phone's application manager ends the running game and starts a new one on a w x h screen. */
   static synchronized void restart(int w, int h) throws Exception {
      ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, w, h));
      Object common = invoke(Common.class, null, "getInstance");
      ClassLoader cl = (ClassLoader) invoke(Common.class, common, "createMIDletClassLoader", false);
      cl.getClass().getMethod("addClassURL", String.class).invoke(cl, "GMain.GMidlet");
      invoke(Common.class, common, "startMidlet", cl.loadClass("GMain.GMidlet"), MIDletBridge.getMIDletAccess());
      found();
   }

   private static void found() {
      midlet = MIDletBridge.getCurrentMIDlet();
      loader = midlet.getClass().getClassLoader();
   }

   /** The main menu, its intro finished, nothing pending. */
   static void home() throws Exception {
      up();
      idle();
      locked(() -> call(sget("SceneManager", "instance"), "openScene", 2));
      waitScene(2);
      waitFor("main menu ready", () -> num(get(scene(), "slideState")) == 0);
   }

   /** No curtain, no pending task, no SMS on its way. */
   static void idle() throws Exception {
      waitFor("idle", () -> sget("Effect", "activeEffect") == null && sget("PendingTask", "current") == null
            && !(Boolean) sget("SmsSender", "sending"));
   }

   /** The words of the open popup message. */
   static String popup() {
      return (Boolean) sget("PopupManager", "isMessageMode") ? String.join(" ", (String[]) sget("PopupManager", "lines")) : null;
   }

   static boolean gameRunning() {
      return MIDletBridge.getCurrentMIDlet() == midlet && (Boolean) get(canvas(), "running");
   }

   /** The game called notifyDestroyed: its canvas stopped and the phone went back to its launcher. */
   static boolean ended() {
      return MIDletBridge.getCurrentMIDlet() != midlet && !(Boolean) get(canvas(), "running");
   }

   static Object canvas() {
      return get(midlet, "MainCanvas");
   }

   static Object scene() {
      return get(sget("SceneManager", "instance"), "current");
   }

   static int mode() {
      return num(sget("GameMode", "mode"));
   }

   /** Runs between two game-loop updates (GameCanvas.update and paint hold the canvas lock). */
   static void locked(Runnable r) {
      synchronized (canvas()) {
         r.run();
      }
   }

   // ------------------------------------------------------------------ input

   static void press(int code) {
      call(canvas(), "keyPressed", code);
   }

   static void release(int code) {
      call(canvas(), "keyReleased", code);
   }

   /** Key presses, each held until the page has taken it (its flag or character cleared) or for a second. */
   static void key(int... codes) throws InterruptedException {
      for (int code : codes) {
         press(code);
         long end = System.currentTimeMillis() + 1000;
         Thread.sleep(50);
         while (System.currentTimeMillis() < end && !taken()) {
            Thread.sleep(10);
         }
         release(code);
         Thread.sleep(30);
      }
   }

   private static boolean taken() {
      for (boolean held : (boolean[]) sget("InputHandler", "keysPressed")) {
         if (held) {
            return false;
         }
      }
      return num(sget("InputHandler", "lastChar")) == 0;
   }

   static void touch(int x, int y) throws InterruptedException {
      call(canvas(), "pointerPressed", x, y);
      Thread.sleep(60);
      call(canvas(), "pointerReleased", x, y);
      Thread.sleep(60);
   }

   /** Taps the middle of a toolbar or popup button (a SpriteView). */
   static void tap(Object view) throws InterruptedException {
      touch(num(get(view, "posX")) + num(get(view, "width")) / 2, num(get(view, "posY")) + num(get(view, "height")) / 2);
   }

   /** Scene m is open: GameMode.mode is set before the page exists, Page.state after. */
   static void waitScene(int m) throws InterruptedException {
      waitFor("scene " + m, () -> mode() == m && num(get(scene(), "sceneId")) == m);
      settle();
   }

   /**
    * Waits for a game-loop update: a scene change in progress (it runs before the update, in the same thread, and
    * ends by clearing the keys) has then finished. GameCanvas.update counts InputHandler.dragTime up from 0; the
    * scene change sets it back to -1. The store's update does not count.
    */
   static void settle() throws InterruptedException {
      if (mode() == 6) {
         return;
      }
      long[] t = {0};
      waitFor("a game-loop update", () -> {
         locked(() -> {
            t[0] = ((Number) sget("InputHandler", "dragTime")).longValue();
            sset("InputHandler", "dragTime", t[0] > 0 ? -1L : 0L);
         });
         return t[0] > 0;
      });
   }

   static void waitFor(String what, BooleanSupplier c) throws InterruptedException {
      long end = System.currentTimeMillis() + 20000;
      while (true) {
         try {
            if (c.getAsBoolean()) {
               return;
            }
         } catch (RuntimeException e) {
            // a field still null
         }
         if (System.currentTimeMillis() > end) {
            fail("timed out waiting for: " + what + " (scene " + sget("GameMode", "mode") + ")");
         }
         Thread.sleep(20);
      }
   }

   // ------------------------------------------------------------------ reflection

   static Class<?> cls(String name) {
      try {
         return Class.forName(name.indexOf('.') < 0 ? "unnamed." + name : name, true, loader);
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }

   static Object sget(String cls, String path) {
      int dot = path.indexOf('.');
      Object v = read(cls(cls), null, dot < 0 ? path : path.substring(0, dot));
      return dot < 0 ? v : get(v, path.substring(dot + 1));
   }

   static void sset(String cls, String field, Object v) {
      write(cls(cls), null, field, v);
   }

   /** An instance field, or a dotted path of fields. */
   static Object get(Object o, String path) {
      for (String f : path.split("\\.")) {
         o = read(o.getClass(), o, f);
      }
      return o;
   }

   static void set(Object o, String field, Object v) {
      write(o.getClass(), o, field, v);
   }

   static int num(Object o) {
      return ((Number) o).intValue();
   }

   /** A method of the object, or a static method when target is a Class or a class name. */
   static Object call(Object target, String name, Object... args) {
      Class<?> c = target instanceof String ? cls((String) target) : target instanceof Class ? (Class<?>) target : target.getClass();
      Object self = target instanceof String || target instanceof Class ? null : target;
      for (Class<?> k = c; k != null; k = k.getSuperclass()) {
         for (Method m : k.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
               // a method handle: Method.invoke would, after a few calls, define an accessor class that
               // MicroEmulator's MIDlet class loader cannot link
               try {
                  m.setAccessible(true);
                  MethodHandle h = MethodHandles.lookup().unreflect(m);
                  return self == null ? h.invokeWithArguments(args) : h.bindTo(self).invokeWithArguments(args);
               } catch (RuntimeException | Error e) {
                  throw e;
               } catch (Throwable e) {
                  throw new IllegalStateException(name, e);
               }
            }
         }
      }
      throw new IllegalArgumentException("no method " + name);
   }

   private static Object invoke(Class<?> c, Object self, String name, Object... args) throws Exception {
      for (Method m : c.getDeclaredMethods()) {
         if (m.getName().equals(name) && m.getParameterCount() == args.length) {
            m.setAccessible(true);
            return m.invoke(self, args);
         }
      }
      throw new NoSuchMethodException(name);
   }

   private static Field field(Class<?> c, String name) {
      for (Class<?> k = c; k != null; k = k.getSuperclass()) {
         try {
            Field f = k.getDeclaredField(name);
            f.setAccessible(true);
            return f;
         } catch (NoSuchFieldException e) {
            // try the superclass
         }
      }
      throw new IllegalArgumentException("no field " + name + " in " + c.getName());
   }

   private static Object read(Class<?> c, Object o, String name) {
      try {
         return field(c, name).get(o);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   private static void write(Class<?> c, Object o, String name, Object v) {
      try {
         field(c, name).set(o, v);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // ------------------------------------------------------------------ stand-in

   private static void startStandIn() throws Exception {
      httpPort = freePort();
      int socketPort = freePort();
      File dir = new File(System.getProperty("basedir", "."));
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", "target/classes",
            "stubs/StandIn.java", "" + httpPort, "" + socketPort).directory(dir).redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
      Thread reader = new Thread(() -> {
         try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
               serverLog.append(line).append('\n');
            }
         } catch (Exception e) {
            // the stand-in ended
         }
      });
      reader.setDaemon(true);
      reader.start();
      waitFor("stand-in up", () -> {
         try (Socket s = new Socket("127.0.0.1", httpPort)) {
            return true;
         } catch (Exception e) {
            return false;
         }
      });
   }

   private static int freePort() throws Exception {
      try (ServerSocket s = new ServerSocket(0)) {
         return s.getLocalPort();
      }
   }

   private static String jad() throws Exception {
      File dir = new File(System.getProperty("basedir", "."));
      String text = new String(Files.readAllBytes(new File(dir, "stubs/online.jad").toPath()), StandardCharsets.UTF_8);
      File jad = File.createTempFile("online", ".jad");
      jad.deleteOnExit();
      Files.write(jad.toPath(), text.replace("127.0.0.1:8080", "127.0.0.1:" + httpPort).getBytes(StandardCharsets.UTF_8));
      return jad.getPath();
   }
}
