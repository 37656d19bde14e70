/*
 * Task run when a message send succeeds. It clears SmsSender.sending so a new send can start, then
 * shows a success toast naming the owner's phoneForm path.
 */
package unnamed;

final class DetailSuccessCallback implements Task
{
    private final GameStoreScreen owner;
    
    DetailSuccessCallback(final GameStoreScreen owner1) {
        this.owner = owner1;
    }
    
    @Override
	public final void execute() {
        SmsSender.sending = false;
        owner.toast.showText(new StringBuffer("Bạn đã gửi tin nhắn đến ").append((owner.phoneForm).path).append(" thành công.").toString());
    }
}
