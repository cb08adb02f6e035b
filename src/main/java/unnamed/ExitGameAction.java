package unnamed;

final class ExitGameAction implements Action {
    ExitGameAction(GameOwner owner) {
    }

    /**
     * Clears stored game data through GameDataStore; nothing else happens here.
     */
    public final void perform() {
        GameDataStore.clearStoredData();
    }
}
