/*
 * Holds one quest's status, title, reward and description; only description has a setter.
 */
package unnamed;

public final class QuestEntry {
	public byte status;
	public String title;
	public short reward;
	public String description;

	public final void setDescription(final String description) {
		this.description = description;
	}
}
