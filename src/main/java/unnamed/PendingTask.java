/*
 * Holds a Task and a done flag. getInstance lazily creates one shared object, which is kept apart
 * from the public current field.
 */
package unnamed;

public final class PendingTask {
   public static PendingTask current;
   private static PendingTask instance;
   public boolean done;
   public Task action;

   public static PendingTask getInstance() {
      if (instance == null) {
         instance = new PendingTask();
      }

      return instance;
   }
}
