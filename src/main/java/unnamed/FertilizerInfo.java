/*
 * A Widget that adds a fertilizer's short level and byte tier.
 */
package unnamed;

public final class FertilizerInfo extends Widget {
	public short level;
	public byte tier;
}
