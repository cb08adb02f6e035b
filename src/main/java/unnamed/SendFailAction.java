/*
 * Shows a fixed status message when performed; nothing else changes.
 */
package unnamed;

final class SendFailAction implements Action {
	SendFailAction(final MessageBox messageBox) {
	}

	public final void perform() {
		main.GameCanvas.showMessage("G\u1eedi tin nh\u1eafn th\u1ea5t b\u1ea1i");
	}
}
