package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {

	public String name = "";

	public XxteaCipher session = null;

	private SocketConnection socket;

	public DataOutputStream output;

	public InputStream input;

	private Thread readThread;

	private Thread writeThread;

	public boolean connected = false;

	private MessageWriter receiver;

	public static String token = "";

	private boolean connecting = false;

	public String address = "";

	public int port = 0;

	public final void connect(final String host, final int port) {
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
			if (this.receiver != null) {
				this.receiver.clearQueue();
			}
			try {
				if (this.readThread != null) {
					this.readThread.interrupt();
				}

			} catch (Exception e) {
			} finally {
				this.readThread = null;
			}

			try {
				if (this.writeThread != null) {
					this.writeThread.interrupt();
				}

			} catch (Exception e) {
			} finally {
				this.writeThread = null;
			}
			this.name = "";
			if (this.session != null) {
				this.session = null;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SocketClient() {

		this.receiver = new MessageWriter();
	}

	private void send(String msg) {

		new StringBuffer("SEND MESSAGE ")
				.append(msg).toString();

		try {
			if (!this.connected) {
				connect(this.address, this.port);
			}
			this.receiver.enqueue(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onMessage(Message msg) {

		new StringBuffer("RECEIVE MESSAGE  ::   ")
				.append(msg.command).append("#")
				.append(msg.payload).toString();

		switch (Integer.parseInt(msg.command)) {
		case 47: {
			send("26\024" + this.name);
			break;
		}
		case 36: {
			if (!this.name.equals(msg.payload)) {
				this.name = msg.payload;
				this.session = new XxteaCipher(this.name);
			}
			send("20\024" + token);
			return;
		}

		}

	}

	static void openSocket(final SocketClient parent, final String host, final String portText)
			throws IOException {
		final String address = host;
		final String port = portText;
		final String str = "socket://" + address + ":" + port;
		parent.socket = (SocketConnection) Connector.open(str);

		parent.output = parent.socket.openDataOutputStream();

		parent.input = parent.socket.openInputStream();

		parent.connected = true;

		parent.receiver = null;

		parent.receiver = new MessageWriter();
		parent.readThread = new Thread(parent.receiver);
		parent.readThread.start();

		parent.writeThread = new Thread(new MessageReader());
		parent.writeThread.start();

		System.gc();
	}
}
