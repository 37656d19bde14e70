/*
 * Background thread that reads one HTTP resource for an HttpRequest and hands the result to the
 * request's owner. It opens a read-only connection to the request URL and sets a User-Agent built
 * from GameConfig's user name and version. It checks the request's stop flag at several stages; on
 * a stop it abandons the fetch, clears running and resets the flag. On a 200 response it buffers
 * the whole body, closes the stream and connection, and calls onResponse with UTF-8 text for type
 * 0 or onImageLoaded with raw bytes for type 1. Other codes and exceptions are reported through
 * HttpRequest.onFinished with a fixed message.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetchThread extends Thread {
	private final HttpRequest request;

	HttpFetchThread(HttpRequest request) {
		this.request = request;
	}

	public final void run() {

		// Nothing is fetched unless GameMode.mode is 6. This early return also leaves the
		// request's worker field untouched.
		if (GameMode.mode != 6) {
			return;
		}

		try {
			this.request.connection = (HttpConnection) Connector
					.open(HttpRequest.getRequestUrl(this.request),
							Connector.READ);

			// set agent
			this.request.connection.setRequestProperty("User-Agent", "J2ME;"
					+ GameConfig.userName + "-" + GameConfig.version);

			// Stop check: a stopped request abandons the fetch, clears running and resets the stop
			// flag with clearStopped(false), and no callback or onFinished message is produced.
			if (this.request.connection == null
					|| HttpRequest.isStopped(this.request)) {
				this.request.running = false;
				HttpRequest.clearStopped(this.request, false);
				return;
			}

			// neu
			// ket
			// noi
			// thanh
			// cong
			if (this.request.connection != null
					&& this.request.connection.getResponseCode() == 200) {
				// open stream for read data
				try {
					if (this.request.connection == null
							|| HttpRequest.isStopped(this.request)) {
						this.request.running = false;
						HttpRequest.clearStopped(this.request, false);
						return;
					}

					this.request.input = this.request.connection
							.openInputStream();

				} catch (Exception ex) {
					ex.printStackTrace();
					// The exception is rethrown so the outer handlers report it. IOException and
					// SecurityException get their own messages, and anything else gets the generic
					// trigger error.
					throw ex;
				}

				// catch data
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int ch;
				if (this.request.input == null
						|| HttpRequest.isStopped(this.request)) {
					this.request.running = false;
					HttpRequest.clearStopped(this.request, false);
					return;
				}

				// Reads one byte at a time until end of stream, so the entire body is held in
				// memory before any callback runs.
				while ((ch = this.request.input.read()) != -1) {
					bos.write(ch);
				}

				// running is cleared as soon as the body has been read, before the last stop
				// checks and the callbacks.
				this.request.running = false;

				if (this.request.input == null
						|| HttpRequest.isStopped(this.request)) {
					this.request.running = false;
					HttpRequest.clearStopped(this.request, false);
					return;
				}

				// cat data
				byte data[] = bos.toByteArray();
				bos.close();

				if (this.request.input == null
						|| HttpRequest.isStopped(this.request)) {
					this.request.running = false;
					HttpRequest.clearStopped(this.request, false);
					return;
				}

				// Close errors are ignored, and both references are nulled below either way. After
				// this point no stop check can abort the callback.
				try {
					if (this.request.input != null) {
						this.request.input.close();
					}
					if (this.request.connection != null) {
						this.request.connection.close();
					}
				} catch (IOException e) {
				}

				this.request.input = null;
				this.request.connection = null;

				// Type 0 delivers the body as UTF-8 text and type 1 delivers the raw bytes. Any
				// other type reads the body but produces no callback.
				if (HttpRequest.getRequestType(this.request) == 0) {
					HttpRequest.getOwner(this.request).onResponse(
							HttpRequest.getRequestKind(this.request),
							new String(data, "UTF-8"));

				} else if (HttpRequest.getRequestType(this.request) == 1) {
					HttpRequest.getOwner(this.request).onImageLoaded(
							HttpRequest.getRequestKind(this.request), data);
				}
			} else if (this.request.connection.getResponseCode() == 404) {
				HttpRequest.onFinished(this.request, 
						"Yêu cầu không xác thực!");
			} else {
				HttpRequest.onFinished(this.request, 
						"Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
			}
		} catch (SecurityException ioe) {
			HttpRequest.onFinished(this.request, 
					"Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
		} catch (IOException ioe) {
			HttpRequest.onFinished(this.request, "Lỗi truy cập! Vui lòng thử lại sau!");
		} catch (Exception e) {
			// Unlike the two handlers above, this one also clears running and the stop flag before
			// reporting the error text.
			this.request.running = false;
			HttpRequest.clearStopped(this.request, false);
			HttpRequest.onFinished(this.request, "HTTP Trigger Error: " + e.toString());
		}
		// The worker reference is cleared only if it still points at this thread, so a newer
		// worker assigned in the meantime is kept. The early stop returns skip this step.
		if (this.request.worker == this) {
			this.request.worker = null;
		}
		return;
	}
}
