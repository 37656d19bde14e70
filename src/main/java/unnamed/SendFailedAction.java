package unnamed;

// Đăng ký hành động khi ko gửi đc sms cho server
final class SendFailedAction implements Task {
		
	private final GameStoreScreen screen;
    SendFailedAction(GameStoreScreen gameStoreScreen) {
        this.screen = gameStoreScreen;
    }

    public final void execute() {
    	// Resets the sending flag before reporting failure, as DownloadFailedAction does.
    	SmsSender.sending = false;
    	this.screen.toast.setText("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }
}
