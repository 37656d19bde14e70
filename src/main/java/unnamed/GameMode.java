/*
 * Holds one shared static integer, mode, that any class in the package can read or set.
 */
package unnamed;

public final class GameMode {
   public static int mode;
}
