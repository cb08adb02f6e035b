/*
 * Sprite entry with a price and a hungry flag; the constructor sets only the id.
 */
package unnamed;

public final class AnimalEntry extends BaseSprite {
	public short price;
	public boolean hungry;

	public AnimalEntry(final int id) {
		this.id = id;
	}
}
