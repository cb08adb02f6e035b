/*
 * Decodes server packets by command code and applies each one to the client's shared state: the
 * own player record on SkyGardenMidlet, the FieldScreen singleton and its static chat and
 * announcement fields, the GameDataStore catalogues, and dialogs on GameCanvas. handlePacket reads
 * each payload from message.getInput() field by field in a fixed order, builds entry or info
 * objects, and passes them to one screen or store method. Catalogue packets (-5) are parsed by the
 * private read helpers, which save into GameDataStore before handlePacket calls the matching load
 * method. Commands without a case go to an optional delegate, which command 0 clears. An
 * IOException during a read ends that packet with a printed stack trace, and any updates already
 * applied for that packet stay in place.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;
import main.SkyGardenMidlet;

public final class ServerMessageHandler implements PacketListener {

	/**
	 * Created on the first getInstance call and reused after that; getInstance has no locking.
	 */
	private static ServerMessageHandler instance = null;
	/**
	 * Receives every command the switch has no case for. While it is null those packets are
	 * dropped, and command 0 sets it back to null.
	 */
	public PacketHandler delegate;
	/**
	 * Holds the value read at the end of the last full field packet (-40), or 5 when that trailing
	 * int can't be read. It is kept between packets.
	 */
	private int timeout;

	public static ServerMessageHandler getInstance() {
		if (instance == null) {
			instance = new ServerMessageHandler();
		}
		return instance;
	}

	@Override
	public final void handlePacket(Message message) {
		try {
			// Each case must read exactly the fields the server wrote, in the same order and
			// widths, because the stream has no field markers; one wrong width shifts every later
			// read in the packet.
			switch (message.command) {
			// If the flag is true, the action failed: only the fixed message is shown and no int
			// is read. Otherwise the int is credited through addMoney, with negatives clamped to 0
			// so this path never lowers money; for example, -20 adds 0.
			case -66: {
				boolean hasError = message.getInput().readBoolean();
				if (hasError) {
					GameCanvas.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 Dina \u0111\u1ec3 l\u01b0\u1ee3m ti\u1ec1n to\u00e0n b\u1ed9");
					return;
				}
				int val2 = message.getInput().readInt();
				if (val2 < 0) {
					val2 = 0;
				}
				SkyGardenMidlet.m_myPlayerInfo.addMoney(val2, 1);
				return;
			}
			// Same layout as -66, except that the field is refreshed before the credit.
			case -65: {
				boolean hasError = message.getInput().readBoolean();
				if (hasError) {
					GameCanvas.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 Dina \u0111\u1ec3 t\u01b0\u1edbi n\u01b0\u1edbc to\u00e0n b\u1ed9");
					return;
				}
				int val2 = message.getInput().readInt();
				if (val2 < 0) {
					val2 = 0;
				}
				FieldScreen.getInstance().refresh();
				SkyGardenMidlet.m_myPlayerInfo.addMoney(val2, 1);
				return;
			}
			// Same layout and clamping as -66.
			case -64: {
				boolean hasError = message.getInput().readBoolean();
				if (hasError) {
					GameCanvas.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 Dina \u0111\u1ec3 thu ho\u1ea1ch to\u00e0n b\u1ed9");
					return;
				}
				int val2 = message.getInput().readInt();
				if (val2 < 0) {
					val2 = 0;
				}
				SkyGardenMidlet.m_myPlayerInfo.addMoney(val2, 1);
				return;
			}
			// The first short read is passed last to setPlot; the other three shorts and the int
			// keep their wire order.
			case -63: {
				short v1 = message.getInput().readShort();
				short val1 = message.getInput().readShort();
				short val2 = message.getInput().readShort();
				short val3 = message.getInput().readShort();
				int val4 = message.getInput().readInt();
				FieldScreen.getInstance().setPlot(val1, val2, val3, val4, v1);
				return;
			}
			// The whole message is forwarded with no bytes consumed here, so ItemPacketHandler
			// reads the payload from its start.
			case -62: {
				ItemPacketHandler.getInstance().handlePacket(message);
				return;
			}
			case -61: {
				String text = message.getInput().readUTF();
				byte mode = message.getInput().readByte();
				int val2 = message.getInput().readInt();
				int val3 = message.getInput().readInt();
				FieldScreen.getInstance().showNotice(text, mode, val2, val3);
				return;
			}
			case -60: {
				int amount = message.getInput().readInt();
				short val1 = message.getInput().readShort();
				short val2 = message.getInput().readShort();
				int val3 = message.getInput().readInt();
				FieldScreen.getInstance().setStatus(amount, val1, val2, val3);
				return;
			}
			// The action byte picks the tail layout. Action 0 carries one int, passed as the last
			// argument. Action 1 carries an int and then a string, passed fourth and fifth. Action
			// 2 carries an int, passed fourth. Any other action reads no tail and calls nothing.
			case -59: {
				byte action = message.getInput().readByte();
				int id = message.getInput().readInt();
				int requestId = message.getInput().readInt();
				if (action == 0) {
					int code = message.getInput().readInt();
					ResponseHandler.getInstance().respond(action, id, requestId, 0, null, code);
				} else if (action == 1) {
					int code = message.getInput().readInt();
					String str = message.getInput().readUTF();
					ResponseHandler.getInstance().respond(action, id, requestId, code, str, 0);
				} else if (action == 2) {
					int n = message.getInput().readInt();
					ResponseHandler.getInstance().respond(action, id, requestId, n, null, 0);
				}
				return;
			}
			// -55 and -54 share this two-string layout, and both end in showPair.
			case -55: {
				String n1 = message.getInput().readUTF();
				String n2 = message.getInput().readUTF();
				ClientNotifier.getInstance().showPair(n1, n2);
				return;
			}
			case -54: {
				String n1 = message.getInput().readUTF();
				String n2 = message.getInput().readUTF();
				ClientNotifier.getInstance().showPair(n1, n2);
				return;
			}
			// A zero byte means failure: only the error message shows, and the three strings and
			// the rank byte stay unread. Any nonzero byte counts as success.
			case -53: {
				byte success = message.getInput().readByte();
				if (success == 0) {
					GameCanvas.showMessage("C\u00f3 l\u1ed7i x\u1ea3y ra trong qu\u00e1 tr\u00ecnh c\u1eadp nh\u1eadt th\u00f4ng tin");
					return;
				}
				SkyGardenMidlet.m_myPlayerInfo.bio = message.getInput().readUTF();
				SkyGardenMidlet.m_myPlayerInfo.status = message.getInput().readUTF();
				SkyGardenMidlet.m_myPlayerInfo.motto = message.getInput().readUTF();
				SkyGardenMidlet.m_myPlayerInfo.rank = message.getInput().readByte();
				GameCanvas.showMessage("Th\u00f4ng tin c\u00e1 nh\u00e2n c\u1ee7a b\u1ea1n \u0111\u00e3 \u0111\u01b0\u1ee3c c\u1eadp nh\u1eadt");
				return;
			}
			case -52: {
				// count becomes the page count, while total drives the loop; a zero or negative
				// total reads no players and passes an empty list.
				short count = message.getInput().readShort();
				short total = message.getInput().readShort();
				Vector pages = new Vector();
				for (int i = 0; i < total; ++i) {
					PlayerInfo player = new PlayerInfo();
					player.id = message.getInput().readInt();
					player.name = message.getInput().readUTF();
					player.coins = message.getInput().readInt();
					player.values[0] = message.getInput().readInt();
					player.values[1] = message.getInput().readInt();
					// The slot is stored one lower than sent, so 3 becomes 2 and 0 becomes -1. The
					// same shift is used in -35, -6 and -3.
					player.slot = -1 + message.getInput().readInt();
					player.active = message.getInput().readBoolean();
					player.status = message.getInput().readUTF();
					player.lastSeen = message.getInput().readInt();
					pages.addElement(player);
				}
				FieldScreen.getInstance().pageCount = count;
				FieldScreen.getInstance().setPlayers(pages);
				return;
			}
			case -50: {
				String msg = message.getInput().readUTF();
				GameCanvas.showMessage(msg);
				return;
			}
			// Only stores and flags the announcement; nothing is drawn here. The text comes before
			// the title on the wire.
			case -45: {
				FieldScreen.announcement = message.getInput().readUTF();
				FieldScreen.announcementTitle = message.getInput().readUTF();
				FieldScreen.hasAnnouncement = true;
				return;
			}
			case -44: {
				String n1 = message.getInput().readUTF();
				String n2 = message.getInput().readUTF();
				// Same two-string layout as -2, but shown through showInfo rather than
				// showWarning.
				GameCanvas.dialogs.showInfo(n1, n2);
				return;
			}
			// -42 and -9 share one layout: four shorts, an int that is passed last to setField,
			// then a short-counted list of typed entries.
			case -42:
			case -9: {
				short k1 = message.getInput().readShort();
				short k2 = message.getInput().readShort();
				short k3 = message.getInput().readShort();
				short k4 = message.getInput().readShort();
				int k5 = message.getInput().readInt();
				int count = message.getInput().readShort();
				Vector items = new Vector();
				// Each entry is a type byte, a short id and a short count. The type byte picks the
				// subclass, with 6, 7 and unknown types all ending as a plain BaseSprite; only
				// type 2 also receives the id in its constructor.
				for (int i = 0; i < count; ++i) {
					byte type = message.getInput().readByte();
					short iid = message.getInput().readShort();
					BaseSprite item = null;
					if (type == 0) {
						item = new PlantSlot();
					} else if (type == 1) {
						item = new PotEntry();
					} else if (type == 2) {
						item = new AnimalEntry(iid);
					} else if (type == 3) {
						item = new ToyEntry();
					} else if (type == 4) {
						item = new WormEntry();
					} else if (type == 5) {
						item = new FertilizerEntry();
					} else if (type == 6) {
						item = new BaseSprite();
					} else if (type == 7) {
						// avatars are created but kept as plain sprites
						new AvatarEntry();
						item = new BaseSprite();
					} else {
						item = new BaseSprite();
					}
					// Type, id and count are set on every entry whatever its class, so plain
					// sprites still carry the type that was sent.
					item.type = type;
					item.id = iid;
					item.count = message.getInput().readShort();
					items.addElement(item);
				}
				FieldScreen.getInstance().setField(k1, k2, k3, k4, items, k5);
				return;
			}
			case -41: {
				// The leading short is read only to skip it.
				message.getInput().readShort();
				int val = message.getInput().readInt();
				int x = message.getInput().readInt();
				FieldScreen.getInstance().setCounter(val, x);
				return;
			}
			case -40: {
				byte index = message.getInput().readByte();
				// Index -1 means no field: nothing more is read, and setFullField gets zeros, null
				// lists, no quests and a timeout of 0 instead of the timeout field.
				if (index == -1) {
					FieldScreen.getInstance().setFullField(index, 0, 0, 0, 0, 0, null, false, null, 0);
					return;
				}
				// The five header values are ints here, where -42 sends four shorts and one int.
				int k1 = message.getInput().readInt();
				int k2 = message.getInput().readInt();
				int k3 = message.getInput().readInt();
				int k4 = message.getInput().readInt();
				int k5 = message.getInput().readInt();
				int count = message.getInput().readShort();
				Vector items = new Vector();
				for (int i = 0; i < count; ++i) {
					byte type = message.getInput().readByte();
					short iid = message.getInput().readShort();
					BaseSprite item = null;
					if (type == 0) {
						item = new PlantSlot();
					} else if (type == 1) {
						item = new PotEntry();
					} else if (type == 2) {
						item = new AnimalEntry(iid);
					} else if (type == 3) {
						item = new ToyEntry();
					} else if (type == 4) {
						item = new WormEntry();
					} else if (type == 5) {
						item = new FertilizerEntry();
					} else if (type == 6) {
						item = new BaseSprite();
					} else if (type == 7) {
						// avatars are created but kept as plain sprites
						new AvatarEntry();
						item = new BaseSprite();
					} else {
						item = new BaseSprite();
					}
					item.type = type;
					item.id = iid;
					item.count = message.getInput().readShort();
					items.addElement(item);
				}
				// hasQuests is passed on as sent; the quest list is read by its own short count
				// either way.
				boolean hasQuests = message.getInput().readBoolean();
				int qcount = message.getInput().readShort();
				Vector quests = new Vector();
				for (int i = 0; i < qcount; ++i) {
					// Each quest is a status byte, a title, a reward short and a description, in
					// that order.
					QuestEntry quest = new QuestEntry();
					quest.status = message.getInput().readByte();
					quest.title = message.getInput().readUTF();
					quest.reward = message.getInput().readShort();
					quest.setDescription(message.getInput().readUTF());
					quests.addElement(quest);
				}
				try {
					// The trailing int is optional. Any failure while reading it sets timeout to
					// 5, so a payload that ends after the quests still loads.
					timeout = message.getInput().readInt();
				} catch (Throwable err) {
					timeout = 5;
				}
				FieldScreen.getInstance().setFullField(index, k1, k2, k3, k4, k5, items, hasQuests, quests, timeout);
				return;
			}
			case -39: {
				// Only names are sent; each one becomes a bare BaseSprite with no type or id.
				int count = message.getInput().readShort();
				Vector items = new Vector();
				for (int i = 0; i < count; ++i) {
					BaseSprite item = new BaseSprite();
					item.name = message.getInput().readUTF();
					items.addElement(item);
				}
				FieldScreen.getInstance().setFriends(items);
				return;
			}
			case -38: {
				String text = message.getInput().readUTF();
				// Admin messages go both to ChatLog, under sender id -9999 with an empty last
				// argument, and to FieldScreen's parallel name and text lists.
				ChatLog.getInstance().addMessage(-9999, "Admin", text, "");
				// chatCount is raised before it is used, so the timestamp lands at the new count's
				// index. Once the count reaches the length of chatTimes, the bounds check leaves
				// that array unchanged, while the name and text lists keep growing.
				++FieldScreen.chatCount;
				FieldScreen.chatNames.addElement("Admin");
				FieldScreen.chatTexts.addElement(text);
				if (FieldScreen.chatCount >= 0 && FieldScreen.chatCount < FieldScreen.chatTimes.length) {
					FieldScreen.chatTimes[FieldScreen.chatCount] = System.currentTimeMillis();
				}
				return;
			}
			case -37: {
				byte type = message.getInput().readByte();
				int id = message.getInput().readInt();
				FieldScreen.getInstance().setEvent(type, id);
				return;
			}
			case -36: {
				Vector items = new Vector();
				// No count is sent: entries are read until the stream reports no bytes left, so
				// the payload must be whole three-string mail records.
				while (message.getInput().available() > 0) {
					MailEntry mail = new MailEntry();
					mail.name = message.getInput().readUTF();
					mail.text = message.getInput().readUTF();
					mail.date = message.getInput().readUTF();
					items.addElement(mail);
				}
				FieldScreen.getInstance().setMails(items);
				return;
			}
			case -35: {
				int count = message.getInput().readShort();
				Vector players = new Vector();
				// Inactive players are read in full and then dropped. Here the active flag comes
				// before the slot, the reverse of -52.
				for (int i = 0; i < count; ++i) {
					PlayerInfo player = new PlayerInfo();
					player.id = message.getInput().readInt();
					player.name = message.getInput().readUTF();
					player.coins = message.getInput().readInt();
					player.values[0] = message.getInput().readInt();
					player.values[1] = message.getInput().readInt();
					player.active = message.getInput().readBoolean();
					player.slot = -1 + message.getInput().readInt();
					if (player.active) {
						players.addElement(player);
					}
				}
				FieldScreen.getInstance().setPlayerList(players);
				return;
			}
			case -34: {
				int id = message.getInput().readInt();
				String str1 = message.getInput().readUTF();
				String str2 = message.getInput().readUTF();
				String str3 = message.getInput().readUTF();
				FieldScreen.getInstance().setMessage(id, str1, str2, str3);
				return;
			}
			case -32: {
				// A player added this way is always marked active, and no slot, status or lastSeen
				// is read.
				PlayerInfo player2 = new PlayerInfo();
				player2.id = message.getInput().readInt();
				player2.name = message.getInput().readUTF();
				player2.coins = message.getInput().readInt();
				player2.values[0] = message.getInput().readInt();
				player2.values[1] = message.getInput().readInt();
				player2.active = true;
				FieldScreen.getInstance().addPlayer(player2);
				return;
			}
			case -30: {
				PlayerInfo player2 = new PlayerInfo();
				player2.id = message.getInput().readInt();
				player2.name = message.getInput().readUTF();
				player2.coins = message.getInput().readInt();
				player2.values[0] = message.getInput().readInt();
				player2.values[1] = message.getInput().readInt();
				boolean active = message.getInput().readBoolean();
				// The activity flag is passed to updatePlayer on its own rather than stored on the
				// record.
				FieldScreen.getInstance().updatePlayer(player2, active);
				return;
			}
			case -25: {
				short amount = message.getInput().readShort();
				FieldScreen.getInstance().setCount(amount);
				return;
			}
			case -24: {
				byte mode = message.getInput().readByte();
				short n1 = message.getInput().readShort();
				short n2 = message.getInput().readShort();
				int n3 = message.getInput().readInt();
				short n4 = message.getInput().readShort();
				short n5 = message.getInput().readShort();
				FieldScreen.getInstance().setSlot(mode, n1, n2, n3, n4, n5);
				return;
			}
			case -23: {
				short n1 = message.getInput().readShort();
				short n2 = message.getInput().readShort();
				FieldScreen.getInstance().setPair(n1, n2);
				return;
			}
			case -20: {
				// The leading short is skipped, and only the second reaches setValue, with 3 as
				// the first argument; -19 differs only in passing 1.
				message.getInput().readShort();
				short n2 = message.getInput().readShort();
				FieldScreen.getInstance().setValue(3, n2);
				return;
			}
			case -19: {
				message.getInput().readShort();
				short n2 = message.getInput().readShort();
				FieldScreen.getInstance().setValue(1, n2);
				return;
			}
			case -18: {
				short n1 = message.getInput().readShort();
				short n2 = message.getInput().readShort();
				FieldScreen.getInstance().setPairB(n1, n2);
				return;
			}
			case -17: {
				short n1 = message.getInput().readShort();
				short n2 = message.getInput().readShort();
				short n3 = message.getInput().readShort();
				FieldScreen.getInstance().setTriple(n1, n2, n3);
				return;
			}
			case -16: {
				short n1 = message.getInput().readShort();
				short n2 = message.getInput().readShort();
				FieldScreen.getInstance().setPairA(n1, n2);
				return;
			}
			case -15: {
				short n1 = message.getInput().readShort();
				short n2 = message.getInput().readShort();
				short n3 = message.getInput().readShort();
				short n4 = message.getInput().readShort();
				// The fourth short is passed second, so wire order n1 n2 n3 n4 reaches setQuad as
				// n1 n4 n2 n3.
				FieldScreen.getInstance().setQuad(n1, n4, n2, n3);
				return;
			}
			case -14: {
				byte id = message.getInput().readByte();
				short v2 = message.getInput().readShort();
				short v3 = message.getInput().readShort();
				byte v4 = message.getInput().readByte();
				int n = message.getInput().readInt();
				FieldScreen.getInstance().setItem(id, v2, v3, v4, n);
				return;
			}
			case -13: {
				byte id = message.getInput().readByte();
				int n1 = message.getInput().readInt();
				FieldScreen.getInstance().setByteInt(id, n1);
				return;
			}
			case -11: {
				// The leading int is read only to skip it.
				message.getInput().readInt();
				short n1 = message.getInput().readShort();
				int n2 = message.getInput().readInt();
				FieldScreen.getInstance().setShortInt(n1, n2);
				return;
			}
			case -10: {
				short n1 = message.getInput().readShort();
				int n2 = message.getInput().readInt();
				int n3 = message.getInput().readInt();
				int n4 = message.getInput().readInt();
				// The last two ints are passed in swapped order, n4 before n3.
				FieldScreen.getInstance().setSlotInfo(n1, n2, n4, n3);
				return;
			}
			// Same entry layout as -42, except that type 7 has no branch here and falls through to
			// a plain sprite. After the entries comes a byte quest count with no hasQuests flag.
			case -8: {
				short number1 = message.getInput().readShort();
				short number2 = message.getInput().readShort();
				short number3 = message.getInput().readShort();
				short number4 = message.getInput().readShort();
				int number5 = message.getInput().readShort();
				Vector items = new Vector();
				for (int i = 0; i < number5; ++i) {
					byte type = message.getInput().readByte();
					short iid2 = message.getInput().readShort();
					BaseSprite item = null;
					if (type == 0) {
						item = new PlantSlot();
					} else if (type == 1) {
						item = new PotEntry();
					} else if (type == 2) {
						item = new AnimalEntry(iid2);
					} else if (type == 3) {
						item = new ToyEntry();
					} else if (type == 4) {
						item = new WormEntry();
					} else if (type == 5) {
						item = new FertilizerEntry();
					} else if (type == 6) {
						item = new BaseSprite();
					} else {
						item = new BaseSprite();
					}
					item.type = type;
					item.id = iid2;
					item.count = message.getInput().readShort();
					items.addElement(item);
				}
				// The count is a signed byte; zero or a negative value reads no quests.
				int qcount = message.getInput().readByte();
				Vector quests = new Vector();
				for (int i = 0; i < qcount; ++i) {
					QuestEntry quest = new QuestEntry();
					quest.status = message.getInput().readByte();
					quest.title = message.getInput().readUTF();
					quest.reward = message.getInput().readShort();
					quest.setDescription(message.getInput().readUTF());
					quests.addElement(quest);
				}
				// setList gets number1, then the quests, then the other three numbers and the
				// items, which differs from the wire order.
				FieldScreen.getInstance().setList(number1, quests, number2, number3, number4, items);
				return;
			}
			case -7: {
				// Loads one player's garden in wire order: pots with their plants, animals, toy
				// ids and, only for the own player, the inventory. A negative pot count is clamped
				// to 0, giving an empty array instead of a negative-size failure.
				int playerId = message.getInput().readInt();
				int n1 = message.getInput().readShort();
				if (n1 < 0) {
					n1 = 0;
				}
				PotEntry[] basePlots = new PotEntry[n1];
				for (int i = 0; i < n1; ++i) {
					basePlots[i] = new PotEntry();
					basePlots[i].id = message.getInput().readShort();
					// Pot id -1 marks an empty pot and plant id -1 a pot without a plant; in
					// either case no more plant fields follow for that pot.
					if (basePlots[i].id != -1) {
						basePlots[i].plant.id = message.getInput().readShort();
						if (basePlots[i].plant.id != -1) {
							// The name, total time and harvest interval come from the catalogue
							// entry for the plant id, not from the wire; the server sends only the
							// short passed to updateTimer.
							FlowerInfo info = GameDataStore.getInstance().findFlowerInfo(basePlots[i].plant.id);
							basePlots[i].plant.maxTime = info.totalTime;
							basePlots[i].plant.totalTime = info.totalTime;
							basePlots[i].plant.harvestInterval = info.harvestInterval;
							basePlots[i].plant.name = info.name;
							short val2 = message.getInput().readShort();
							basePlots[i].plant.updateTimer(val2);
							basePlots[i].plant.harvestCount = message.getInput().readInt();
							// A plant whose state is -49 keeps a harvest count of 0 whatever the
							// server sent.
							if (basePlots[i].plant.state == -49) {
								basePlots[i].plant.harvestCount = 0;
							}
							// An int between the harvest count and the watered byte is read only
							// to skip it.
							message.getInput().readInt();
							// Only a byte of exactly 1 counts as true, so 2 or -1 read as false;
							// the same rule applies to showIcon.
							basePlots[i].plant.watered = message.getInput().readByte() == 1;
							basePlots[i].plant.bonusB = info.bonusB;
							basePlots[i].plant.showIcon = message.getInput().readByte() == 1;
						}
					}
				}
				// The count is reused for animals. Each one is a short type, a skipped byte and a
				// hungry flag; name, price and grow time come from the catalogue, and each entry
				// counts as one animal.
				n1 = message.getInput().readShort();
				Vector animals = new Vector();
				for (int i = 0; i < n1; ++i) {
					short type2 = message.getInput().readShort();
					AnimalEntry animal = new AnimalEntry(type2);
					AnimalInfo info2 = GameDataStore.getInstance().findAnimalInfo(type2);
					animal.name = info2.name;
					animal.price = info2.price;
					animal.growTime = info2.growTime;
					message.getInput().readByte();
					animal.hungry = message.getInput().readBoolean();
					animal.count = 1;
					animals.addElement(animal);
				}
				// the sent toy count is skipped; the toy count follows from the pot count
				message.getInput().readShort();
				// For example, 9 pots give 3 toy ids to read, while 6 or fewer pots read none.
				n1 = (short) (basePlots.length - 6);
				if (n1 < 0) {
					n1 = 0;
				}
				ToyEntry[] toys = new ToyEntry[n1];
				for (int i = 0; i < n1; ++i) {
					toys[i] = new ToyEntry();
					toys[i].id = message.getInput().readShort();
				}
				// Only a packet for the own player id carries the inventory; for anyone else's
				// garden the read stops after the toys.
				if (playerId == SkyGardenMidlet.m_myPlayerInfo.id) {
					n1 = message.getInput().readShort();
					Vector items = new Vector();
					for (int i = 0; i < n1; ++i) {
						BaseSprite item2 = null;
						byte type3 = message.getInput().readByte();
						// Unlike the field lists above, type 6 becomes a ToyEntry and type 7 an
						// AvatarEntry here, and a pot entry has its plant cleared.
						switch (type3) {
						case 0: {
							item2 = new PlantSlot();
							break;
						}
						case 1: {
							item2 = new PotEntry();
							((PotEntry) item2).plant = null;
							break;
						}
						case 2: {
							item2 = new AnimalEntry(type3);
							break;
						}
						case 3: {
							item2 = new ToyEntry();
							break;
						}
						case 4: {
							item2 = new WormEntry();
							break;
						}
						case 5: {
							item2 = new FertilizerEntry();
							break;
						}
						case 6: {
							item2 = new ToyEntry();
							break;
						}
						case 7: {
							item2 = new AvatarEntry();
							break;
						}
						default: {
							item2 = new BaseSprite();
							break;
						}
						}
						item2.type = type3;
						item2.id = message.getInput().readShort();
						item2.count = message.getInput().readShort();
						// Entries with id 0 or below are read, to keep the stream aligned, but
						// left out of the inventory.
						if (item2.id > 0) {
							items.addElement(item2);
						}
					}
					// The store is disposed before the kept entries are handed to
					// distributeEntries.
					GameDataStore.getInstance().dispose();
					GameDataStore.getInstance().distributeEntries(items);
				}
				// These three steps run for every player id, after any inventory handling.
				FieldScreen.getInstance().loadFieldData(playerId, basePlots, animals, toys);
				FieldScreen.getInstance().refreshView();
				FieldScreen.getInstance().dirty = true;
				return;
			}
			case -6: {
				// Like -35, but every player is kept, and lastSeen and then status follow the
				// slot; in -52 status comes before lastSeen.
				int n1 = message.getInput().readShort();
				Vector players = new Vector();
				for (int i = 0; i < n1; ++i) {
					PlayerInfo player = new PlayerInfo();
					player.id = message.getInput().readInt();
					player.name = message.getInput().readUTF();
					player.coins = message.getInput().readInt();
					player.values[0] = message.getInput().readInt();
					player.values[1] = message.getInput().readInt();
					player.active = message.getInput().readBoolean();
					player.slot = -1 + message.getInput().readInt();
					player.lastSeen = message.getInput().readInt();
					player.status = message.getInput().readUTF();
					players.addElement(player);
				}
				FieldScreen.getInstance().setPlayerNames(players);
				return;
			}
			case -5: {
				// One catalogue category per packet: the helper parses and saves it, then the
				// matching load method runs. An unknown category reads nothing more but still
				// reaches the two lines after the switch.
				byte category = message.getInput().readByte();
				switch (category) {
				case 0: {
					readFlowerInfo(message);
					GameDataStore.getInstance().loadFlowerInfo();
					break;
				}
				case 1: {
					readPotInfo(message);
					GameDataStore.getInstance().loadPotInfo();
					break;
				}
				case 2: {
					readAnimalInfo(message);
					GameDataStore.getInstance().loadAnimalInfo();
					break;
				}
				case 3: {
					readToyInfo(message);
					GameDataStore.getInstance().loadToyInfo();
					break;
				}
				case 4: {
					readWormInfo(message);
					GameDataStore.getInstance().loadWormInfo();
					break;
				}
				case 5: {
					readFertilizerInfo(message);
					GameDataStore.getInstance().loadFertilizerInfo();
					break;
				}
				case 6: {
					readSpecialItems(message);
					GameDataStore.getInstance().loadSpecialItems();
					break;
				}
				case 7: {
					readAvatarInfo(message);
					GameDataStore.getInstance().loadAvatarInfo();
					break;
				}
				}
				// closed is cleared and the store disposed after every category packet, known or
				// not.
				GameDataStore.closed = false;
				GameDataStore.getInstance().dispose();
				return;
			}
			case -4: {
				// The widget count is a signed byte, and each entry is a type byte, a name and an
				// int version.
				int count = message.getInput().readByte();
				Vector items = new Vector();
				for (int i = 0; i < count; ++i) {
					Widget entry = new Widget();
					entry.type = message.getInput().readByte();
					entry.name = message.getInput().readUTF();
					entry.version = message.getInput().readInt();
					items.addElement(entry);
				}
				GameDataStore.getInstance().saveItemTypes(items);
				return;
			}
			case -3: {
				// Replaces the own player record with one read from the packet. Anything thrown
				// inside the block is caught and ignored, so the record keeps only the fields read
				// before the failure, and the steps after the block still run.
				try {
					SkyGardenMidlet.m_myPlayerInfo = null;
					// The current screen's cached player data is cleared along with the old
					// record.
					GameCanvas.currentScreen.playerData = null;
					SkyGardenMidlet.m_myPlayerInfo = new PlayerInfo();
					SkyGardenMidlet.m_myPlayerInfo.id = message.getInput().readInt();
					SkyGardenMidlet.m_myPlayerInfo.name = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.coins = message.getInput().readInt();
					// A short between coins and the two values is read only to skip it.
					message.getInput().readShort();
					SkyGardenMidlet.m_myPlayerInfo.values[0] = message.getInput().readInt();
					SkyGardenMidlet.m_myPlayerInfo.values[1] = message.getInput().readInt();
					SkyGardenMidlet.m_myPlayerInfo.slot = -1 + message.getInput().readInt();
					SkyGardenMidlet.m_myPlayerInfo.title = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.nickname = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.signature = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.level = message.getInput().readInt();
					SkyGardenMidlet.m_myPlayerInfo.bio = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.status = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.motto = message.getInput().readUTF();
					SkyGardenMidlet.m_myPlayerInfo.rank = message.getInput().readByte();
					SkyGardenMidlet.m_myPlayerInfo.refreshData();
				} catch (Throwable err2) {
				}
				// After the record is built: friend status is loaded from the record store, item
				// types are requested, and the field is reloaded.
				SkyGardenMidlet.m_myPlayerInfo.friendStatus = RecordStoreUtil.loadRecord("addFriendStatus");
				PacketSender.getInstance().requestItemTypes();
				FieldScreen.getInstance().reload();
				return;
			}
			case -2: {
				String n1 = message.getInput().readUTF();
				String n2 = message.getInput().readUTF();
				GameCanvas.dialogs.showWarning(n1, n2);
				return;
			}
			case -1: {
				// The two strings are stored in LoginScreen statics; no connection is made here.
				LoginScreen.serverIp = message.getInput().readUTF();
				LoginScreen.serverLabel = message.getInput().readUTF();
				return;
			}
			case 0: {
				// Detaching the delegate means later unknown commands are dropped.
				delegate = null;
				return;
			}
			// Feature 1 resets the session, and 2 installs PacketHandler2. Only feature 0 replies
			// with the own player id; every other value, including 1 and 2, calls
			// requestRooms.
			case -67: {
				byte feature = message.getInput().readByte();
				switch (feature) {
				case 1: {
					SessionReset.reset();
					break;
				}
				case 2:
					PacketHandler2.install();
					break;
				}
				if (feature == 0) {
					PacketSender.getInstance().requestGarden(SkyGardenMidlet.m_myPlayerInfo.id);
				} else {
					PacketSender.getInstance().requestRooms();
				}
				return;
			}
			default:
				// With no delegate, an unknown command is ignored and its payload left unread.
				if (delegate != null) {
					delegate.handlePacket(message);
				}
				break;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private static void readSpecialItems(Message message) throws IOException {
		// Special items (category 6) are a byte id and a name per entry; the second string is read
		// only to skip it, and the type is fixed at 6.
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			Widget item = new Widget();
			item.type = 6;
			item.id = message.getInput().readByte();
			item.name = message.getInput().readUTF();
			message.getInput().readUTF();
			items.addElement(item);
		}
		GameDataStore.getInstance().saveSpecialItems(items);
	}

	/**
	 * Reads category 5 entries into FertilizerInfo. The id is a byte, while readAvatarInfo and
	 * readPotInfo read a short id.
	 */
	private static void readFertilizerInfo(Message message) throws IOException {
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			FertilizerInfo item = new FertilizerInfo();
			item.type = 5;
			// Fertilizer also carries a tier byte between the name and the two values, which worm
			// entries lack.
			item.id = message.getInput().readByte();
			item.level = message.getInput().readShort();
			item.name = message.getInput().readUTF();
			item.tier = message.getInput().readByte();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			item.duration = message.getInput().readShort();
			items.addElement(item);
		}
		GameDataStore.getInstance().saveFertilizerInfo(items);
	}

	private static void readWormInfo(Message message) throws IOException {
		// Worm entries (category 4) use the fertilizer layout without the tier byte: byte id,
		// level short, name, two ints and a duration short.
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			WormInfo item = new WormInfo();
			item.type = 4;
			item.id = message.getInput().readByte();
			item.level = message.getInput().readShort();
			item.name = message.getInput().readUTF();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			item.duration = message.getInput().readShort();
			items.addElement(item);
		}
		GameDataStore.getInstance().saveWormInfo(items);
	}

	private static void readAvatarInfo(Message message) throws IOException {
		// Avatar entries (category 7) end with the level short, whereas pots, flowers, toys, worms
		// and fertilizers read it right after the id or the name.
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			AvatarInfo item = new AvatarInfo();
			item.type = 7;
			item.id = message.getInput().readShort();
			item.name = message.getInput().readUTF();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			item.level = message.getInput().readShort();
			items.addElement(item);
		}
		GameDataStore.getInstance().saveAvatarInfo(items);
	}

	private static void readToyInfo(Message message) throws IOException {
		// Toy entries (category 3) share the worm layout. After the sent entries, one extra toy
		// with id -99 and a fixed name is always appended, so the saved list has one more entry
		// than the count; a count of 0 still saves that single toy.
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			ToyInfo item = new ToyInfo();
			item.type = 3;
			item.id = message.getInput().readByte();
			item.level = message.getInput().readShort();
			item.name = message.getInput().readUTF();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			item.duration = message.getInput().readShort();
			items.addElement(item);
		}
		ToyInfo item2 = new ToyInfo();
		item2.type = 3;
		item2.id = -99;
		item2.name = "Ng\u1ecdc th\u1ea7n";
		items.addElement(item2);
		GameDataStore.getInstance().saveToyInfo(items);
	}

	private static void readAnimalInfo(Message message) throws IOException {
		// Animal entries (category 2) have a byte id, and each ends with a byte count of extra
		// triples. Those triples must still be read, or the next entry would start in the middle
		// of one.
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			AnimalInfo item = new AnimalInfo();
			item.type = 2;
			item.id = message.getInput().readByte();
			item.name = message.getInput().readUTF();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			// growTime, price and name saved here are what -7 copies onto each animal in a garden.
			item.growTime = message.getInput().readShort();
			item.feedInterval = message.getInput().readShort();
			item.tier = message.getInput().readByte();
			item.price = message.getInput().readShort();
			item.bonusB = message.getInput().readByte();
			int k = message.getInput().readByte();
			// each extra entry holds three shorts that are not used
			for (int j = 0; j < k; ++j) {
				message.getInput().readShort();
				message.getInput().readShort();
				message.getInput().readShort();
			}
			items.addElement(item);
		}
		GameDataStore.getInstance().saveAnimalInfo(items);
	}

	/**
	 * Reads category 1 entries into PotInfo and saves them as pot info. Every field must be
	 * read, in this order, for each entry.
	 */
	private static void readPotInfo(Message message) throws IOException {
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			PotInfo item = new PotInfo();
			item.type = 1;
			// Fourteen fields per pot; besides the two values, cost is the only int.
			item.id = message.getInput().readShort();
			item.name = message.getInput().readUTF();
			item.level = message.getInput().readShort();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			item.tier = message.getInput().readByte();
			item.capacity = message.getInput().readShort();
			item.bonusA = message.getInput().readShort();
			item.cost = message.getInput().readInt();
			item.bonusB = message.getInput().readShort();
			item.duration = message.getInput().readShort();
			item.declinePercent = message.getInput().readShort();
			item.expBonusPercent = message.getInput().readShort();
			item.goldBonusPercent = message.getInput().readShort();
			items.addElement(item);
		}
		GameDataStore.getInstance().savePotInfo(items);
	}

	private static void readFlowerInfo(Message message) throws IOException {
		// Flower entries (category 0) are a short id plus eleven more fields; tier is a short
		// here, while pots, animals and fertilizers send it as a byte.
		int numb = message.getInput().readShort();
		Vector items = new Vector();
		for (int i = 0; i < numb; ++i) {
			FlowerInfo item = new FlowerInfo();
			item.type = 0;
			item.id = message.getInput().readShort();
			item.name = message.getInput().readUTF();
			item.level = message.getInput().readShort();
			item.tier = message.getInput().readShort();
			item.values[0] = message.getInput().readInt();
			item.values[1] = message.getInput().readInt();
			// totalTime, bonusB, harvestInterval and name are the fields that -7 later copies onto
			// each planted flower.
			item.totalTime = message.getInput().readShort();
			item.bonusB = message.getInput().readShort();
			item.growTime = message.getInput().readInt();
			item.bonusA = message.getInput().readShort();
			item.goldGain = message.getInput().readInt();
			item.harvestInterval = message.getInput().readShort();
			items.addElement(item);
		}
		GameDataStore.getInstance().saveFlowerInfo(items);
	}

	/**
	 * A failed connect only shows a message; the delegate and the other fields are left as they
	 * are.
	 */
	@Override
	public final void onConnectFailed() {
		GameCanvas.showMessage("Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i, ki\u1ec3m tra \u0111\u01b0\u1eddng truy\u1ec1n");
	}

	/**
	 * Shows a confirm dialog whose action is constructed with this handler.
	 */
	@Override
	public final void onConnectionLost() {
		GameCanvas.showConfirm("M\u1ea5t k\u1ebft n\u1ed1i", new ConnectionLostAction(this));
	}
}
