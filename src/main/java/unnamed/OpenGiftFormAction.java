/*
 * Opens the gift form for the selected inventory item, which must lie outside tab 3 and within the
 * current tab. It commits the inventory, maps the tab to a form category and passes the entry's
 * kind and id.
 */
package unnamed;

/**
 * Action to start GiftForm.
 */
final class OpenGiftFormAction implements Action {
	private final ItemList list;

	OpenGiftFormAction(final ItemList list) {
		this.list = list;
	}

	public final void perform() {
		if (ItemList.getInventory(this.list).tab == 3) {
			main.GameCanvas.showMessage("\u0110\u1ed9ng v\u1eadt kh\u00f4ng th\u1ec3 g\u1eedi t\u1eb7ng");
			return;
		}

		// The index must lie within the current tab's vector, or elementAt would throw.
		if (ItemList.getInventory(this.list).index < 0|| ItemList.getInventory(this.list).index >= ItemList.getInventory(this.list).tabs[ItemList.getInventory(this.list).tab].size()) {
			main.GameCanvas.showMessage("Vui l\u00f2ng ch\u1ecdn v\u1eadt ph\u1ea9m");
			return;
		}
		ItemList.getInventory(this.list).commit();

		final BaseSprite entry = (BaseSprite) ItemList.getInventory(this.list).tabs[ItemList.getInventory(this.list).tab].elementAt(ItemList.getInventory(this.list).index);

		// Tabs map to categories in swapped pairs, so tab 0 gives 1 and tab 4 gives 5. Tab 6 gives
		// 7, and any other tab leaves category unchanged.
		switch (ItemList.getInventory(this.list).tab) {
		case 0:
			GiftForm.getInstance().category = 1;
			break;
		case 1:
			GiftForm.getInstance().category = 0;
			break;
		case 2:
			GiftForm.getInstance().category = 3;
			break;
		case 3:
			GiftForm.getInstance().category = 2;
			break;
		case 4:
			GiftForm.getInstance().category = 5;
			break;
		case 5:
			GiftForm.getInstance().category = 4;
			break;
		case 6:
			GiftForm.getInstance().category = 7;
			break;
		}

		GiftForm.getInstance().itemKind = entry.kind;
		GiftForm.getInstance().itemId = entry.id;
		GiftForm.getInstance().open();
	}
}
