/*
 * Task run when sending the app succeeds. It clears SmsSender.sending, then shows a success toast
 * built around the trimmed text of the owner's phoneField.
 */
package unnamed;

final class SuccessCallback implements Task
{
    private final GameStoreScreen owner;
    
    SuccessCallback(final GameStoreScreen owner1) {
        this.owner = owner1;
    }
    
    @Override
	public final void execute() {
        SmsSender.sending = false;
        owner.toast.showText(new StringBuffer("Gửi ứng dụng đến thuê bao ").append(owner.phoneField.getText().trim()).append(" thành công.").toString());
    }
}
