package unnamed;

final class RefreshAction3 implements Action {
	private final ItemScreen panel;

	RefreshAction3(final ItemScreen panel) {
		this.panel = panel;
	}

	/**
	 * Only hides the panel; nothing is reloaded or sent.
	 */
	public final void perform() {
		panel.hide();
	}
}
