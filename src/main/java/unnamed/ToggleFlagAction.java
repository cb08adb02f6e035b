/*
 * Flips the owner's flag on each perform call, so two calls restore the starting value.
 */
package unnamed;

final class ToggleFlagAction implements Action {

   private final LoginScreen owner;


   ToggleFlagAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void perform() {
      if (this.owner.flag) {
         this.owner.flag = false;
      } else {
         this.owner.flag = true;
      }

   }
}
