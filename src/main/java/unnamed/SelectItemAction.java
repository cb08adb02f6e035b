package unnamed;

final class SelectItemAction implements Action {
    private final PotMenu panel;
    private final PotEntry item;

    SelectItemAction(PotMenu panel, PotEntry item) {
        this.panel = panel;
        this.item = item;
    }

    public final void perform() {
        // Sends the dialog's first initialScore value with this item's id.
        PacketSender.getInstance().sendPlacePot(PotMenu.getDialog(panel).initialScore[0], item.id);
    }
}
