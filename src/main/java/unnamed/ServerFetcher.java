/*
 * Fetches a server list over HTTP on a worker thread, then points NetworkManager at the first
 * server and connects. The response is a '|'-separated list of entries, each holding ':'-separated
 * name, host, port and flag; the parsed list replaces serverList, and the names flagged "1" go
 * into activeServers. setRequest must come before startFetch so the query is set. run connects
 * whether or not the fetch succeeded, using whatever serverList then holds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;

public final class ServerFetcher extends Thread {

    public static String serverUrl = "http://menu.example/?";
    private String requestQuery;
    private Thread worker;
    private boolean initialRun;
    /**
     * Counts failed runs; when the count reaches 2400 it is reset to 0, and a text popup is shown
     * unless the first run is still in progress.
     */
    private int failCount;
    private short pollCounter;
    /**
     * Default list; each entry reads name:host:port:flag, and run connects to the host and port of
     * the first entry.
     */
    public static String serverList[] = {
        "Server A:203.0.113.10:4531:0"
    };
    private static Vector activeServers = new Vector();

    public ServerFetcher() {
        requestQuery = "";
        worker = null;
        initialRun = true;
        failCount = 0;
        pollCounter = 0;
        initialRun = true;
    }

    public final void setRequest(String s, int i) {
        // The query is "s=", then s, then "&v=1".
        requestQuery = (new StringBuffer()).append("s=").append(s).append("&v=").append(1).toString();
    }

    /**
     * Runs this object's run method on a new thread.
     */
    public final void startFetch() {
        worker = null;
        (worker = new Thread(this)).start();
    }

    public final void run() {
        String httpResponse = "";
        try
        {
            String responseBody;
            httpResponse = fetchText((new StringBuffer()).append(serverUrl).append(requestQuery).toString());
            // Only a response containing '|' is parsed; any other response leaves serverList as it
            // was. A null response makes the equals call throw, which ends in the catch below.
            if(!(responseBody = httpResponse).equals(""))
	            if(responseBody.indexOf("|") >= 0)
	            {
	                String entries[] = Util.split(responseBody, "|");
	                serverList = entries;
	                int nonEmptyCount = 0;
	                boolean hasEmpty = false;
	                for(int j = 0; j < entries.length; j++)
	                    if(!entries[j].equals(""))
	                        nonEmptyCount++;
	
	                // If any entries are empty strings, a compacted copy without them replaces
	                // serverList: for entries A, empty and B, nonEmptyCount is 2 and the list
	                // becomes A and B.
	                if(nonEmptyCount != entries.length)
	                    hasEmpty = true;
	                if(hasEmpty)
	                {
	                    String compacted[] = new String[nonEmptyCount];
	                    int k = 0;
	                    for(int l = 0; l < entries.length; l++)
	                        if(!entries[l].equals(""))
	                        {
	                            compacted[k] = entries[l];
	                            k++;
	                        }
	                    serverList = compacted;
	
	                }
	                (new StringBuffer()).append("data.lenght ").append(serverList.length).toString();
	                activeServers = new Vector();
	                for(int n = 0; n < serverList.length; n++)
	                {
	                    String fields[] = Util.split(serverList[n], ":");
	                    // Keeps the name of each entry whose fourth field is "1".
	                    if(fields[3].equals("1"))
	                        activeServers.addElement(fields[0]);
	                }
	
	            }
        } catch(Exception exception) {
            failCount++;
            if(failCount >= 2400)
            {
                if(!initialRun)
                    PopupManager.showText("M\u1EA5t k\u1EBFt n\u1ED1i!");
                failCount = 0;
            }
        }
        // Reached after both success and failure; connects using the first entry's host and its
        // port parsed as an int.
        String parts[] = Util.split(serverList[0], ":");
        NetworkManager.connection = new SocketClient();
        NetworkManager.serverAddress = parts[1];
        NetworkManager.serverPort = Integer.parseInt(parts[2]);
        NetworkManager.connect();
        initialRun = false;
    }

    /**
     * Reads the whole stream one byte at a time and decodes it as UTF-8; if the stream fails to
     * open, the result is an empty string. On an exception it returns text as it stood, which is
     * null unless decoding had finished, and run then counts that as a failure.
     */
    private String fetchText(String url) {
        String text = null;
        try
        {
            InputStream input = null;
            if((input = Connector.openInputStream(url)) != null)
                try
                {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte bytes[] = null;
                    int ch;
                    while((ch = input.read()) != -1) 
                        buffer.write(ch);
                    bytes = buffer.toByteArray();
                    text = new String(bytes, "UTF-8");
                    buffer.close();
                }
                finally
                {
                    if(input != null)
                        input.close();
                }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return text;
        }
        if(text == null)
            text = "";
        return text;
    }

}
