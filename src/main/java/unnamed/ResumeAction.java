package unnamed;

/**
 * Button action that resumes the given screen.
 */
final class ResumeAction implements Action {
   private final ResumableScreen target;

   ResumeAction(ResumableScreen target) {
      this.target = target;
   }

   public final void perform() {
      this.target.resume();
   }
}
