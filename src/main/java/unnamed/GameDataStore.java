/*
 * Keeps the game's item catalogues and the player's owned items in one shared instance, and caches
 * each catalogue in the device record store. At start-up saveItemTypes compares each type code's
 * stored version with the server's. A current catalogue is loaded from its record. An old or
 * missing one is requested from the server and counted in pendingSaves, and each save*Info call
 * that stores a reply lowers that count; the garden is requested when the count is back at zero.
 * distributeEntries then sorts the player's items into per-type entry lists, taking names from the
 * catalogues, and addItem and consumeItem keep their counts; dispose releases catalogue entries
 * and clearStoredData wipes the cached records. Type codes 0 to 7 stand for flower, pot, animal,
 * toy, worm, fertilizer, special item and avatar throughout.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import main.SkyGardenMidlet;

/**
 * Single shared store for catalogues and owned items. Callers reach it through getInstance, and it
 * works on the record store through RecordStoreUtil.
 */
public final class GameDataStore {
	/**
	 * Counts catalogue requests whose replies have not yet been saved. saveItemTypes resets it to
	 * zero and adds one per request, and every save*Info call subtracts one.
	 */
	private static int pendingSaves = 0;
	/**
	 * Set by dispose so that its release pass runs only once. Only clearStoredData sets it back to
	 * false, and being static it is shared by everything that uses the store.
	 */
	public static boolean closed = false;
	/**
	 * The record of each type code's catalogue, as its load and save methods name it.
	 */
	private static final String[] LIST_RECORDS = { "ListFlowerInfo", "ListPotInfo", "ListAnimalInfo",
			"ListToyInfo", "ListWormInfo", "ListFertilizerInfo", "ListSpecialItem", "ListAvatarInfo" };
	/**
	 * Created when the class loads, so getInstance never returns null and every caller works on
	 * the same lists.
	 */
	private static GameDataStore instance = new GameDataStore();
	/**
	 * Owned-item lists, one for each type code except 6. distributeEntries refills them, and
	 * addItem and consumeItem change them in place.
	 */
	public Vector potEntries = new Vector();
	public Vector flowerEntries = new Vector();
	public Vector animalEntries = new Vector();
	public Vector toyEntries = new Vector();
	public Vector fertilizerEntries = new Vector();
	public Vector wormEntries = new Vector();
	public Vector avatarEntries = new Vector();
	public Vector cachedItems = null;
	public Vector spareListI = null;
	public Vector spareListJ = null;
	public Vector spareListK = null;
	public Vector spareListL = null;
	public Vector spareListM = null;

	/**
	 * Catalogues by type code. Each stays null until its load method finds a record or its save
	 * method stores a server reply; the find methods treat null as an empty catalogue.
	 */
	private Vector animalList = null;
	private Vector toyList = null;
	private Vector potList = null;
	private Vector flowerList = null;
	private Vector fertilizerList = null;
	private Vector wormList = null;
	private Vector specialItemList = null;
	private Vector avatarList = null;

	public static GameDataStore getInstance() {
		return instance;
	}
	/**
	 * Empties the given vector in place and ignores null, so a caller can clear a list that was
	 * never built.
	 */
	public static void clearVector(Vector vector) {
		if (vector != null) {
			vector.removeAllElements();
		}
	}
	/**
	 * Calls release on every entry of every catalogue that has been built. The static closed flag
	 * makes later calls return at once until clearStoredData resets it. The catalogue fields stay
	 * assigned, so the find methods can still return released entries afterwards.
	 */
	public final void dispose() {
		if (closed) {
			return;
		}
		closed = true;

		// A catalogue that was never loaded or saved is null and is skipped, here and in each
		// block below.
		if (animalList != null) {
			int size = animalList.size();
			for (int i = 0; i < size; i++) {
				AnimalInfo item = (AnimalInfo) animalList.elementAt(i);
				item.release();
			}
		}

		if (toyList != null) {
			int size = toyList.size();
			for (int i = 0; i < size; i++) {
				ToyInfo item = (ToyInfo) toyList.elementAt(i);
				item.release();
			}
		}
		if (potList != null) {
			int size = potList.size();
			for (int i = 0; i < size; i++) {
				PotInfo item = (PotInfo) potList.elementAt(i);
				item.release();
			}
		}
		if (flowerList != null) {
			int size = flowerList.size();
			for (int i = 0; i < size; i++) {
				FlowerInfo item = (FlowerInfo) flowerList.elementAt(i);
				item.release();
			}
		}
		if (this.fertilizerList != null) {
			int size = this.fertilizerList.size();
			for (int i = 0; i < size; i++) {
				FertilizerInfo item = (FertilizerInfo) this.fertilizerList
						.elementAt(i);
				item.release();
			}
		}
		if (this.wormList != null) {
			int size = this.wormList.size();
			for (int i = 0; i < size; i++) {
				WormInfo item = (WormInfo) this.wormList.elementAt(i);
				item.release();
			}
		}
		if (this.specialItemList != null) {
			int size = this.specialItemList.size();
			for (int i = 0; i < size; i++) {
				SpecialItemInfo item = (SpecialItemInfo) this.specialItemList
						.elementAt(i);
				item.release();
			}
		}
		if (this.avatarList != null) {
			int size = this.avatarList.size();
			for (int i = 0; i < size; i++) {
				AvatarInfo item = (AvatarInfo) this.avatarList.elementAt(i);
				item.release();
			}
		}
	}

