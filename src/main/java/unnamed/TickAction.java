package unnamed;

final class TickAction implements ActionHandler {
	private final Effect effect;

	TickAction(Effect effect) {
		this.effect = effect;
	}

	public final void perform() {
		Effect target;
		if (((target = this.effect).active) && (!target.fired) && (target.remaining != 0)) {
			target.fired = false;
			target.handler.perform();
			target.fired = true;
		}
	}
}
