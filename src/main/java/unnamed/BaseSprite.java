package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An inventory or field entry: its item type (0 flower ... 7 avatar), id and count.
 */
public class BaseSprite extends MenuTarget {
	public byte type;
	public int count;
	public byte kind;
	public int frame;
	public int width;
	public int height;
	public int growTime;

	public void paint(final Graphics graphics, final int x, final int y) {
	}

	public void paintFull(final Graphics graphics, final int x, final int y, final int width, final int height) {
	}

	public void paintOverlay(final Graphics graphics, final int x, final int y) {
	}
}
