package unnamed;

final class SelectItemAction implements Action {
    private final PotMenu panel;
    private final PotEntry item;

    SelectItemAction(PotMenu panel, PotEntry item) {
        this.panel = panel;
        this.item = item;
    }

    public final void perform() {
        // Sends the menu's slot with this item's id.
        PacketSender.getInstance().sendPlacePot(panel.plot, item.id);
    }
}
