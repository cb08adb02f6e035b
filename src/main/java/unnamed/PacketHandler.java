package unnamed;

import java.util.Vector;

import main.SkyGardenMidlet;

/**
 * Turns server packets into screen updates. Every case reads fields in the exact order and width
 * they were written. Any read exception is printed and drops the rest of that packet.
 */
public class PacketHandler {
   public void handlePacket(Message msg) {
      try {
         switch(msg.command) {
            case 1: {
               Vector<PlayerEntry> entries = new Vector();

               // Room records repeat until the stream is empty. Each record is 4 bytes, and the
               // fourth byte is read only to skip it.
               while(msg.reader().available() > 0) {
                  PlayerEntry entry = new PlayerEntry();
                  entry.number = msg.reader().readByte();
                  entry.playerCount = msg.reader().readByte();
                  entry.maxPlayers = msg.reader().readByte();
                  msg.reader().readByte();
                  entry.label = " Phòng xxx " + entry.number;
                  entries.addElement(entry);
               }

               RoomList.getInstance().setRooms(entries);
               main.GameCanvas.closeDialog();
               RoomList.getInstance().open("Phòng chờ");
               break;
            }
            case 2: {
               RoomList.getInstance().close();
               Vector<Shop> cups = new Vector();
               // Starts with one byte of room index, then table records of 3 bytes, two booleans
               // and an int. Only the second boolean (locked) is kept.
               byte index = msg.reader().readByte();

               while(msg.reader().available() > 0) {
                  Shop shop = new Shop();
                  shop.number = msg.reader().readByte();
                  shop.playerCount = msg.reader().readByte();
                  shop.maxPlayers = msg.reader().readByte();
                  msg.reader().readBoolean();
                  shop.locked = msg.reader().readBoolean();
                  msg.reader().readInt();
                  shop.label = " Bàn " + shop.number;
                  cups.addElement(shop);
               }

               StallPanel.getInstance().setTables(cups);
               StallPanel.getInstance().roomNumber = index;
               main.GameCanvas.closeDialog();
               StallPanel.getInstance().open(" Bàn chờ");
               break;
            }
            case 3: {
               StallPanel.getInstance().close();
               byte gameMode = msg.reader().readByte();
               byte bet = msg.reader().readByte();
               // Header: two bytes, then two ints, then player records until the stream ends.
               int firstValue = msg.reader().readInt();
               int msgToken = msg.reader().readInt();
               Vector<PlayerInfo> players = new Vector();

               while(msg.reader().available() > 0) {
                  PlayerInfo playerInfo = new PlayerInfo();
                  playerInfo.id = msg.reader().readInt();
                  // An id of -1 marks an empty seat. No further fields follow it, so the next read
                  // starts the next seat.
                  if (playerInfo.id == -1) {
                     playerInfo.name = "";
                     playerInfo.userName = "";
                  } else {
                     playerInfo.userName = msg.reader().readUTF();
                     playerInfo.updateName();
                     playerInfo.money[0] = msg.reader().readInt();
                     playerInfo.setLevel(msg.reader().readShort());
                     playerInfo.points = msg.reader().readInt();
                     playerInfo.ready = msg.reader().readBoolean();
                  }

                  players.addElement(playerInfo);
               }

               main.GameCanvas.closeDialog();
               switch(RoomList.gameType) {
                  // Game type 1 uses the board screen. layoutBoard reallocates the grid, so a new
                  // table always starts with an empty board.
                  case 1: {
                     BoardScreen board = BoardScreen.getInstance();
                     board.layoutBoard();
                     ScreenManager.gameScreen = board;
                     break;
                  }
                  default:
                     break;
               }

               TableScreen table = null;
               table.onGameData(gameMode, bet, players, firstValue, msgToken);
               break;
            }
            case 4: {
               int leftPlayerId = msg.reader().readInt();
               int newHostId = msg.reader().readInt();
               TableScreen table = null;
               table.removePlayer(leftPlayerId);
               table.setHost(newHostId);
               break;
            }
            case 5: {
               msg.reader().readByte();
               msg.reader().readByte();
               TableScreen table = null;
               table.startGame(msg.reader().readInt());
               break;
            }
            case 6: {
               int playerId = msg.reader().readInt();
               boolean ready = msg.reader().readBoolean();
               if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
                  main.GameCanvas.closeDialog();
               }

               TableScreen table = null;
               table.setReady(playerId, ready);
               break;
            }
            case 8: {
               msg.reader().readByte();
               msg.reader().readByte();
               int kickedId = msg.reader().readInt();
               TableScreen table = null;
               table.removePlayer(kickedId);
               // Every client removes the kicked player, but only the kicked player gets the
               // dialog.
               if (kickedId != SkyGardenMidlet.m_myPlayerInfo.id) {
                  return;
               }

               main.GameCanvas.showDialog("Bạn đã bị kick bởi chủ sàn", new KickedAction(this));
               break;
            }
            case 9: {
               msg.reader().readByte();
               msg.reader().readByte();
               int senderId = msg.reader().readInt();
               String text = msg.reader().readUTF();
               TableScreen table = null;
               table.showChat(senderId, text);
               // Chat packets end handling here; nothing after the switch applies to them.
               return;
            }
            case 11: {
               PlayerInfo playerInfo = new PlayerInfo();
               byte seat = msg.reader().readByte();
               playerInfo.id = msg.reader().readInt();
               playerInfo.userName = msg.reader().readUTF();
               playerInfo.updateName();
               playerInfo.money[0] = msg.reader().readInt();
               playerInfo.setLevel(msg.reader().readShort());
               playerInfo.points = msg.reader().readInt();
               // A newly seated player always starts not ready, whatever the server state.
               playerInfo.ready = false;
               TableScreen table = null;
               table.addPlayer(playerInfo, seat);
               break;
            }
            case 22: {
               msg.reader().readByte();
               msg.reader().readByte();
               int playerId = msg.reader().readInt();
               int points = msg.reader().readInt();
               String text = msg.reader().readUTF();
               TableScreen table = null;
               table.queueMessage(playerId, points, text);
               break;
            }
            default:
               return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
