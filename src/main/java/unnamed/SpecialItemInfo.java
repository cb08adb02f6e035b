package unnamed;

/**
 * A catalogue record: its category (type), id, name and, for the item-type list, the version.
 */
public class SpecialItemInfo {
	public byte type;
	public int id;
	public String name;
	public int version;

	/**
	 * Nothing is held that needs freeing.
	 */
	public void release() {
	}
}
