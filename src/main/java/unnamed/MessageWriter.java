package unnamed;

import java.util.Vector;

public final class MessageWriter implements Runnable {

    private Vector queue;
    private int dataSent = 0;

    public MessageWriter() {
        this.queue = new Vector();
    }

    public final void enqueue(String string) {
        this.queue.addElement(string);
    }

    public final void clearQueue() {
        if (this.queue != null) {
            this.queue.removeAllElements();
        }
    }

    public final void run() {
        while (Network.getConnection().connected) {
            try {
                while (queue.size() > 0) {
                    if (Network.getConnection().crypt == null) { // Bỏ qua khi Crypt câu lệnh bảo mật ko hoạt động
                        Thread.sleep(500);
                        continue;
                    }

                    long t = System.currentTimeMillis();
                    String msg = (String) queue.elementAt(0);
                    String line = new String(Network.getConnection().crypt.encode(msg)) + '\n';
                    queue.removeElementAt(0);
                    byte[] data = line.getBytes("UTF-8");

                    if (data.length > 0) {
                        int length = data.length;
                        Network.getConnection().output.write(data, 0, length);
                        dataSent += length;

                        Network.getConnection().output.flush();
                    }

                    /*
                     * Limit speed
                     * Per second send 10 message
                     */
                    long speedLimit = 100 - (System.currentTimeMillis()-t);
                    if(speedLimit > 0) {
                    	Thread.sleep(speedLimit);
                    }
                }

                try {
                    Thread.sleep(50);
                } catch (Exception e) {}

            } catch (Exception ex) {
                ex.printStackTrace();
                Network.getConnection().disconnect();
            }
        }
        if (Network.getConnection().connected) {
            Network.getConnection().disconnect();
        }
    }
}
