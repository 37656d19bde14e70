package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {

	public static String lastAddress;

	public static String lastText;

	private String phone;

	private String text;

	private Task onSuccess;

	private Task onFailure;

	public static boolean sending = false;

	private SmsSender(String text, String phone,
			Task success, Task failure) {
		this.text = text;
		this.phone = phone;
		this.onSuccess = success;
		this.onFailure = failure;
	}

	public final void run() {
		synchronized (SmsSender.class) {
			if (sending) {
				return;
			}

			sending = true;
		}
		String string = "sms://" + this.phone;

		MessageConnection smsConn = null;
		try {
			MessageConnection opened = (MessageConnection) Connector
					.open(string);
			smsConn = opened;
			TextMessage message = (TextMessage) opened
					.newMessage("text");
			message.setAddress(string);
			message.setPayloadText(this.text);
			smsConn.send(message);
			// Both tasks run on this sender thread, not the caller's thread, and either may be
			// null.
			if (this.onSuccess != null)
				this.onSuccess.execute();
		} catch (Throwable e) {
			e.printStackTrace();
			if (this.onFailure != null)
				this.onFailure.execute();
		} finally {
			try {
				if (smsConn != null)
					smsConn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void send(String text, String phone, Task success,
			Task failure) {

		SmsSender smsSender = new SmsSender(text, phone, success, failure);

		Thread thread = new Thread(smsSender);

		thread.start();
	}
}
