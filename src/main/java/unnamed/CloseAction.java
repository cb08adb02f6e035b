/*
 * Bound to one CloseableScreen; each perform closes that screen.
 */
package unnamed;

final class CloseAction implements Action {
    private final CloseableScreen owner;

    CloseAction(CloseableScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
        owner.close();
    }
}
