package unnamed;

final class ClearChatAction implements Action {
    private final ChatMenu owner;

    ClearChatAction(ChatMenu owner) {
        this.owner = owner;
    }

    /**
     * Bound to one ChatMenu; works on that menu's input field.
     */
    public final void perform() {
        owner.input.refresh();
        owner.input.setText("");
    }
}
