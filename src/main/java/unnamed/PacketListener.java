package unnamed;

public interface PacketListener {
	void handlePacket(Message message);

	/** The socket could not be opened, or died at once. */
	void onConnectFailed();

	/** The socket died after it had been up. */
	void onConnectionLost();
}
