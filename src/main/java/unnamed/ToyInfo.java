/*
 * A Widget catalogue record with one extra short level field.
 */
package unnamed;

public final class ToyInfo extends Widget {
	public short level;
}
