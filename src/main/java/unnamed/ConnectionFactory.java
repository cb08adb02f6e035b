package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * The one server connection. Frames are a command byte, a two-byte big-endian length and the
 * payload. Once the key frame has arrived, every byte in each direction is XORed with the key,
 * each direction with its own position counter.
 */
public final class ConnectionFactory {
	private static ConnectionFactory instance = null;
	public PacketListener packetHandler;
	private SocketConnection socket;
	DataInputStream input;
	private DataOutputStream output;
	volatile boolean encrypted;
	byte[] key;
	private int readPos;
	private int sendPos;
	public int bytesReceived;
	public int bytesSent;
	volatile boolean running;
	long lastTime;
	private Thread reader;

	public static ConnectionFactory getInstance() {
		if (instance == null) {
			instance = new ConnectionFactory();
			instance.packetHandler = ServerMessageHandler.getInstance();
		}
		return instance;
	}

	/**
	 * Opens socket://host:port, starts the reader and waits up to about 5 s for the key frame.
	 * Call it from a worker thread. Returns false, after onConnectFailed, if the socket cannot be
	 * opened.
	 */
	public final boolean open(final String host, final int port) {
		// The reader of an earlier connection must have ended, or it would close this one.
		if (reader != null) {
			close();
			try {
				reader.join();
			} catch (InterruptedException e) {
			}
		}
		encrypted = false;
		key = null;
		readPos = 0;
		sendPos = 0;
		bytesReceived = 0;
		bytesSent = 0;
		try {
			socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
			input = socket.openDataInputStream();
			output = socket.openDataOutputStream();
		} catch (Exception e) {
			closeSocket(this);
			packetHandler.onConnectFailed();
			return false;
		}
		lastTime = System.currentTimeMillis();
		running = true;
		reader = new Thread(new MessageReaderTask(this));
		reader.start();
		for (int i = 0; i < 50 && !encrypted; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		return true;
	}

	/**
	 * A deliberate close: the reader then ends without calling the listener.
	 */
	public final void close() {
		running = false;
		closeSocket(this);
	}

	final boolean isOpen() {
		return input != null;
	}

	static byte decode(final ConnectionFactory c, final byte b) {
		final byte k = c.key[c.readPos];
		c.readPos = (c.readPos + 1) % c.key.length;
		return (byte) (b ^ k);
	}

	static SocketConnection getSocket(final ConnectionFactory c) {
		return c.socket;
	}

	static void closeSocket(final ConnectionFactory c) {
		try {
			if (c.input != null) {
				c.input.close();
			}
		} catch (IOException e) {
		}
		try {
			if (c.output != null) {
				c.output.close();
			}
		} catch (IOException e) {
		}
		try {
			if (c.socket != null) {
				c.socket.close();
			}
		} catch (IOException e) {
		}
		c.input = null;
		c.output = null;
		c.socket = null;
	}

	/**
	 * Writes one frame and flushes it. Nothing is sent while no socket is open.
	 */
	public final synchronized void send(final Message message) {
		final DataOutputStream out = output;
		if (out == null) {
			return;
		}
		final byte[] data = message.getData();
		final byte[] frame = new byte[data.length + 3];
		frame[0] = message.command;
		frame[1] = (byte) (data.length >> 8);
		frame[2] = (byte) data.length;
		System.arraycopy(data, 0, frame, 3, data.length);
		if (encrypted) {
			for (int i = 0; i < frame.length; i++) {
				frame[i] = (byte) (frame[i] ^ key[sendPos]);
				sendPos = (sendPos + 1) % key.length;
			}
		}
		try {
			out.write(frame);
			out.flush();
			bytesSent += frame.length;
		} catch (IOException e) {
		}
	}

	public final void flush() {
		try {
			if (output != null) {
				output.flush();
			}
		} catch (IOException e) {
		}
	}
}
