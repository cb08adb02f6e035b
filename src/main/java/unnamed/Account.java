package unnamed;

/**
 * What an input dialog sends along with the typed text: the room and table of a bet (userId,
 * username), or the id and token of a note.
 */
final class Account {
   int userId;
   int username;
   String id = "";
   String token = "";

   static Account getInfo(Account account) {
      return account;
   }

   static Account getAccount(Account account) {
      return account;
   }
}
