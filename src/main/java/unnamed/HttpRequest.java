/*
 * Runs one HTTP fetch at a time on a background HttpFetchThread for a GameStoreScreen. A fetch is
 * either a text request to the highscore path on GameConfig.serverHost or an image request to a
 * full URL. The start methods store the type, kind and URL in fields, which the static accessors
 * expose. The volatile stopped flag and the worker reference tell a thread whether it was
 * cancelled or replaced. onFinished reports the result back to the owner.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

final class HttpRequest {

    private final GameStoreScreen owner;
    public boolean running;
    private volatile boolean stopped;
    public int requestTag;
    HttpConnection connection;
    InputStream input;
    volatile Thread worker;
    private short requestType;
    private short requestKind;
    private String requestUrl;

    HttpRequest(GameStoreScreen owner) {
        this.owner = owner;
        running = false;
        stopped = false;
        requestTag = -1;
        input = null;
        worker = null;
        connection = null;
    }

    public final void startTextRequest(int tag, short kind, String path) {
        if (running) {
            stop();
        }
        requestType = 0;
        requestKind = kind;
        requestTag = tag;
        requestUrl = new StringBuffer().append("http://").append(GameConfig.serverHost).append("/highscore").append(path).toString();

        start();
    }

    public final void startImageRequest(short kind, String url) {
        requestType = 1;
        requestKind = kind;
        requestUrl = url;

        start();
    }

    public final void stop() {
        try {
            if (running) {
                stopped = true;
                if (connection != null) {
                    connection.close();
                    connection = null;
                }
                if (input != null) {
                    input.close();
                    input = null;
                }
            }
        } catch (IOException e) {
            new StringBuffer().append("Stop()-").append(e.toString()).toString();
        }
    }

    private synchronized void start() {
        running = true;
        // worker is set before the thread starts, so the new thread already passes the worker ==
        // currentThread test in isStopped on its first check.
        worker = new HttpFetchThread(this);
        stopped = false;
        worker.start();
    }

    static GameStoreScreen getOwner(HttpRequest request) {
        return request.owner;
    }

    static String getRequestUrl(HttpRequest request) {
        return request.requestUrl;
    }

    static boolean isStopped(HttpRequest request) {
        // Also true for a thread that is no longer the current worker, so a thread from an earlier
        // start() sees itself cancelled once a newer one replaces it.
        return request.stopped || request.worker != Thread.currentThread();
    }

    static boolean clearStopped(HttpRequest request, boolean value) {
        return request.stopped = false;
    }

    static short getRequestType(HttpRequest request) {
        return request.requestType;
    }

    static short getRequestKind(HttpRequest request) {
        return request.requestKind;
    }

    static void onFinished(HttpRequest request, String message) {
        // Image requests (type 1) finish silently; only text requests show the message in the
        // owner's toast.
        if (request.requestType != 1) {
            request.owner.toast.showText(message);
        }
        request.running = false;
        // Only in GameMode.mode 6 does a text request report a null response to the owner, and
        // only then are the stream and connection closed and dropped here.
        if (GameMode.mode == 6) {
            if (request.requestType == 0) {
                request.owner.onResponse(request.requestKind, null);
            }

            try {
                if (request.input != null) {
                    request.input.close();
                }
                if (request.connection != null) {
                    request.connection.close();
                }
            } catch (IOException e) {
            }

            request.input = null;
            request.connection = null;
        }
    }
}
