/*
 * Widget holding growTime, feedInterval, tier, price and bonusB as public fields.
 */
package unnamed;

public final class AnimalInfo extends Widget {
	public short growTime;
	public short feedInterval;
	public byte tier;
	public short price;
	public byte bonusB;
}
