package unnamed;

/**
 * What a button, a soft key or a dialog runs.
 */
public interface Action {
   void perform();
}
