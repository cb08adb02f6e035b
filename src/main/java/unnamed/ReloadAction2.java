/*
 * Reloads and then refreshes the field screen singleton when performed.
 */
package unnamed;

final class ReloadAction2 implements Action {
	ReloadAction2(final Screen owner) {
	}

	public final void perform() {
		FieldScreen.getInstance().reload();
		FieldScreen.getInstance().refresh();
	}
}
