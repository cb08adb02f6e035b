/*
 * Plain holder of three strings: a name, a text and a date.
 */
package unnamed;

public final class MailEntry {
	public String name;
	public String text;
	public String date;
}
