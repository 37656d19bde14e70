/*
 * Mutable pair of a command string and its payload string.
 */
package unnamed;

final class Message {
   String command;
   String payload;

   Message(String command, String payload) {
      this.command = command;
      this.payload = payload;
   }
}
