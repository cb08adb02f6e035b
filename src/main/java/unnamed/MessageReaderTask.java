/*
 * Runs the receive loop for one ConnectionFactory, reading framed packets from its input and
 * passing each to its packet handler. A frame is a type byte, a two-byte big-endian length and
 * that many payload bytes. Once a key has been set, every byte read is passed through
 * ConnectionFactory.decode. Command -27 carries that key and is consumed here. An exception from a
 * handler is printed and the loop goes on; any other exception ends the loop, after which, if the
 * connection is still running, the handler is notified and the socket closed.
 */
package unnamed;

import java.io.IOException;

final class MessageReaderTask implements Runnable {
    private final ConnectionFactory connection;

    MessageReaderTask(ConnectionFactory connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            while (this.connection.isOpen()) {
                MessageReaderTask reader = this;
                byte type = this.connection.input.readByte();
                if (reader.connection.encrypted) {
                    type = ConnectionFactory.decode(reader.connection, type);
                }
                int length;
                if (reader.connection.encrypted) {
                    byte lengthHigh = reader.connection.input.readByte();
                    byte lengthLow = reader.connection.input.readByte();
                    // The high byte is shifted up 8 bits; e.g. decoded bytes 0x01 and 0x2C give
                    // 256 + 44 = 300.
                    length = (ConnectionFactory.decode(reader.connection, lengthHigh) & 0xFF) << 8
                            | ConnectionFactory.decode(reader.connection, lengthLow) & 0xFF;
                } else {
                    length = reader.connection.input.readUnsignedShort();
                }
                byte[] buffer = new byte[length];
                int count = 0;
                int total = 0;
                // read may return fewer bytes than asked, so this repeats until length bytes are
                // in or read returns -1; in that case the rest of the buffer stays zero.
                while (count != -1 && total < length) {
                    if ((count = reader.connection.input.read(buffer, total, length - total)) > 0) {
                        total += count;
                    }
                }
                reader.connection.bytesReceived += total + 5;
                int sum = ConnectionFactory.getInstance().bytesReceived + ConnectionFactory.getInstance().bytesSent;
                new StringBuffer().append(sum / 1024).append(".").append(sum % 1024 / 1024).append("Kb").toString();
                if (reader.connection.encrypted) {
                    int bufferLength = buffer.length;
                    for (int i = 0; i < bufferLength; i++) {
                        // Payload bytes are decoded after the type and length bytes, in stream
                        // order.
                        buffer[i] = ConnectionFactory.decode(reader.connection, buffer[i]);
                    }
                }
                Message message = new Message(type, buffer);
                System.out.println(new StringBuffer().append("read ").append(type).toString());
                if (message == null) {
                    break;
                }
                try {
                    if (message.command == -27) {
                        // continue keeps the key packet from reaching the packet handler.
                        readKey(message);
                        continue;
                    }
                    this.connection.packetHandler.handlePacket(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
        }
        // After the loop, onConnectionLost runs if more than 500 ms have passed since lastTime,
        // otherwise onConnectFailed. The socket is then closed if still held.
        if (this.connection.running) {
            if (this.connection.packetHandler != null) {
                if (System.currentTimeMillis() - this.connection.lastTime > 500L) {
                    this.connection.packetHandler.onConnectionLost();
                } else {
                    this.connection.packetHandler.onConnectFailed();
                }
            }
            if (ConnectionFactory.getSocket(this.connection) != null) {
                ConnectionFactory.closeSocket(this.connection);
            }
        }
    }

    private void readKey(Message msg) throws IOException {
        // Reads a length byte and that many key bytes, then XORs each byte from the second on with
        // the already updated byte before it, so each entry becomes the XOR of all bytes up to it;
        // e.g. 1, 2, 4 become 1, 3, 7. encrypted is set only once the key is built.
        byte keyLen = msg.getInput().readByte();
        this.connection.key = new byte[keyLen];
        for (int i = 0; i < keyLen; i++) {
            this.connection.key[i] = msg.getInput().readByte();
        }
        int last = this.connection.key.length - 1;
        for (int i = 0; i < last; i++) {
            this.connection.key[(i + 1)] = ((byte) (this.connection.key[(i + 1)] ^ this.connection.key[i]));
        }
        this.connection.encrypted = true;
    }
}
