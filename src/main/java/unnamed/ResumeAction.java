/*
 * Resumes the given pause screen when its command is performed.
 */
package unnamed;

final class ResumeAction implements Action {
   private final PauseScreen target;

   ResumeAction(PauseScreen target) {
      this.target = target;
   }

   public final void perform() {
      this.target.resume();
   }
}
