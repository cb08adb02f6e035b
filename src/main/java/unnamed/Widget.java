package unnamed;

import java.util.Vector;

/**
 * A catalogue record that can show itself as a panel of text lines. values[0] is Gold and
 * values[1] is Dina.
 */
public class Widget extends SpecialItemInfo {
	public Vector lines;
	public int width;
	public int height;
	public int[] values = new int[2];
	public short capacity;
	public short duration;
}
