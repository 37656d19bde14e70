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
                int n2 = 0;
                String text2 = "";
                while (n2 >= 0) {
                    final byte[] buffer = new byte[1];
                    final int count = input.read(buffer, 0, 1);
                    if (count < 0) {
                        break reading;
                    }
                    n2 += count;
                    final String fragment = new String(buffer);
                    if (buffer[0] != 10) {
                        text2 = new StringBuffer().append(text2).append(fragment).toString();
                    }
                    else if (!text2.equals("")) {
                        try {
                            String decrypted;
                            if (!NetworkManager.getConnection().connectionKey.equals("")) {
                                decrypted = new String(NetworkManager.getConnection().cipher.decrypt(text2), "UTF-8");
                            }
                            else {
                                decrypted = text2;
                            }
                            final String text = decrypted;
                            if (text.indexOf("\u0014") >= 0) {
                                final String[] parts = Util.split(text, "\u0014");
                                this.bytesRead += n2;
                                NetworkManager.getConnection().onMessage(new Message(parts[0], parts[1]));
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
        if (NetworkManager.getConnection().connected) {
            NetworkManager.getConnection().close();
        }
    }
}
