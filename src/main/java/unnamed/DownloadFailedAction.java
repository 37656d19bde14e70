package unnamed;

// Đăng ký hành động khi ko download được
final class DownloadFailedAction implements Task {
    /**
     * Screen whose toast shows the failure message.
     */
    private final GameStoreScreen screen;

    DownloadFailedAction(GameStoreScreen gameStoreScreen) {
        this.screen = gameStoreScreen;
    }

    public final void execute() {
    	// Clears the shared sending flag before showing the failure toast.
    	SmsSender.sending = false;
        this.screen.toast.setText("Gửi tin nhắn để download game không thành công.");
    }
}