	/**
	 * Routes each BaseSprite in entries to the owned-item list for its type code and copies the
	 * catalogue name when the id is found there. It then empties the caller's vector. All seven
	 * lists are cleared first, so the result holds only what this call was given. A type with no
	 * case here, type 6 included, is dropped. Example: entries of type 0 id 4 and type 3 id 2 end
	 * up in flowerEntries and toyEntries, and entries ends up empty.
	 */
	public final void distributeEntries(Vector entries) {
		this.animalEntries.removeAllElements();
		this.potEntries.removeAllElements();
		this.flowerEntries.removeAllElements();
		this.toyEntries.removeAllElements();
		this.wormEntries.removeAllElements();
		this.fertilizerEntries.removeAllElements();
		this.avatarEntries.removeAllElements();

		int size = entries.size();
		for (int i = 0; i < size; i++) {
			BaseSprite entry = (BaseSprite) entries.elementAt(i);
			switch (entry.type) {
			case 0: {
				this.flowerEntries.addElement(entry);
				FlowerInfo info = this.findFlowerInfo(entry.id);
				// If the catalogue is missing or does not hold this id, the entry keeps its own
				// name.
				if (info != null) {
					entry.name = info.name;
				}
				break;
			}
			case 1: {
				this.potEntries.addElement(entry);
				PotInfo info = this.findPotInfo(entry.id);
				if (info != null) {
					entry.name = info.name;
				}
				break;
			}
			case 2: {
				this.animalEntries.addElement(entry);
				AnimalInfo info = this.findAnimalInfo(entry.id);
				if (info != null) {
					entry.name = info.name;
				}
				break;
			}
			case 3: {
				this.toyEntries.addElement(entry);
				ToyInfo info = this.findToyInfo(entry.id);
				if (info != null) {
					entry.name = info.name;
				}
				break;
			}
			case 4: {
				this.wormEntries.addElement(entry);
				WormInfo info = this.findWormInfo(entry.id);
				if (info != null) {
					entry.name = info.name;
				}
				break;
			}
			case 5: {
				this.fertilizerEntries.addElement(entry);
				FertilizerInfo info = this.findFertilizerInfo(entry.id);
				if (info != null) {
					entry.name = info.name;
				}
				break;
			}
			case 7: {
				this.avatarEntries.addElement(entry);
				AvatarInfo info = this.findAvatarInfo(entry.id);
				if (info != null) {
					entry.name = info.name;
					// Avatars also take their id from the catalogue record. findAvatarInfo matched
					// that record on this same id.
					entry.id = info.id;
				}
				break;
			}
			}
		}
		entries.removeAllElements();
	}

