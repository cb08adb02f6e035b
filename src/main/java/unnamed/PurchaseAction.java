package unnamed;

final class PurchaseAction implements Action {
	private final Shop item;
	private final Player trade;

	PurchaseAction(Player trade, Shop item) {
		this.trade = trade;
		this.item = item;
	}

	/**
	 * The input dialog closes right after sending, not when a reply arrives.
	 */
	public final void perform() {
		main.GameCanvas.showWaiting("Xin ch\u1edd");
		PacketSender.getInstance().sendShortsString(Player.getPlayer(trade).targetId, item.number, main.GameCanvas.chatPanel.input.getText());
		main.GameCanvas.closeDialog();
	}
}
