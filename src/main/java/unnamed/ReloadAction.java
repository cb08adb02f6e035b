package unnamed;

final class ReloadAction implements Action {
    private final GameConfig owner;

    ReloadAction(GameConfig owner) {
        this.owner = owner;
    }

    /**
     * Delegates entirely to the owning GameConfig's reload.
     */
    public final void perform() {
        owner.reload();
    }
}
