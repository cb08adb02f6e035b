/*
 * Plain fields only; RoomList shows name, else label, else number.
 */
package unnamed;

/**
 * A lobby room (message 1).
 */
public final class RoomEntry {
	public byte number;
	public byte playerCount;
	public byte maxPlayers;
	public String label;
	public String name;
	public byte status;
}