	/**
	 * Takes amount from the owned entry with this id and removes the entry once its count reaches
	 * zero or less. Example: count 5 with amount 2 leaves 3; count 2 with amount 2 leaves 0, and
	 * the entry is removed. An id that is not held is ignored, and types 2 and 6 change nothing.
	 */
	public final void consumeItem(int type, int itemId, int amount) {
		int size;
		int i;
		switch (type) {
		case 0: {
			size = this.flowerEntries.size();
			for (i = 0; i < size; i++) {
				PlantSlot entry = (PlantSlot) this.flowerEntries
						.elementAt(i);
				// If the entry is still above zero the search does not stop, so a later entry with
				// the same id is reduced as well.
				if (entry.id == itemId) {
					entry.count -= amount;
					// The loop breaks right after removing because size was read before the loop;
					// going on would index past the end of the shortened vector.
					if (entry.count <= 0) {
						this.flowerEntries.removeElementAt(i);
						break;
					}
				}
			}
			break;
		}
		case 1: {
			size = this.potEntries.size();
			for (i = 0; i < size; i++) {
				PotEntry entry = (PotEntry) this.potEntries.elementAt(i);
				if (entry.id == itemId) {
					entry.count -= amount;
					if (entry.count <= 0) {
						this.potEntries.removeElementAt(i);
						break;
					}
				}
			}
			break;
		}
		// Animal entries are never reduced or removed by this method.
		case 2: {
			break;
		}
		case 3: {
			size = this.toyEntries.size();
			for (i = 0; i < size; i++) {
				ToyEntry entry = (ToyEntry) this.toyEntries.elementAt(i);
				if (entry.id == itemId) {
					entry.count -= amount;
					if (entry.count <= 0) {
						this.toyEntries.removeElementAt(i);
						break;
					}
				}
			}
			break;
		}
		case 4: {
			size = this.wormEntries.size();
			for (i = 0; i < size; i++) {
				WormEntry entry = (WormEntry) this.wormEntries.elementAt(i);
				if (entry.id == itemId) {
					entry.count -= amount;
					if (entry.count <= 0) {
						this.wormEntries.removeElementAt(i);
						break;
					}
				}
			}
			break;
		}
		case 5: {
			size = this.fertilizerEntries.size();
			for (i = 0; i < size; i++) {
				FertilizerEntry entry = (FertilizerEntry) this.fertilizerEntries
						.elementAt(i);
				if (entry.id == itemId) {
					entry.count -= amount;
					if (entry.count <= 0) {
						this.fertilizerEntries.removeElementAt(i);
						break;
					}
				}
			}
			break;
		}
		case 6: {

			break;
		}
		case 7: {
			size = this.avatarEntries.size();
			for (i = 0; i < size; i++) {
				AvatarEntry entry = (AvatarEntry) this.avatarEntries
						.elementAt(i);
				if (entry.id == itemId) {
					entry.count -= amount;
					if (entry.count <= 0) {
						this.avatarEntries.removeElementAt(i);
						break;
					}
				}
			}
			break;
		}
		}
	}
	/**
	 * Adds quantity to the owned entry with this id, or creates an entry from the catalogue record
	 * when none is held. Flowers, pots, toys, worms and fertilizers add up their counts: holding 3
	 * and adding 2 gives 5. An id missing from its catalogue, or a catalogue not yet built, adds
	 * nothing, and type 6 is ignored.
	 */
	public final void addItem(int type, int itemId, int quantity) {
		boolean found = false;

		switch (type) {
		case 0: {
			int size = this.flowerEntries.size();
			for (int i = 0; i < size; i++) {
				PlantSlot entry = (PlantSlot) this.flowerEntries
						.elementAt(i);
				if (entry.id == itemId) {
					entry.count += quantity;
					found = true;
					break;
				}
			}
			if (!found) {
				FlowerInfo info = this.findFlowerInfo(itemId);
				if (info != null) {
					// A new flower slot takes its name and timing values from the catalogue record
					// when it is created; later catalogue changes do not reach slots that already
					// exist.
					PlantSlot entry = new PlantSlot();
					entry.id = itemId;
					entry.count = quantity;
					entry.growTime = info.growTime;
					entry.name = info.name;
					entry.bonusB = info.bonusB;
					entry.harvestInterval = info.harvestInterval;
					entry.totalTime = info.totalTime;
					this.flowerEntries.addElement(entry);
				}
			}
			break;
		}
		case 1: {
			int size = this.potEntries.size();
			for (int i = 0; i < size; i++) {
				PotEntry entry = (PotEntry) this.potEntries.elementAt(i);
				if (entry.id == itemId) {
					entry.count += quantity;
					found = true;
					break;
				}
			}
			if (!found) {
				PotInfo info = this.findPotInfo(itemId);
				if (info != null) {
					PotEntry entry = new PotEntry();
					entry.count = quantity;
					entry.id = itemId;
					entry.name = info.name;
					this.potEntries.addElement(entry);
				}
			}
			break;
		}
		// Animals are unique. An id already held stays as it is, and a new one gets count 1
		// whatever quantity was passed.
		case 2: {
			int size = this.animalEntries.size();
			for (int i = 0; i < size; i++) {
				AnimalEntry entry = (AnimalEntry) this.animalEntries
						.elementAt(i);
				if (entry.id == itemId) {
					found = true;
					break;
				}
			}
			if (!found) {
				AnimalInfo info = this.findAnimalInfo(itemId);
				if (info != null) {
					AnimalEntry entry = new AnimalEntry(itemId);
					entry.id = itemId;
					entry.count = 1;
					entry.name = info.name;
					entry.growTime = info.growTime;
					this.animalEntries.addElement(entry);
				}
			}
			break;
		}
		case 3: {
			int size = this.toyEntries.size();
			for (int i = 0; i < size; i++) {
				ToyEntry entry = (ToyEntry) this.toyEntries.elementAt(i);
				if (entry.id == itemId) {
					entry.count += quantity;
					found = true;
					break;
				}
			}
			if (!found) {
				ToyInfo info = this.findToyInfo(itemId);
				if (info != null) {
					ToyEntry entry = new ToyEntry();
					entry.id = itemId;
					entry.count = quantity;
					entry.name = info.name;
					this.toyEntries.addElement(entry);
				}
			}
			break;
		}
		case 4: {
			int size = this.wormEntries.size();
			for (int i = 0; i < size; i++) {
				WormEntry entry = (WormEntry) this.wormEntries.elementAt(i);
				if (entry.id == itemId) {
					entry.count += quantity;
					found = true;
					break;
				}
			}
			if (!found) {
				WormInfo info = this.findWormInfo(itemId);
				if (info != null) {
					WormEntry entry = new WormEntry();
					entry.id = itemId;
					entry.count = quantity;
					entry.name = info.name;
					this.wormEntries.addElement(entry);
				}
			}
			break;
		}
		case 5: {
			int size = this.fertilizerEntries.size();
			for (int i = 0; i < size; i++) {
				FertilizerEntry entry = (FertilizerEntry) this.fertilizerEntries
						.elementAt(i);
				if (entry.id == itemId) {
					entry.count += quantity;
					found = true;
					break;
				}
			}
			if (!found) {
				FertilizerInfo info = this.findFertilizerInfo(itemId);
				if (info != null) {
					FertilizerEntry entry = new FertilizerEntry();
					entry.id = itemId;
					entry.count = quantity;
					entry.name = info.name;
					this.fertilizerEntries.addElement(entry);
				}
			}
			break;
		}
		case 6: {

			break;
		}
		// Avatars follow the same rule as animals: an id is held at most once, and quantity is not
		// used.
		case 7: {
			int size = this.avatarEntries.size();
			for (int i = 0; i < size; i++) {
				AvatarEntry entry = (AvatarEntry) this.avatarEntries
						.elementAt(i);
				if (entry.id == itemId) {
					found = true;
					break;
				}
			}
			if (!found) {
				AvatarInfo info = this.findAvatarInfo(itemId);
				if (info != null) {
					AvatarEntry entry = new AvatarEntry();
					entry.id = itemId;
					entry.count = 1;
					entry.name = info.name;
					this.avatarEntries.addElement(entry);
				}
			}
			break;
		}
		}
	}

