package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame: a command byte and its payload. An outgoing message writes into its own buffer; an
 * incoming one reads the received payload. Each stream is created once, so every call returns the
 * same object and reads or writes continue where the last one stopped.
 */
public final class Message {
	public byte command;
	private ByteArrayOutputStream buffer;
	private DataOutputStream output;
	private DataInputStream input;

	public Message(final int command) {
		this.command = (byte) command;
		buffer = new ByteArrayOutputStream();
		output = new DataOutputStream(buffer);
	}

	public Message(final byte command, final byte[] payload) {
		this.command = command;
		input = new DataInputStream(new ByteArrayInputStream(payload));
	}

	public final DataInputStream getInput() {
		return input;
	}

	public final DataOutputStream getOutputStream() {
		return output;
	}

	/**
	 * The payload written so far, for ConnectionFactory.send.
	 */
	final byte[] getData() {
		return buffer.toByteArray();
	}

	public final void finish() {
		try {
			output.close();
		} catch (IOException e) {
		}
		output = null;
		buffer = null;
	}
}
