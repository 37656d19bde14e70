/*
 * Keeps the three shared music players. stopAll releases each one that has been set and skips null
 * slots.
 */
package unnamed;

public final class SoundBank {
   public static SoundPlayer menuMusic;
   public static SoundPlayer matchMusic;
   public static SoundPlayer winMusic;

   public static void stopAll() {
      if (menuMusic != null) {
         menuMusic.release();
      }

      if (matchMusic != null) {
         matchMusic.release();
      }

      if (winMusic != null) {
         winMusic.release();
      }

   }
}
