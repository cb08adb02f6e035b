package unnamed;

final class ForumMoveAction implements Action {
	private final Screen owner;

	ForumMoveAction(final Screen owner) {
		this.owner = owner;
	}

	/**
	 * Only opens a confirmation; OpenForumAction is handed this action, whose owner getOwner
	 * exposes.
	 */
	public final void perform() {
		main.GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n \u0111\u1ebfn di\u1ec5n \u0111\u00e0n kh\u00f4ng?",
				new OpenForumAction(this));
	}

	static Screen getOwner(final ForumMoveAction action) {
		return action.owner;
	}
}
