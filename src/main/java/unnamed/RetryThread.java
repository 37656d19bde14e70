/*
 * Opens the owner SocketClient's connection on a background thread, passing the port as a string.
 * If the first attempt throws it tries exactly once more, and if the retry also throws the owner
 * is closed.
 */
package unnamed;

final class RetryThread extends Thread
{
    private final SocketClient owner;

    RetryThread(SocketClient owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            SocketClient.openSocket(this.owner, this.owner.address, new StringBuffer().append(this.owner.port).append("").toString());
        } catch (Exception e) {
            try {
                SocketClient.openSocket(this.owner, this.owner.address, new StringBuffer().append(this.owner.port).append("").toString());
            } catch (Exception e1) {
                this.owner.close();
            }
        }
    }
}
