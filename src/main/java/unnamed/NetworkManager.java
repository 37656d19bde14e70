/*
 * Socket connection state and server lookup. fetchServerList starts a ServerFetcher. connect
 * reuses an existing connected SocketClient, or creates one when none exists. It then connects to
 * the stored address, which is first taken from ServerFetcher.serverList when it has not yet been
 * set.
 */
package unnamed;

public final class NetworkManager {
    public static SocketClient connection;
    public static String serverAddress;
    public static int serverPort;

    static {
        serverAddress = "";
        serverPort = -1;
    }

    /**
     * fetchServerList
     */
    public static void fetchServerList() {
        ServerFetcher fetcher;
        (fetcher = new ServerFetcher()).setRequest("x", 1);
        fetcher.startFetch();
    }

    /**
     * connect
     */
    public static void connect() {
        if (connection != null && connection.connected) {
            return;
        }

        if (connection == null) {
            connection = new SocketClient();
        }

        // server list entries are separated by ':', address and port at index 1 and 2
        if (serverAddress.equals("")) {
            // For example, an entry "a:host:8080" gives address "host" and port 8080. The first
            // entry needs at least three fields, and parseInt throws NumberFormatException on a
            // non-numeric port.
            String[] fields = Util.split(ServerFetcher.serverList[0], ":");
            serverAddress = fields[1];
            serverPort = Integer.parseInt(fields[2]);
        }

        connection.connect(serverAddress, serverPort);
    }

    /**
     * getConnection
     */
    public static SocketClient getConnection() {
        return connection;
    }

}
