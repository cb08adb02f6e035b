/*
 * A Widget catalogue record with one extra short level field.
 */
package unnamed;

public final class WormInfo extends Widget {
	public short level;
}
