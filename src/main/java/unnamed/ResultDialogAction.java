package unnamed;

final class ResultDialogAction implements Action {
   private final BoardScreen board;

   ResultDialogAction(BoardScreen board) {
      this.board = board;
   }

   /**
    * Closes the result and empties the board for the next round.
    */
   public final void perform() {
      main.GameCanvas.closeDialog();
      this.board.clearBoard();
   }
}
