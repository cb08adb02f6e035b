package unnamed;

final class PlayCommandAction implements Action {
   private final BoardScreen board;

   PlayCommandAction(BoardScreen board) {
      this.board = board;
   }

   /**
    * Plays like the fire key: the board handles a fire press now (keys are cleared only after
    * the frame).
    */
   public final void perform() {
      main.GameCanvas.keys[5] = true;
      this.board.handleInput();
   }
}
