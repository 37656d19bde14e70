/*
 * Wraps one MMAPI Player for a bundled sound resource. The constructor builds and prefetches it,
 * play starts it and rebuilds it first if it was released, and release stops and closes it. Loop
 * count and volume are fixed at construction, and all media errors are swallowed.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
   private Player player;
   private String resourcePath;
   private short loopCount;
   private byte volume;
   private String extension = "";
   private String mimeType = "";

   private SoundPlayer(String path, int loops, int volume) {
      this.resourcePath = path;
      // Loops below -1 become -1, which setLoopCount treats as endless; the volume is clamped to
      // 0..100.
      this.loopCount = loops < -1?-1:(short)loops;
      this.volume = volume < 0?0:(volume > 100?100:(byte)volume);
   }

   public SoundPlayer(String path, int loops, int volume, boolean preload) {
      this(path, loops, volume);
      this.prepare();
   }

   public final void play() {
      try {
         // An existing player is restarted; after a release the player is rebuilt first.
         if(this.player != null) {
            this.player.start();
            return;
         }

         this.prepare();
         this.player.start();
      } catch (Exception e) {
      }

   }

   private void prepare() {
      try {
         if(this.player != null) {
            this.release();
         }

         InputStream stream = this.getClass().getResourceAsStream(this.resourcePath);
         // The extension after the last '.' and its MIME type are worked out once. Unknown
         // extensions keep an empty type.
         if(this.extension.equals("")) {
            this.extension = this.resourcePath.substring(this.resourcePath.lastIndexOf(46) + 1, this.resourcePath.length());
            this.mimeType = "";
            if(this.extension.equals("wav")) {
               this.mimeType = "audio/X-wav";
            } else if(this.extension.equals("mp3")) {
               this.mimeType = "audio/mpeg";
            } else if(this.extension.equals("mid")) {
               this.mimeType = "audio/midi";
            }
         }

         this.player = Manager.createPlayer(stream, this.mimeType);
         // 200 and 300 are Player.REALIZED and Player.PREFETCHED; prefetching acquires the
         // resources so that start can begin sooner.
         if(this.player.getState() != 200) {
            this.player.realize();
         }

         if(this.player.getState() != 300) {
            this.player.prefetch();
         }

         VolumeControl control = (VolumeControl)this.player.getControl("VolumeControl");
         control.setLevel(this.volume);
         // The loop count is set while the player is still stopped, as setLoopCount requires.
         this.player.setLoopCount(this.loopCount);
      } catch (Exception e) {
      }

   }

   public final void release() {
      try {
         if(this.player != null) {
            this.player.stop();
            this.player.close();
            // Nulling the field makes play rebuild the player, and gc asks the VM to reclaim what
            // the player held.
            this.player = null;
            System.gc();
            return;
         }
      } catch (Exception e) {
      }

   }
}
