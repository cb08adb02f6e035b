package unnamed;

public final class PacketHandler2 extends GameMessageHandler {
	private static PacketHandler2 instance = null;

	/**
	 * Creates the handler once; repeated calls reuse it as the server handler's delegate.
	 */
	public static void install() {
		final ServerMessageHandler messageHandler = ServerMessageHandler
				.getInstance();
		if (instance == null) {
			instance = new PacketHandler2();
		}
		messageHandler.delegate = instance;
	}

	public final void handlePacket(final Message msg) {
		System.out.println("sssssssssssssssssssssssss  msg.command = " + msg.command);
		try {
			// Commands 18, 19 and 21 are consumed here; every other command goes to the superclass
			// handler.
			switch (msg.command) {
			case 18: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				boolean won = msg.getInput().readBoolean();
				byte[] firstBytes = new byte[3];
				byte[] secondBytes = new byte[3];
				// -1 marks a pair slot the stream did not fill.
				for (int i = 0; i < 3; i++) {
					firstBytes[i] = -1;
					secondBytes[i] = -1;
				}
				// up to three byte pairs (row, column); the first is the move. Stops early when the
				// stream runs out.
				int i = 0;
				do {
					if (msg.getInput().available() <= 0) {
						break;
					}
					firstBytes[i] = msg.getInput().readByte();
					secondBytes[i] = msg.getInput().readByte();
				} while (++i != 3);
				// playerId moved; the mark is their seat's (1 or 2). A winning move ends the round.
				BoardScreen board = BoardScreen.getInstance();
				board.placeMark(firstBytes[0], secondBytes[0], board.indexOfPlayer(playerId) + 1);
				board.turnPlayerId = board.nextPlayer(playerId);
				if (won) {
					board.endGame(playerId, true);
				}
				break;
			}
			// The turn ran out: it passes to the next player.
			case 19: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				BoardScreen board = BoardScreen.getInstance();
				board.resetTurn(board.nextPlayer(board.turnPlayerId));
				break;
			}
			case 21:
				msg.getInput().readByte();
				msg.getInput().readByte();
				boolean success = msg.getInput().readBoolean();
				// Only a failed result carries three more bytes and a UTF string: the refused
				// move's reason, shown in place of the wait.
				if (!success) {
					
					msg.getInput().readByte();
					msg.getInput().readByte();
					msg.getInput().readByte();
					
					GameMessageHandler.currentTable.showMessage(msg.getInput().readUTF());
				} else {
					main.GameCanvas.closeDialog();
				}
				return;
			default:
				super.handlePacket(msg);
				return;
			}

		} catch (final Exception e) {
			// Read errors such as a truncated stream are printed and swallowed.
			e.printStackTrace();
		}
	}
}
