/*
 * A BaseSprite subtype that adds no fields or behaviour.
 */
package unnamed;

public final class ToyEntry extends BaseSprite {
}
