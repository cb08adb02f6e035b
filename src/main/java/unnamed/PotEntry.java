package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A pot and the plant in it.
 */
public final class PotEntry extends BaseSprite {
	public PlantSlot plant;

	public PotEntry() {
		plant = new PlantSlot();
	}

	/**
	 * Draws the pot variant for this id, the way PlantSlot draws pots.
	 */
	public final void paint(final Graphics graphics, final int x, final int y) {
		ImageAssets.instance.paintPot(graphics, id % 7, x - 15, y - 10, 0);
	}

	/**
	 * Empties the pot: its plant goes back to no plant.
	 */
	public final void clear() {
		plant.reset();
	}
}
