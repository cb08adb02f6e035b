package unnamed;

final class WaitCommandAction implements Action {
   private final BoardScreen board;

   WaitCommandAction(BoardScreen board) {
      this.board = board;
   }

   /**
    * The other player is to move.
    */
   public final void perform() {
      this.board.showMessage("Chưa đến lượt bạn");
   }
}
