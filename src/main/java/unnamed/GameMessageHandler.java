/*
 * Handles game packets by command number, reading each payload field from the message's input
 * stream in a fixed order. The result goes to the room list, the table list or the shared
 * currentTable screen. Commands 1 and 2 read records until nothing is left on the stream and open
 * the room or table list. Command 3 builds the seat list for a joined table and, for game type 1,
 * makes the cleared board screen the currentTable; the later commands all act on currentTable. Any
 * exception, such as a read past the end of a payload, is printed and the rest of that packet is
 * dropped, and unknown command numbers are ignored.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;

public class GameMessageHandler extends PacketHandler {
    
    /**
     * The joined table, set by case 3. The later cases use it without a check, and the catch
     * below only prints the exception.
     */
    public static TableScreen currentTable = null;

    public GameMessageHandler() {
    }

    public void handlePacket(Message msg) {
        try {
            switch (msg.command) {

			case 1: {
				// Each room record is three bytes, one byte read and dropped, a UTF name and a
				// status byte; a record cut short throws, so no list is set or shown.
				Vector rooms = new Vector();
				while (msg.getInput().available() > 0) {
					RoomEntry room = new RoomEntry();
					room.number = msg.getInput().readByte();
					room.playerCount = msg.getInput().readByte();
					room.maxPlayers = msg.getInput().readByte();
					msg.getInput().readByte();
					room.name = msg.getInput().readUTF();
					room.status = msg.getInput().readByte();
					rooms.addElement(room);
				}
				RoomList.getInstance().setRooms(rooms);
				GameCanvas.closeDialog();
				RoomList.getInstance().open("Phòng chờ");
				break;
			}

			case 2: {
				Vector tables = new Vector();
				// The room byte comes once, before the table records.
				byte room = msg.getInput().readByte();
				while (msg.getInput().available() > 0) {
					// Each table record is three bytes, an ignored boolean, the locked flag and an
					// ignored int; the label is built from the number, e.g. table 3 gives " Bàn
					// 3".
					TableEntry table = new TableEntry();
					table.number = msg.getInput().readByte();
					table.playerCount = msg.getInput().readByte();
					table.maxPlayers = msg.getInput().readByte();
					msg.getInput().readBoolean();
					table.locked = msg.getInput().readBoolean();
					msg.getInput().readInt();
					table.label = " Bàn " + table.number;
					tables.addElement(table);
				}
				TableList.getInstance().setTables(tables);
				TableList.getInstance().roomNumber = room;
				GameCanvas.closeDialog();
				TableList.getInstance().open(" Bàn chờ");
				break;
			}

			case 3: {
				byte roomId = msg.getInput().readByte();
				byte tableId = msg.getInput().readByte();
				int hostId = msg.getInput().readInt();
				int bet = msg.getInput().readInt();
				Vector slots = new Vector();
				while (msg.getInput().available() > 0) {
					// An id of -1 marks an empty seat with no further fields, so the next int
					// starts the next slot; names are blanked for that seat.
					PlayerInfo player = new PlayerInfo();
					player.id = msg.getInput().readInt();
					if (player.id != -1) {
						player.nickname = msg.getInput().readUTF();
						player.updateName();
						player.values[0] = msg.getInput().readInt();
						player.setTier(msg.getInput().readShort());
						player.level = msg.getInput().readInt();
						// The trailing boolean is read only to keep the stream aligned; ready
						// starts false for every seated player.
						msg.getInput().readBoolean();
						player.ready = false;
					} else {
						player.name = "";
						player.nickname = "";
					}
					slots.addElement(player);
				}
				GameCanvas.closeDialog();
				// Only gameType 1 switches to a freshly cleared board screen before the data is
				// passed on.
				switch (RoomList.gameType) {
				case 1: {
					BoardScreen board = BoardScreen.getInstance();
					board.clearBoard();
					currentTable = board;
					break;
				}
				default:
					break;
				}
				currentTable.onGameData(roomId, tableId, slots, hostId, bet);
				break;
			}

			case 4: {
				int playerId = msg.getInput().readInt();
				int hostId = msg.getInput().readInt();
				currentTable.removePlayer(playerId);
				currentTable.setHost(hostId);
				break;
			}

			case 5: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int bet = msg.getInput().readInt();
				currentTable.startGame(bet);
				break;
			}

			case 6: {
				int playerId = msg.getInput().readInt();
				boolean ready = msg.getInput().readBoolean();
				// Only the local player's own ready change closes the open dialog; every change is
				// still passed to the table.
				if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
					GameCanvas.closeDialog();
				}
				currentTable.setReady(playerId, ready);
				break;
			}

			case 8: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				currentTable.removePlayer(playerId);
				// The kick notice comes after removePlayer, so the local seat is already gone when
				// the dialog shows.
				if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
					GameCanvas.showDialog("Bạn đã bị kick bởi chủ sàn", new KickedAction(this));
				}
				break;
			}

			case 9: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				String message = msg.getInput().readUTF();
				currentTable.showChat(playerId, message);
				break;
			}

			case 11: {
				PlayerInfo info = new PlayerInfo();
				byte slotIndex = msg.getInput().readByte();
				info.id = msg.getInput().readInt();
				info.nickname = msg.getInput().readUTF();
				info.updateName();
				info.values[0] = msg.getInput().readInt();
				info.setTier(msg.getInput().readShort());
				info.level = msg.getInput().readInt();
				info.ready = false;
				currentTable.addPlayer(info, slotIndex);
				break;
			}

			case 22: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				int reward = msg.getInput().readInt();
				String opponentName = msg.getInput().readUTF();
				currentTable.queueMessage(playerId, reward, opponentName);
				break;
			}
		}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