	/**
	 * Returns the live catalogue vector, not a copy, or null if it has not been loaded or saved.
	 * Anything a caller changes in it changes the store. The other getters below work the same
	 * way.
	 */
	public final Vector getAnimalList() {
		return this.animalList;
	}

	public final Vector getToyList() {
		return this.toyList;
	}

	public final Vector getPotList() {
		return this.potList;
	}

	public final Vector getFlowerList() {
		return this.flowerList;
	}

	public final Vector getFertilizerList() {
		return this.fertilizerList;
	}

	public final Vector getWormList() {
		return this.wormList;
	}

	public final Vector getAvatarList() {
		return this.avatarList;
	}

	/**
	 * Linear search that returns the first catalogue entry with this id. It returns null when the
	 * list is null or holds no match, and each find method below works the same way on its own
	 * catalogue.
	 */
	public final ToyInfo findToyInfo(int id) {
		if (this.toyList != null) {
			int size = this.toyList.size();
			for (int i = 0; i < size; i++) {
				ToyInfo info = (ToyInfo) this.toyList.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	public final AnimalInfo findAnimalInfo(int id) {
		if (this.animalList != null) {
			int size = this.animalList.size();
			for (int i = 0; i < size; i++) {
				AnimalInfo info = (AnimalInfo) this.animalList.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	public final WormInfo findWormInfo(int id) {
		if (this.wormList != null) {
			int size = this.wormList.size();
			for (int i = 0; i < size; i++) {
				WormInfo info = (WormInfo) this.wormList.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	public final AvatarInfo findAvatarInfo(int id) {
		if (this.avatarList != null) {
			int size = this.avatarList.size();
			for (int i = 0; i < size; i++) {
				AvatarInfo info = (AvatarInfo) this.avatarList.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	public final FertilizerInfo findFertilizerInfo(int id) {
		if (this.fertilizerList != null) {
			int size = this.fertilizerList.size();
			for (int i = 0; i < size; i++) {
				FertilizerInfo info = (FertilizerInfo) this.fertilizerList
						.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	public final FlowerInfo findFlowerInfo(int id) {
		if (this.flowerList != null) {
			int size = this.flowerList.size();
			for (int i = 0; i < size; i++) {
				FlowerInfo info = (FlowerInfo) this.flowerList.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Pot and flower records store the id as a short. The other catalogue records store it as a
	 * signed byte, so an id above 127 in those comes back negative after a reload.
	 */
	public final PotInfo findPotInfo(int id) {
		if (this.potList != null) {
			int size = this.potList.size();
			for (int i = 0; i < size; i++) {
				PotInfo info = (PotInfo) this.potList.elementAt(i);
				if (info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * For each item type the server reports, the version in the stored "ItemType<n>" record is
	 * compared with the server's version. If they match and the list record is there, the cached
	 * catalogue is loaded from the record store. If not, the type byte is sent to request a fresh
	 * list, and the matching save*Info call later decrements pendingSaves.
	 */
	public final void saveItemTypes(Vector types) {
		pendingSaves = 0;
		int size = types.size();
		for (int i = 0; i < size; i++) {
			SpecialItemInfo localInfo = (SpecialItemInfo) types.elementAt(i);
			// This is null when the version record is missing or cannot be parsed.
			SpecialItemInfo savedInfo = loadItemType(localInfo.type);

			// Special items (6) and avatars (7) have list records too. A type outside 0 to 7 has
			// no list record, so only its version decides whether it is requested.
			String listRecord = localInfo.type >= 0 && localInfo.type < LIST_RECORDS.length
					? LIST_RECORDS[localInfo.type] : null;
			// A missing or unreadable version record counts as out of date, and so does a missing
			// list: its version is stored at the request, before the reply is saved.
			boolean needsUpdate = savedInfo == null
					|| savedInfo.version != localInfo.version
					|| listRecord != null && RecordStoreUtil.readRecord(listRecord) == null;
			// Each load method does nothing when its catalogue is already built, so calling it
			// again keeps the data already in memory.
			if (!needsUpdate) {
				switch (localInfo.type) {
				case 0:
					this.loadFlowerInfo();
					break;
				case 1:
					this.loadPotInfo();
					break;
				case 2:
					this.loadAnimalInfo();
					break;
				case 3:
					this.loadToyInfo();
					break;
				case 4:
					this.loadWormInfo();
					break;
				case 5:
					this.loadFertilizerInfo();
					break;
				case 6:
					this.loadSpecialItems();
					break;
				case 7:
					this.loadAvatarInfo();
					break;
				}
			} else {
				PacketSender.getInstance().requestCatalogue(localInfo.type);
				// Each request adds one here, and refreshPlayerData waits until every counted
				// reply has been saved. Example: with two types out of date the count is 2; the
				// second save brings it back to 0 and asks for the garden.
				++pendingSaves;
				SpecialItemInfo item = localInfo;
				// The old list goes with the old version, so one whose reply is never saved is
				// asked for again at the next start.
				if (listRecord != null) {
					RecordStoreUtil.deleteRecord(listRecord);
				}

				// This is the layout loadItemType reads: one type byte, the name in modified
				// UTF-8, then the version as an int. write(int) emits only the low byte, which
				// matches the readByte on the load side.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(out);
				try {
					dataOut.write(item.type);
					dataOut.writeUTF(item.name);
					dataOut.writeInt(item.version);
					byte[] data = out.toByteArray();
					RecordStoreUtil.writeRecord("ItemType" + item.type, data);
					dataOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The caller's vector is emptied once every type has been handled.
		types.removeAllElements();
		// If no catalogue was requested the count is still zero, so the garden is asked for at
		// once; otherwise the last save*Info call triggers it.
		refreshPlayerData();
	}

	/**
	 * Reads the version record for one type code. It returns null when the record is missing or
	 * shorter than its layout, so the caller treats both cases as out of date.
	 */
	private static SpecialItemInfo loadItemType(byte type) {
		SpecialItemInfo info = null;
		byte[] data;
		if ((data = RecordStoreUtil.readRecord("ItemType" + type)) == null) {
			return null;
		}
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(in);
		try {
			info = new SpecialItemInfo();
			info.type = dataIn.readByte();
			info.name = dataIn.readUTF();
			info.version = dataIn.readInt();
		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * Asks the server for the current player's garden whenever no catalogue reply is still
	 * outstanding, that is whenever the count is exactly zero.
	 */
	private static void refreshPlayerData() {
		if (pendingSaves == 0) {
			PacketSender.getInstance().requestGarden(
					SkyGardenMidlet.m_myPlayerInfo.id);
		}
	}

	/**
	 * Builds the fertilizer catalogue from its record, but only when none is held; a missing
	 * record leaves it null. The vector is assigned before parsing, so a truncated record keeps
	 * the entries read so far, and later calls will not try again. The layout is a short count,
	 * then for each entry a type byte, id byte, level short, name, tier byte, two ints and a
	 * duration short. saveFertilizerInfo writes the same order, so the two must change together.
	 */
	public final void loadFertilizerInfo() {
		if (this.fertilizerList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListFertilizerInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.fertilizerList = new Vector();
				// The count is a signed 16-bit value, so one record holds at most 32767 entries.
				// This limit applies to every catalogue record in this class.
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					FertilizerInfo info = new FertilizerInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readByte();
					info.level = dataIn.readShort();
					info.name = dataIn.readUTF();
					info.tier = dataIn.readByte();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					info.duration = dataIn.readShort();
					this.fertilizerList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Makes the server's fertilizer list the held catalogue, keeping the vector itself by
	 * reference after emptying the old one. It then writes the list in the layout
	 * loadFertilizerInfo reads and counts the reply as saved. The count is lowered even when the
	 * write fails, so a storage error does not hold back the garden request.
	 */
	public final void saveFertilizerInfo(Vector items) {
		if (this.fertilizerList != null) {
			// Emptying the old vector also empties it for any caller still holding it from
			// getFertilizerList.
			this.fertilizerList.removeAllElements();
			this.fertilizerList = null;
		}
		this.fertilizerList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			dataOut.writeShort(items.size());
			for (int i = 0; i < items.size(); i++) {
				FertilizerInfo info = (FertilizerInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeByte(info.id);
				dataOut.writeShort(info.level);
				dataOut.writeUTF(info.name);
				dataOut.writeByte(info.tier);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
				dataOut.writeShort(info.duration);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListFertilizerInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Special item records are short: for each entry only a type byte, an id byte and the name,
	 * after the usual short count.
	 */
	public final void loadSpecialItems() {
		if (this.specialItemList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListSpecialItem")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.specialItemList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					SpecialItemInfo info = new SpecialItemInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readByte();
					info.name = dataIn.readUTF();
					this.specialItemList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same replace, write and count steps as saveFertilizerInfo, using the special-item layout
	 * that loadSpecialItems reads.
	 */
	public final void saveSpecialItems(Vector items) {
		if (this.specialItemList != null) {
			this.specialItemList.removeAllElements();
			this.specialItemList = null;
		}
		this.specialItemList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			int count = items.size();
			dataOut.writeShort(count);
			for (int i = 0; i < count; i++) {
				SpecialItemInfo info = (SpecialItemInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeByte(info.id);
				dataOut.writeUTF(info.name);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListSpecialItem", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Toy records use the fertilizer layout without the tier byte: type, byte id, level, name, two
	 * ints and a duration short.
	 */
	public final void loadToyInfo() {
		if (this.toyList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListToyInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.toyList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					ToyInfo info = new ToyInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readByte();
					info.level = dataIn.readShort();
					info.name = dataIn.readUTF();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					info.duration = dataIn.readShort();
					this.toyList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes toys in the field order loadToyInfo reads. If the two orders differ, every field
	 * after the first mismatch is misread on the next start.
	 */
	public final void saveToyInfo(Vector items) {
		if (this.toyList != null) {
			this.toyList.removeAllElements();
			this.toyList = null;
		}
		this.toyList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			int count = items.size();
			dataOut.writeShort(count);
			for (int i = 0; i < count; i++) {
				ToyInfo info = (ToyInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeByte(info.id);
				dataOut.writeShort(info.level);
				dataOut.writeUTF(info.name);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
				dataOut.writeShort(info.duration);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListToyInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Animal records have no level field, and the name comes right after the byte id. After it
	 * come two ints, growTime and feedInterval as shorts, a tier byte, a price short and a bonusB
	 * byte.
	 */
	public final void loadAnimalInfo() {
		if (this.animalList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListAnimalInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.animalList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					AnimalInfo info = new AnimalInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readByte();
					info.name = dataIn.readUTF();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					info.growTime = dataIn.readShort();
					info.feedInterval = dataIn.readShort();
					info.tier = dataIn.readByte();
					info.price = dataIn.readShort();
					info.bonusB = dataIn.readByte();
					this.animalList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes animals in exactly the widths loadAnimalInfo reads, then lowers the pending count and
	 * may trigger the garden request.
	 */
	public final void saveAnimalInfo(Vector items) {
		if (this.animalList != null) {
			this.animalList.removeAllElements();
			this.animalList = null;
		}
		this.animalList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			int count = items.size();
			dataOut.writeShort(count);
			for (int i = 0; i < count; i++) {
				AnimalInfo info = (AnimalInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeByte(info.id);
				dataOut.writeUTF(info.name);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
				dataOut.writeShort(info.growTime);
				dataOut.writeShort(info.feedInterval);
				dataOut.writeByte(info.tier);
				dataOut.writeShort(info.price);
				dataOut.writeByte(info.bonusB);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListAnimalInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Pot records are the widest catalogue: a short id, then level, two ints, a tier byte, and
	 * capacity and bonusA shorts. After those come an int cost and five more shorts, ending with
	 * the three percentage fields.
	 */
	public final void loadPotInfo() {
		if (this.potList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListPotInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.potList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					PotInfo info = new PotInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readShort();
					info.name = dataIn.readUTF();
					info.level = dataIn.readShort();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					info.tier = dataIn.readByte();
					info.capacity = dataIn.readShort();
					info.bonusA = dataIn.readShort();
					info.cost = dataIn.readInt();
					info.bonusB = dataIn.readShort();
					info.duration = dataIn.readShort();
					info.declinePercent = dataIn.readShort();
					info.expBonusPercent = dataIn.readShort();
					info.goldBonusPercent = dataIn.readShort();
					this.potList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes pots in the field order loadPotInfo reads, and keeps the caller's vector as the held
	 * catalogue.
	 */
	public final void savePotInfo(Vector items) {
		if (this.potList != null) {
			this.potList.removeAllElements();
			this.potList = null;
		}
		this.potList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			int count = items.size();
			dataOut.writeShort(items.size());
			for (int i = 0; i < count; i++) {
				PotInfo info = (PotInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeShort(info.id);
				dataOut.writeUTF(info.name);
				dataOut.writeShort(info.level);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
				dataOut.writeByte(info.tier);
				dataOut.writeShort(info.capacity);
				dataOut.writeShort(info.bonusA);
				dataOut.writeInt(info.cost);
				dataOut.writeShort(info.bonusB);
				dataOut.writeShort(info.duration);
				dataOut.writeShort(info.declinePercent);
				dataOut.writeShort(info.expBonusPercent);
				dataOut.writeShort(info.goldBonusPercent);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListPotInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * In flower records growTime is a full int, while totalTime and harvestInterval are shorts.
	 * The widths must match saveFlowerInfo exactly, or every later field is misread.
	 */
	public final void loadFlowerInfo() {
		if (this.flowerList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListFlowerInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.flowerList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					FlowerInfo info = new FlowerInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readShort();
					info.name = dataIn.readUTF();
					info.level = dataIn.readShort();
					info.tier = dataIn.readShort();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					info.totalTime = dataIn.readShort();
					info.bonusB = dataIn.readShort();
					info.growTime = dataIn.readInt();
					info.bonusA = dataIn.readShort();
					info.goldGain = dataIn.readShort();
					info.harvestInterval = dataIn.readShort();
					this.flowerList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same replace, write and count steps as the other save methods, in the flower layout that
	 * loadFlowerInfo reads.
	 */
	public final void saveFlowerInfo(Vector items) {
		if (this.flowerList != null) {
			this.flowerList.removeAllElements();
			this.flowerList = null;
		}
		this.flowerList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			dataOut.writeShort(items.size());
			for (int i = 0; i < items.size(); i++) {
				FlowerInfo info = (FlowerInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeShort(info.id);
				dataOut.writeUTF(info.name);
				dataOut.writeShort(info.level);
				dataOut.writeShort(info.tier);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
				dataOut.writeShort(info.totalTime);
				dataOut.writeShort(info.bonusB);
				dataOut.writeInt(info.growTime);
				dataOut.writeShort(info.bonusA);
				dataOut.writeShort(info.goldGain);
				dataOut.writeShort(info.harvestInterval);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListFlowerInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Worm records share the toy layout: type, byte id, level, name, two ints and a duration
	 * short.
	 */
	public final void loadWormInfo() {
		if (this.wormList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListWormInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.wormList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					WormInfo info = new WormInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readByte();
					info.level = dataIn.readShort();
					info.name = dataIn.readUTF();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					info.duration = dataIn.readShort();
					this.wormList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes worms in the order loadWormInfo reads, then lowers the pending count and may trigger
	 * the garden request.
	 */
	public final void saveWormInfo(Vector items) {
		if (this.wormList != null) {
			this.wormList.removeAllElements();
			this.wormList = null;
		}
		this.wormList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			int count = items.size();
			dataOut.writeShort(count);
			for (int i = 0; i < count; i++) {
				WormInfo info = (WormInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeByte(info.id);
				dataOut.writeShort(info.level);
				dataOut.writeUTF(info.name);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
				dataOut.writeShort(info.duration);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListWormInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Avatar records end after the two ints and carry no duration field.
	 */
	public final void loadAvatarInfo() {
		if (this.avatarList == null) {
			byte[] data;
			if ((data = RecordStoreUtil.readRecord("ListAvatarInfo")) == null) {
				return;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(in);

			try {
				this.avatarList = new Vector();
				short count = dataIn.readShort();
				for (int i = 0; i < count; i++) {
					AvatarInfo info = new AvatarInfo();
					info.type = dataIn.readByte();
					info.id = dataIn.readByte();
					info.level = dataIn.readShort();
					info.name = dataIn.readUTF();
					info.values[0] = dataIn.readInt();
					info.values[1] = dataIn.readInt();
					this.avatarList.addElement(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes avatars in the layout loadAvatarInfo reads, keeps the caller's vector, and counts the
	 * reply as saved.
	 */
	public final void saveAvatarInfo(Vector items) {
		if (this.avatarList != null) {
			this.avatarList.removeAllElements();
			this.avatarList = null;
		}
		this.avatarList = items;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);
		try {
			int count = items.size();
			dataOut.writeShort(count);
			for (int i = 0; i < count; i++) {
				AvatarInfo info = (AvatarInfo) items.elementAt(i);
				dataOut.writeByte(info.type);
				dataOut.writeByte(info.id);
				dataOut.writeShort(info.level);
				dataOut.writeUTF(info.name);
				dataOut.writeInt(info.values[0]);
				dataOut.writeInt(info.values[1]);
			}
			byte[] data = out.toByteArray();
			RecordStoreUtil.writeRecord("ListAvatarInfo", data);
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		--pendingSaves;
		refreshPlayerData();
	}

	/**
	 * Deletes every cached version and catalogue record, so the next saveItemTypes finds none and
	 * requests every type again. It then clears closed so that dispose can run again. Catalogues
	 * already in memory are left as they are.
	 */
	public static void clearStoredData() {
		try {
			// Each version delete has its own try, so one failure does not stop the rest.
			// ItemType0 through ItemType8 are tried.
			for (int i = 0; i < 9; i++) {
				try {
					RecordStoreUtil.deleteRecord("ItemType" + i);
				} catch (Exception deleteEx) {
				}
			}

			// The list deletes share the outer try. An exception here skips the remaining deletes
			// and leaves closed unchanged.
			RecordStoreUtil.deleteRecord("ListFertilizerInfo");
			RecordStoreUtil.deleteRecord("ListSpecialItem");
			RecordStoreUtil.deleteRecord("ListToyInfo");
			RecordStoreUtil.deleteRecord("ListAnimalInfo");
			RecordStoreUtil.deleteRecord("ListWormInfo");
			RecordStoreUtil.deleteRecord("ListPotInfo");
			RecordStoreUtil.deleteRecord("ListFlowerInfo");
			RecordStoreUtil.deleteRecord("ListAvatarInfo");
			closed = false;
		} catch (Exception ex) {
		}
	}
}
