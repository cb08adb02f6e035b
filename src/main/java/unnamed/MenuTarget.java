package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuTarget
{
	public int id;
	public String name = "";
	
	public abstract void paint(final Graphics graphics, final int x, final int y);
	public abstract void paintFull(final Graphics graphics, final int x, final int y, final int width, final int height);
	public abstract void paintOverlay(final Graphics graphics, final int x, final int y);
	
	/**
	 * Equal only for the same concrete class and id.
	 */
	public boolean equals(final Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (getClass() != object.getClass())
		{
			return false;
		}
		final MenuTarget sprite = (MenuTarget) object;
		if (id != sprite.id)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * The constant hash stays consistent with equals for any id.
	 */
	public int hashCode()
	{
		return 7;
	}
}
