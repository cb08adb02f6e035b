/*
 * Asks the user to confirm leaving; LeaveCallback is handed this action, whose owner screen the
 * static getOwner returns.
 */
package unnamed;

final class LeaveConfirmAction implements Action {
	private final Screen owner;

	LeaveConfirmAction(final Screen owner) {
		this.owner = owner;
	}

	public final void perform() {
		main.GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng?",
				new LeaveCallback(this));
	}

	static Screen getOwner(final LeaveConfirmAction action) {
		return action.owner;
	}
}
