package unnamed;

import main.SkyGardenMidlet;

/**
 * A player as the server describes one: the own profile (-3), list entries and table seats.
 * values[0] is Gold and values[1] is Dina.
 */
public final class PlayerInfo {
	public int id;
	public String name = "";
	public String nickname = "";
	public int[] values = new int[2];
	public int level;
	public short tier;
	public boolean ready;
	public boolean playing;
	public int coins;
	public int slot;
	public boolean active;
	public String status;
	public int lastSeen;
	public String bio;
	public String motto;
	public byte rank;
	public String title;
	public String signature;
	public byte[] friendStatus;
	public String displayName;
	public String host;
	public String key;

	public final void addMoney(final int amount, final int index) {
		values[index] += amount;
	}

	public final void setMoney(final int value, final int index) {
		values[index] = value;
	}

	public final int getMoney(final int index) {
		return values[index];
	}

	/**
	 * The shown name of a seated player is the nickname the server sent.
	 */
	public final void updateName() {
		name = nickname;
	}

	public final void setTier(final short tier) {
		this.tier = tier;
	}

	/**
	 * After the own profile is read, a missing name falls back to the nickname. The forum hand-off
	 * gets the name typed at login and the JAD settings Forum-URL (host) and Forum-Key (key).
	 */
	public final void refreshData() {
		if (name == null || name.length() == 0) {
			name = nickname;
		}
		displayName = LoginScreen.loginName;
		host = SkyGardenMidlet.instance.getAppProperty("Forum-URL");
		key = SkyGardenMidlet.instance.getAppProperty("Forum-Key");
	}
}
