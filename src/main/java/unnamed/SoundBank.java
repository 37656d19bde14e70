package unnamed;

public final class SoundBank {
   public static SoundPlayer menuMusic;
   public static SoundPlayer playMusic;
   public static SoundPlayer winMusic;

   public static void stopAll() {
      if (menuMusic != null) {
         menuMusic.release();
      }

      if (playMusic != null) {
         playMusic.release();
      }

      if (winMusic != null) {
         winMusic.release();
      }

   }
}
