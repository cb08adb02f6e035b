/*
 * Hides the given item screen when performed; nothing else changes.
 */
package unnamed;

final class ItemCloseAction implements Action {
	private final ItemScreen panel;

	ItemCloseAction(final ItemScreen panel) {
		this.panel = panel;
	}

	public final void perform() {
		panel.hide();
	}
}
