package unnamed;

/**
 * The room of a locked table being joined; JoinLockedTableAction sends its number with the
 * password.
 */
final class TableRoom {
   int number;

   TableRoom(int room) {
      this.number = room;
   }
}
