package unnamed;

final class ReloadAction implements Action {
    private final GiftForm owner;

    ReloadAction(GiftForm owner) {
        this.owner = owner;
    }

    /**
     * Delegates entirely to the owning GiftForm's reload.
     */
    public final void perform() {
        owner.reload();
    }
}
