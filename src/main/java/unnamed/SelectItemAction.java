package unnamed;

final class SelectItemAction implements Action {
    private final MainPanel panel;
    private final PotEntry item;

    SelectItemAction(MainPanel panel, PotEntry item) {
        this.panel = panel;
        this.item = item;
    }

    public final void perform() {
        // Sends the dialog's first initialScore value with this item's id.
        PacketSender.getInstance().sendShortPair(MainPanel.getDialog(panel).initialScore[0], item.id);
    }
}
