/*
 * Validates the quantity typed into the item screen's text field and stores it as targetId, then
 * shows a wait message, sends a sell request with the selected item and player ids, clears the
 * field and hides the screen.
 */
package unnamed;

final class ItemSellAction implements Action {
	private final ItemScreen panel;

	ItemSellAction(final ItemScreen panel) {
		this.panel = panel;
	}

	public final void perform() {
		final String s = ItemScreen.getItemList(this.panel).getText().trim();
		if (s.equals("")) {
			main.GameCanvas.showMessage("M\u1eddi b\u1ea1n nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng c\u1ea7n t\u1eb7ng");
			ItemScreen.getItemList(this.panel).setText("");
			return;
		}

		if (s.compareTo("") != 0) {
			try {
				panel.targetId = Integer.parseInt(s);
			} catch (final Exception e) {
				main.GameCanvas.showMessage("S\u1ed1 l\u01b0\u1ee3ng ph\u1ea3i l\u00e0 ki\u1ec3u s\u1ed1");
				ItemScreen.getItemList(this.panel).setText("");
				return;
			}
		}
		// Zero or negative values are refused; each refusal clears the field and leaves the screen
		// open.
		if (panel.targetId <= 0) {
			main.GameCanvas.showMessage("S\u1ed1 l\u01b0\u1ee3ng t\u1eb7ng ph\u1ea3i l\u00e0 s\u1ed1 d\u01b0\u01a1ng");
			ItemScreen.getItemList(this.panel).setText("");
			return;
		}

		main.GameCanvas.showWaiting("Xin ch\u1edd");
		PacketSender.getInstance().sendSell(panel.targetId, panel.selectedId, panel.playerId);
		ItemScreen.getItemList(this.panel).setText("");
		this.panel.hide();
	}
}
