/*
 * Subclass of BaseSprite with no members of its own.
 */
package unnamed;

public final class AvatarEntry extends BaseSprite {
}
