/*
 * A Widget holding a flower's level, tier, timings, bonuses and gold gain.
 */
package unnamed;

public final class FlowerInfo extends Widget {
	public short level;
	public short tier;
	public short totalTime;
	public short bonusB;
	public int growTime;
	public short bonusA;
	public int goldGain;
	public short harvestInterval;
}
