package unnamed;

final class ClearChatAction implements Action {
    private final ChatMenu owner;

    ClearChatAction(ChatMenu owner) {
        this.owner = owner;
    }

    /**
     * Bound to one ChatMenu; works on that menu's list view.
     */
    public final void perform() {
        owner.listView.refresh();
        owner.listView.setText("");
    }
}
