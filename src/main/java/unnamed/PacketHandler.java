/*
 * Decodes one incoming message by its command code and applies it to the lobby lists or the
 * current table. Each case reads its fields in order from the message input; some values are read
 * only to skip them, so the read order must match the sender exactly. Table cases act on
 * GameMessageHandler.currentTable, which case 3 sets to the board screen when the game type is 1.
 * Any exception while reading or applying is printed, and the rest of the message is dropped.
 */
package unnamed;

import java.util.Vector;

import main.SkyGardenMidlet;

public class PacketHandler {
   public void handlePacket(Message msg) {
      try {
         switch(msg.command) {
            // Room list: four bytes per room until the input is empty, the fourth skipped. The new
            // list replaces the old one and the room screen opens.
            case 1: {
               Vector<RoomEntry> entries = new Vector();

               while(msg.getInput().available() > 0) {
                  RoomEntry entry = new RoomEntry();
                  entry.number = msg.getInput().readByte();
                  entry.playerCount = msg.getInput().readByte();
                  entry.maxPlayers = msg.getInput().readByte();
                  msg.getInput().readByte();
                  entry.label = " Phòng xxx " + entry.number;
                  entries.addElement(entry);
               }

               RoomList.getInstance().setRooms(entries);
               main.GameCanvas.closeDialog();
               RoomList.getInstance().open("Phòng chờ");
               break;
            }
            // Table list: a leading room number byte, then per table three bytes, two booleans and
            // an int; the first boolean and the int are skipped.
            case 2: {
               RoomList.getInstance().close();
               Vector<TableEntry> cups = new Vector();
               byte index = msg.getInput().readByte();

               while(msg.getInput().available() > 0) {
                  TableEntry shop = new TableEntry();
                  shop.number = msg.getInput().readByte();
                  shop.playerCount = msg.getInput().readByte();
                  shop.maxPlayers = msg.getInput().readByte();
                  msg.getInput().readBoolean();
                  shop.locked = msg.getInput().readBoolean();
                  msg.getInput().readInt();
                  shop.label = " Bàn " + shop.number;
                  cups.addElement(shop);
               }

               TableList.getInstance().setTables(cups);
               TableList.getInstance().roomNumber = index;
               main.GameCanvas.closeDialog();
               TableList.getInstance().open(" Bàn chờ");
               break;
            }
            // Join table: two bytes and two ints of header, then seat entries until the input runs
            // out. An id of -1 marks an empty seat and carries no further fields.
            case 3: {
               TableList.getInstance().close();
               byte gameMode = msg.getInput().readByte();
               byte bet = msg.getInput().readByte();
               int firstValue = msg.getInput().readInt();
               int msgToken = msg.getInput().readInt();
               Vector<PlayerInfo> players = new Vector();

               while(msg.getInput().available() > 0) {
                  PlayerInfo playerInfo = new PlayerInfo();
                  playerInfo.id = msg.getInput().readInt();
                  if (playerInfo.id == -1) {
                     playerInfo.name = "";
                     playerInfo.nickname = "";
                  } else {
                     playerInfo.nickname = msg.getInput().readUTF();
                     playerInfo.updateName();
                     playerInfo.values[0] = msg.getInput().readInt();
                     playerInfo.setTier(msg.getInput().readShort());
                     playerInfo.level = msg.getInput().readInt();
                     playerInfo.ready = msg.getInput().readBoolean();
                  }

                  players.addElement(playerInfo);
               }

               main.GameCanvas.closeDialog();
               // Only game type 1 installs a table here; layoutBoard also empties the board.
               switch(RoomList.gameType) {
                  case 1: {
                     BoardScreen board = BoardScreen.getInstance();
                     board.layoutBoard();
                     GameMessageHandler.currentTable = board;
                     break;
                  }
                  default:
                     break;
               }

               TableScreen table = GameMessageHandler.currentTable;
               table.onGameData(gameMode, bet, players, firstValue, msgToken);
               break;
            }
            // A player left: they are removed and the new host id is applied.
            case 4: {
               int leftPlayerId = msg.getInput().readInt();
               int newHostId = msg.getInput().readInt();
               TableScreen table = GameMessageHandler.currentTable;
               table.removePlayer(leftPlayerId);
               table.setHost(newHostId);
               break;
            }
            // Game start: two bytes are skipped and the following int goes to startGame.
            case 5: {
               msg.getInput().readByte();
               msg.getInput().readByte();
               TableScreen table = GameMessageHandler.currentTable;
               table.startGame(msg.getInput().readInt());
               break;
            }
            // Ready change; when it concerns the local player, any open dialog is closed first.
            case 6: {
               int playerId = msg.getInput().readInt();
               boolean ready = msg.getInput().readBoolean();
               if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
                  main.GameCanvas.closeDialog();
               }

               TableScreen table = GameMessageHandler.currentTable;
               table.setReady(playerId, ready);
               break;
            }
            // Kick: the player is removed for everyone, and only the kicked local player gets a
            // dialog.
            case 8: {
               msg.getInput().readByte();
               msg.getInput().readByte();
               int kickedId = msg.getInput().readInt();
               TableScreen table = GameMessageHandler.currentTable;
               table.removePlayer(kickedId);
               if (kickedId != SkyGardenMidlet.m_myPlayerInfo.id) {
                  return;
               }

               main.GameCanvas.showDialog("Bạn đã bị kick bởi chủ sàn", new KickedAction(this));
               break;
            }
            case 9: {
               msg.getInput().readByte();
               msg.getInput().readByte();
               int senderId = msg.getInput().readInt();
               String text = msg.getInput().readUTF();
               TableScreen table = GameMessageHandler.currentTable;
               table.showChat(senderId, text);
               return;
            }
            // One player joins at the given seat; joiners always start not ready.
            case 11: {
               PlayerInfo playerInfo = new PlayerInfo();
               byte seat = msg.getInput().readByte();
               playerInfo.id = msg.getInput().readInt();
               playerInfo.nickname = msg.getInput().readUTF();
               playerInfo.updateName();
               playerInfo.values[0] = msg.getInput().readInt();
               playerInfo.setTier(msg.getInput().readShort());
               playerInfo.level = msg.getInput().readInt();
               playerInfo.ready = false;
               TableScreen table = GameMessageHandler.currentTable;
               table.addPlayer(playerInfo, seat);
               break;
            }
            // Round result for one player, handed to queueMessage; a board screen holds it until
            // the round ends.
            case 22: {
               msg.getInput().readByte();
               msg.getInput().readByte();
               int playerId = msg.getInput().readInt();
               int points = msg.getInput().readInt();
               String text = msg.getInput().readUTF();
               TableScreen table = GameMessageHandler.currentTable;
               table.queueMessage(playerId, points, text);
               break;
            }
            // Unknown commands are ignored.
            default:
               return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
