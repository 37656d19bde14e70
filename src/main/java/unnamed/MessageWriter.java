/*
 * Background sender that drains a queue of strings to the shared network connection for as long as
 * it stays connected. Each message is encrypted with the connection's cipher, ended with a
 * newline, written as UTF-8 and flushed. Each message then takes at least 100 ms. Any failure
 * prints the error and closes the connection.
 */
package unnamed;

import java.util.Vector;

public final class MessageWriter implements Runnable {

    private Vector queue;
    private int dataSent = 0;

    public MessageWriter() {
        this.queue = new Vector();
    }

    public final void enqueue(String message) {
        this.queue.addElement(message);
    }

    public final void clearQueue() {
        if (this.queue != null) {
            this.queue.removeAllElements();
        }
    }

    public final void run() {
        while (NetworkManager.getConnection().connected) {
            try {
                while (queue.size() > 0) {
                    // With no cipher, the head message stays queued and is retried every 500 ms.
                    if (NetworkManager.getConnection().cipher == null) { // Bỏ qua khi Crypt câu lệnh bảo mật ko hoạt động
                        Thread.sleep(500);
                        continue;
                    }

                    long startTime = System.currentTimeMillis();
                    String msg = (String) queue.elementAt(0);
                    String line = new String(NetworkManager.getConnection().cipher.encrypt(msg)) + '\n';
                    // The message is removed only after encryption, so an encrypt that throws
                    // leaves it at the head of the queue.
                    queue.removeElementAt(0);
                    byte[] data = line.getBytes("UTF-8");

                    if (data.length > 0) {
                        int length = data.length;
                        NetworkManager.getConnection().output.write(data, 0, length);
                        dataSent += length;

                        NetworkManager.getConnection().output.flush();
                    }

                    /*
                     * Limit speed
                     * Per second send 10 message
                     */
                    long speedLimit = 100 - (System.currentTimeMillis()-startTime);
                    if(speedLimit > 0) {
                    	Thread.sleep(speedLimit);
                    }
                }

                try {
                    Thread.sleep(50);
                } catch (Exception e) {}

            } catch (Exception ex) {
                ex.printStackTrace();
                NetworkManager.getConnection().close();
            }
        }
        if (NetworkManager.getConnection().connected) {
            NetworkManager.getConnection().close();
        }
    }
}
