package unnamed;

/**
 * A table in a lobby room (message 2).
 */
public final class TableEntry {
	public byte number;
	public byte playerCount;
	public byte maxPlayers;
	public boolean locked;
	public String label;
}
