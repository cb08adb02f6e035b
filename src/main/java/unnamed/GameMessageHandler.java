package unnamed;

import java.util.Vector;

import main.Display;
import main.SkyGardenMidlet;

/**
 * Dispatches server packets by type. Every field, including those read and discarded, is read in
 * wire order so later fields stay aligned.
 */
public class GameMessageHandler extends PacketHandler {
    
    /**
     * Set this before any packet of type 3 or above arrives. Those cases use it without a check,
     * and the catch below only prints the exception.
     */
    public static FarmScreen farmScreen = null;

    public GameMessageHandler() {
    }

    public void handlePacket(Message msg) {
        try {
            switch (msg.type) {

			case 1: {
				Vector rooms = new Vector();
				// Records run until the payload is used up. A truncated record throws, so setRooms
				// is never called and the previous list stays.
				while (msg.getInput().available() > 0) {
					PlayerEntry room = new PlayerEntry();
					room.id = msg.getInput().readByte();
					room.x = msg.getInput().readByte();
					room.y = msg.getInput().readByte();
					msg.getInput().readByte();
					room.name = msg.getInput().readUTF();
					room.status = msg.getInput().readByte();
					rooms.addElement(room);
				}
				RoomManager.getInstance().setRooms(rooms);
				Display.refresh();
				RoomManager.getInstance().setTitle("Phòng chờ");
				break;
			}

			case 2: {
				Vector stalls = new Vector();
				// The page byte comes once, before the stall records.
				byte page = msg.getInput().readByte();
				while (msg.getInput().available() > 0) {
					Shop stall = new Shop();
					stall.id = msg.getInput().readByte();
					stall.x = msg.getInput().readByte();
					stall.y = msg.getInput().readByte();
					msg.getInput().readBoolean();
					stall.open = msg.getInput().readBoolean();
					msg.getInput().readInt();
					stall.title = " Bàn " + stall.id;
					stalls.addElement(stall);
				}
				StallPanel.getInstance().setItems(stalls);
				StallPanel.getInstance().page = page;
				Display.refresh();
				StallPanel.getInstance().setTitle(" Bàn chờ");
				break;
			}

			case 3: {
				byte boardType = msg.getInput().readByte();
				byte boardId = msg.getInput().readByte();
				int param1 = msg.getInput().readInt();
				int param2 = msg.getInput().readInt();
				Vector slots = new Vector();
				while (msg.getInput().available() > 0) {
					PlayerInfo player = new PlayerInfo();
					player.id = msg.getInput().readInt();
					// An id of -1 marks an empty slot that carries no further fields, so nothing
					// more is read for it.
					if (player.id != -1) {
						player.nickname = msg.getInput().readUTF();
						player.resetStats();
						player.gold[0] = msg.getInput().readInt();
						player.setTier(msg.getInput().readShort());
						player.level = msg.getInput().readInt();
						msg.getInput().readBoolean();
						player.online = false;
					} else {
						player.username = "";
						player.nickname = "";
					}
					slots.addElement(player);
				}
				Display.refresh();
				// Only gameState 1 switches to a freshly cleared board screen before the data is
				// passed on.
				switch (RoomManager.gameState) {
				case 1: {
					BoardScreen board = BoardScreen.getInstance();
					board.clearBoard();
					ScreenHolder.current = board;
					break;
				}
				default:
					break;
				}
				farmScreen.onGameData(boardType, boardId, slots, param1, param2);
				break;
			}

			case 4: {
				int playerId = msg.getInput().readInt();
				int expGain = msg.getInput().readInt();
				farmScreen.removePlayer(playerId);
				farmScreen.setMaxPlayers(expGain);
				break;
			}

			case 5: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				farmScreen.updatePlayer(playerId);
				break;
			}

			case 6: {
				int playerId = msg.getInput().readInt();
				boolean ready = msg.getInput().readBoolean();
				// The display is refreshed only when the ready change is the local player's own.
				if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
					Display.refresh();
				}
				farmScreen.setReady(playerId, ready);
				break;
			}

			case 8: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				farmScreen.removePlayer(playerId);
				// Only the kicked local player sees the notice; other players are just removed.
				if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
					Display.showNotice("Bạn đã bị kick bởi chủ sàn", new KickedCallback(this));
				}
				break;
			}

			case 9: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				String message = msg.getInput().readUTF();
				farmScreen.showChat(playerId, message);
				break;
			}

			case 11: {
				PlayerInfo info = new PlayerInfo();
				// In this packet the slot index comes before the player fields.
				byte slotIndex = msg.getInput().readByte();
				info.id = msg.getInput().readInt();
				info.nickname = msg.getInput().readUTF();
				info.resetStats();
				info.gold[0] = msg.getInput().readInt();
				info.setTier(msg.getInput().readShort());
				info.level = msg.getInput().readInt();
				info.online = false;
				farmScreen.addPlayer(info, slotIndex);
				break;
			}

			case 22: {
				msg.getInput().readByte();
				msg.getInput().readByte();
				int playerId = msg.getInput().readInt();
				int reward = msg.getInput().readInt();
				String opponentName = msg.getInput().readUTF();
				farmScreen.showNotice(playerId, reward, opponentName);
				break;
			}
		}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
