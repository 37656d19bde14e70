package unnamed;

import java.io.InputStream;

public final class MessageReader implements Runnable
{
    private int bytesRead;
    
    public MessageReader() {
        this.bytesRead = 0;
    }
    
    @Override
	public final void run() {
        try {
            reading:
            while (NetworkManager.getConnection().connected) {
                final InputStream input = NetworkManager.getConnection().input;
                int lineLength = 0;
                String line = "";
                while (lineLength >= 0) {
                    final byte[] buffer = new byte[1];
                    final int count = input.read(buffer, 0, 1);
                    if (count < 0) {
                        break reading;
                    }
                    // lineLength counts every byte since the last handled line, including the
                    // newline and any blank lines. It is added to bytesRead only when a message is
                    // built.
                    lineLength += count;
                    final String fragment = new String(buffer);
                    if (buffer[0] != 10) {
                        line = new StringBuffer().append(line).append(fragment).toString();
                    }
                    else if (!line.equals("")) {
                        try {
                            String decrypted;
                            if (!NetworkManager.getConnection().connectionKey.equals("")) {
                                decrypted = new String(NetworkManager.getConnection().cipher.decrypt(line), "UTF-8");
                            }
                            else {
                                decrypted = line;
                            }
                            // Text without the separator is dropped. A decrypt or handler
                            // exception skips only this line.
                            if (decrypted.indexOf("\u0014") >= 0) {
                                final String[] parts = Util.split(decrypted, "\u0014");
                                this.bytesRead += lineLength;
                                NetworkManager.getConnection().onMessage(new Message(parts[0], parts[1]));
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Leaves the byte loop, so the outer loop starts a fresh line and fetches
                        // the input stream again.
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (NetworkManager.getConnection().connected) {
            NetworkManager.getConnection().close();
        }
    }
}
