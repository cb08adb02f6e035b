/*
 * Bridges BackgroundController to Action: each perform call runs the owner's update method once.
 */
package unnamed;

final class BackgroundAction implements Action {

   private final BackgroundController owner;


   BackgroundAction(BackgroundController owner) {
      this.owner = owner;
   }

   public final void perform() {
      this.owner.update();
   }
}
