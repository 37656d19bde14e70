/*
 * Client for a socket session with a server. connect starts a RetryThread that establishes the
 * link. openSocket opens the stream pair and starts two threads: a writer thread that drains a
 * MessageWriter queue and a reader thread running a MessageReader. Outgoing text goes through
 * send, which calls connect when not connected and then enqueues the message. onMessage handles
 * two commands: 47 replies with command 26 and the current key; 36 stores a new key, rebuilds the
 * XxteaCipher from it and replies with command 20 and the static token. close tears everything
 * down and forgets the key and cipher.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {

	public String connectionKey = "";

	public XxteaCipher cipher = null;

	private SocketConnection socket;

	public DataOutputStream output;

	public InputStream input;

	private Thread writerThread;

	private Thread readerThread;

	public boolean connected = false;

	private MessageWriter writer;

	public static String token = "";

	private boolean connecting = false;

	public String address = "";

	public int port = 0;

	public final void connect(final String host, final int port) {
		// A second connect while connected or still connecting is ignored, so only one RetryThread
		// is started per attempt.
		if ((this.connected) || (this.connecting)) {
			return;
		}

		this.connecting = true;

		this.socket = null;

		this.address = host;
		this.port = port;

		Thread thread = new RetryThread(this);
		thread.start();
	}

	public final void close() {
		try {
			this.connecting = false;
			this.connected = false;
			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
			// Empties the pending queue; openSocket later replaces the writer with a fresh one for
			// the next socket.
			if (this.writer != null) {
				this.writer.clearQueue();
			}
			try {
				if (this.writerThread != null) {
					this.writerThread.interrupt();
				}

			} catch (Exception e) {
			} finally {
				this.writerThread = null;
			}

			try {
				if (this.readerThread != null) {
					this.readerThread.interrupt();
				}

			} catch (Exception e) {
			} finally {
				this.readerThread = null;
			}
			this.connectionKey = "";
			if (this.cipher != null) {
				this.cipher = null;
			}
			// Every stream, thread and cipher reference has just been dropped, and a collection is
			// requested to reclaim them.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SocketClient() {

		this.writer = new MessageWriter();
	}

	private void send(String msg) {

		new StringBuffer("SEND MESSAGE ")
				.append(msg).toString();

		try {
			if (!this.connected) {
				connect(this.address, this.port);
			}
			this.writer.enqueue(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onMessage(Message msg) {

		new StringBuffer("RECEIVE MESSAGE  ::   ")
				.append(msg.command).append("#")
				.append(msg.payload).toString();

		// parseInt throws NumberFormatException on a non-numeric command, and the exception
		// propagates to the caller. Numeric commands other than 47 and 36 are ignored.
		switch (Integer.parseInt(msg.command)) {
		case 47: {
			// The reply is command 26, a separator character \024 and the current key, which is
			// empty until a 36 message arrives.
			send("26\024" + this.connectionKey);
			break;
		}
		case 36: {
			// The cipher is rebuilt only when the key changes, so repeated 36 messages with the
			// same key keep the existing cipher, but the token is sent each time.
			if (!this.connectionKey.equals(msg.payload)) {
				this.connectionKey = msg.payload;
				this.cipher = new XxteaCipher(this.connectionKey);
			}
			send("20\024" + token);
			return;
		}

		}

	}

	static void openSocket(final SocketClient client, final String host, final String portText)
			throws IOException {
		client.socket = (SocketConnection) Connector.open("socket://" + host + ":" + portText);

		client.output = client.socket.openDataOutputStream();

		client.input = client.socket.openInputStream();

		// connected is marked before the worker threads start, so a send during startup enqueues
		// its message instead of calling connect again.
		client.connected = true;

		client.writer = null;

		// Each opened socket gets a new writer and its own writer thread.
		client.writer = new MessageWriter();
		client.writerThread = new Thread(client.writer);
		client.writerThread.start();

		client.readerThread = new Thread(new MessageReader());
		client.readerThread.start();

		System.gc();
	}
}
