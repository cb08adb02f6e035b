/*
 * Shows a fixed status message when performed, like SendFailAction but with its own text.
 */
package unnamed;

final class SendOkAction implements Action {
	SendOkAction(final MessageBox messageBox) {
	}

	public final void perform() {
		main.GameCanvas.showMessage("G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng");
	}
}
