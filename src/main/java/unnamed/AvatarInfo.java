/*
 * Widget with a single added field: a short level.
 */
package unnamed;

public final class AvatarInfo extends Widget {
	public short level;
}
