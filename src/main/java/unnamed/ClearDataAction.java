/*
 * Ignores its LoginScreen argument; perform clears stored game data via GameDataStore.
 */
package unnamed;

final class ClearDataAction implements Action {
    ClearDataAction(LoginScreen owner) {
    }

    public final void perform() {
        GameDataStore.clearStoredData();
    }
}
