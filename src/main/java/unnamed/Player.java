package unnamed;

/**
 * The room of a locked table being joined; PurchaseAction sends targetId with the password.
 */
final class Player {
   int targetId;

   Player(int room) {
      this.targetId = room;
   }

   static Player getPlayer(Player player) {
      return player;
   }
}
