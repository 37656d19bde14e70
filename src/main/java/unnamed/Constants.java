/*
 * Holds a single public integer constant, clearKey, set to -8.
 */
package unnamed;

public final class Constants {
   public static final int clearKey = -8;
}
