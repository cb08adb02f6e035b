/*
 * A BaseSprite subtype for fertilizer entries that adds no members.
 */
package unnamed;

public final class FertilizerEntry extends BaseSprite {
}
