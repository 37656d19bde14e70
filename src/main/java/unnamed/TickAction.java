/*
 * Task that fires an effect's callback once the effect is finished, not hidden and has a nonzero
 * loadingStep, then marks it hidden so later runs skip it.
 */
package unnamed;

final class TickAction implements Task {
	private final Effect effect;

	TickAction(Effect effect) {
		this.effect = effect;
	}

	public final void execute() {
		Effect target;
		if (((target = this.effect).finished) && (!target.hidden) && (target.loadingStep != 0)) {
			target.hidden = false;
			target.callback.execute();
			target.hidden = true;
		}
	}
}
