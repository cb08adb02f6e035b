package unnamed;

/**
 * What an input dialog sends along with the typed text: the room and table of a bet, or the own
 * id and name with a note.
 */
final class Account {
   int room;
   int table;
   String id = "";
   String name = "";
}
