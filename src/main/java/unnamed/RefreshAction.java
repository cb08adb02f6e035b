/*
 * Each perform call runs the owning LoginScreen's refresh method once.
 */
package unnamed;

final class RefreshAction implements Action {

   private final LoginScreen owner;


   RefreshAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      this.owner.refresh();
   }
}
