package unnamed;

final class ChatCloseAction implements Action {
   private final ChatMenu owner;

   ChatCloseAction(ChatMenu owner) {
      this.owner = owner;
   }

   /**
    * Back to the table the chat was opened from.
    */
   public final void perform() {
      this.owner.chatTarget.table.show();
   }
}
