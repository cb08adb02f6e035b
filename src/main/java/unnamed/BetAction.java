/*
 * Parses the shared input panel's text as the bet and sends a start-game request for the bet
 * panel's account room and table, then closes the dialog; unparsable input shows a message and
 * sends nothing.
 */
package unnamed;

final class BetAction implements Action {
	private final BetPanel betPanel;

	BetAction(final BetPanel betPanel) {
		this.betPanel = betPanel;
	}

	public final void perform() {
		int bet;
		try {
			bet = Integer.parseInt(main.GameCanvas.inputPanel.input.getText());
		} catch (final Exception ex) {
			main.GameCanvas.showMessage("Ti\u1ec1n c\u01b0\u1ee3c kh\u00f4ng h\u1ee3p l\u1ec7");
			return;
		}

		PacketSender.getInstance().sendStartGame(BetPanel.getAccount(this.betPanel).room, BetPanel.getAccount(this.betPanel).table, bet);
		main.GameCanvas.closeDialog();
	}
}
