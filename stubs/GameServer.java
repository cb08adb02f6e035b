/*
 * GameServer: a plain stand-in for the game's real server, which can't be had.
 *
 * It speaks the client's protocol (see PacketSender and ServerMessageHandler, GameMessageHandler,
 * PacketHandler2, GameDataStore) well enough to log in, load the catalogues, show and work the
 * garden and inventory, and play the board game against a built-in second seat. All answers are
 * computed from the request and the state below; the state starts from stubs/data.txt and lives
 * only in memory (a restart starts over from the file).
 *
 * Run from the project's root:   java stubs/GameServer.java 5555      (Java 17, single-file launch)
 * Binds 127.0.0.1:PORT, one thread per client, and logs every request code and reply code.
 *
 * Wire: frame = type byte, 2-byte big-endian length, payload. The server first sends the key frame
 * (-27: [len][raw], raw[0]=K[0], raw[i]=K[i]^K[i-1]) in clear; after it every byte in each
 * direction is XORed with K[pos % K.length], pos counted per direction from 0.
 * Time unit for plants: one minute (a plant's elapsed time in -7 is minutes since planting).
 * Notices: -45 announcement and -38 admin chat after the first own garden (-7) of each login, plus
 * -61 when some plants are ripe then; -61 to an online player who gets a gift or a message; -50 text
 * for every refusal except the -58 message's, whose result is the -59 answer. -62 gives one
 * catalogue item on the first ask of a login.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
    static final Object LOCK = new Object();          // guards all game state below
    static final long MINUTE = 60_000L;
    static final int SLOTS = 9;                        // pots per garden; 9 pots give 3 toy places
    static final int SIZE = 18;                        // board is SIZE x SIZE, five in a row wins
    static final int PAGE = 5;                         // players per -52 page
    static final int TURN_SECONDS = 60;                // a player's turn times out after this
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    static final SecureRandom RANDOM = new SecureRandom();

    // Catalogues: the wire layout of each of the eight item types, in the order the client's -5
    // reader for that type reads one entry (s short, u UTF, i int, b byte). Rows are data.txt fields.
    static final String[] LAYOUT = {
        "sussiissisis",    // 0 flowers:  id name level tier gold dina totalTime bonusB exp bonusA goldGain interval
        "susiibssisssss",  // 1 pots:     id name level gold dina tier capacity bonusA cost bonusB duration decline% exp% gold%
        "buiissbsb",       // 2 animals:  id name gold dina growTime feedInterval tier price bonusB (+ a 0 extra-group count)
        "bsuiis",          // 3 toys:     id level name gold dina duration
        "bsuiis",          // 4 worms:    id level name gold dina duration
        "bsubiis",         // 5 fertilizers: id level name tier gold dina duration
        "buu",             // 6 special items: id name text
        "suiis" };         // 7 avatars:  id name gold dina level
    static final String[] typeName = new String[8];
    static final int[] typeVersion = new int[8];
    static final List<List<String[]>> catalogue = new ArrayList<>();
    static final Map<String, Account> accounts = new LinkedHashMap<>();   // by lower-case name
    static final Map<Integer, Room> rooms = new TreeMap<>();
    static String announceTitle = "", announceText = "", adminText = "";
    static final Map<Integer, String> NAMES = new HashMap<>();
    static {
        String[] n = { "-2 login", "-3 profile", "-4 item types", "-43 catalogue request", "-5 catalogue",
            "-7 garden", "-64 harvest all", "-65 water all", "-66 collect money", "-16 place pot",
            "-17 remove plant", "-18 plant seed", "-60 gift", "-63 sell", "-67 feature", "-52 player page",
            "-58 message", "-55 note", "-44 info", "-59 message result", "-39 friends", "-36 mails", "-40 quests",
            "-8 quest list", "-41 counter", "-35 find players", "-6 player list", "-32 add friend",
            "-30 friend answer", "-50 text", "-45 announcement", "-38 admin chat", "-61 notice",
            "-62 gift of the day", "1 rooms", "2 tables", "3 table", "4 leave", "5 bet/start", "6 ready", "7 start",
            "8 kick", "9 chat", "11 player joined", "18 move", "19 turn passed", "21 move refused", "22 reward" };
        for (String e : n) NAMES.put(Integer.parseInt(e.substring(0, e.indexOf(' '))), e);
    }

    static String name(int code) { return NAMES.getOrDefault(code, String.valueOf(code)); }
    static int sessionCount;

    // ---------------------------------------------------------------- state

    static final class Account {
        int id, gold, dina, coins, level;
        String name, password, title, status, motto, note = "";
        final Pot[] pots = new Pot[SLOTS];
        final List<int[]> animals = new ArrayList<>();            // {animal id, hungry 0/1}
        final List<Integer> toys = new ArrayList<>();
        final Map<Integer, Integer> items = new LinkedHashMap<>(); // (type << 16 | id) -> count
        final List<String> friends = new ArrayList<>();
        final List<String[]> mails = new ArrayList<>();            // {from, text, date}
        int unread;                                                // mails received since the last -36
        final List<String[]> quests = new ArrayList<>();           // {status, title, reward, text, rType, rId, rCount}
        long lastSeen = System.currentTimeMillis();
        Session session;                                           // null while offline

        int count(int type, int id) { return items.getOrDefault(type << 16 | id & 0xFFFF, 0); }
        void add(int type, int id, int n) { items.merge(type << 16 | id & 0xFFFF, n, Integer::sum); }
    }

    /** A pot in a garden slot; flower -1 means an empty pot. Times in minutes since planting. */
    static final class Pot {
        int potId, flower = -1, collected;   // collected: bloom minutes whose money was picked up
        long planted;
        boolean watered;

        int elapsed() { return (int) Math.min(Short.MAX_VALUE, (System.currentTimeMillis() - planted) / MINUTE); }
        int total() { return num(flowerRow(flower), 6); }
        boolean ripe() { int e = elapsed(); return flower != -1 && e >= total() && e < total() + 2880; }
        boolean withered() { return flower != -1 && elapsed() >= total() + 2880; }

        /** Money drops not yet collected: one per harvestInterval minutes of the bloom half. */
        int drops() {
            if (flower == -1 || withered()) return 0;
            int interval = Math.max(1, num(flowerRow(flower), 11));
            int from = Math.max(total() / 2, collected), to = Math.min(elapsed(), total());
            return to > from ? (to - from) / interval : 0;
        }
    }

    static final class Room {
        int number;
        String name;
        Table[] tables;
        int players() { int n = 0; for (Table t : tables) n += t.seated(); return n; }
    }

    /** A two-seat board table: seat 0 is the human, seat 1 the server's player (the bot). */
    static final class Table {
        int room, number, bet, botId, host;             // host: the id message 3 names; it moves first
        String password = "";
        Session human;
        boolean botSeated, botReady, playing, humanTurn;
        int[][] board = new int[SIZE][SIZE];          // 0 empty, 1 human, 2 bot
        ScheduledFuture<?> timeout;
        int seated() { return (human != null ? 1 : 0) + (botSeated ? 1 : 0); }
    }

    // ---------------------------------------------------------------- wire helpers

    /** Payload builder with the DataOutput encodings the client reads. */
    static final class W {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(buf);
        W b(int v) { try { out.writeByte(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        W s(int v) { try { out.writeShort(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        W i(int v) { try { out.writeInt(v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        W z(boolean v) { return b(v ? 1 : 0); }
        W u(String v) { try { out.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new UncheckedIOException(e); } return this; }
        byte[] bytes() { return buf.toByteArray(); }
    }

    static int num(String[] row, int i) { return Integer.parseInt(row[i].trim()); }

    static String[] row(int type, int id) {
        for (String[] r : catalogue.get(type)) if (num(r, 0) == id) return r;
        return null;
    }

    static String[] flowerRow(int id) { return row(0, id); }

    static String itemName(int type, int id) {
        String[] r = row(type, id);
        return r == null ? "?" : r[LAYOUT[type].indexOf('u')];
    }

    /** Gold price of a catalogue entry (its values[0], the first int of the layout). */
    static int price(int type, int id) {
        String[] r = row(type, id);
        int at = LAYOUT[type].indexOf('i');
        return r == null || at < 0 ? 0 : num(r, at);
    }

    static Account byName(String name) { return name == null ? null : accounts.get(name.trim().toLowerCase()); }

    static Account byId(int id) {
        for (Account a : accounts.values()) if (a.id == id) return a;
        return null;
    }

    // ---------------------------------------------------------------- one client

    static final class Session implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        final byte[] key = new byte[8 + RANDOM.nextInt(9)];
        int readPos, sendPos;
        final String tag;
        Account acc;
        Table table;
        boolean greeted;
        int requestCount;                                          // -58 requests of this session
        int[] gift;                                                // {type, id} given by -62 this login

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            this.out = new BufferedOutputStream(socket.getOutputStream());
            this.tag = "#" + (++sessionCount);
            RANDOM.nextBytes(key);
        }

        String who() { return acc == null ? tag : tag + " " + acc.name; }

        byte dec(byte b) { byte r = (byte) (b ^ key[readPos]); readPos = (readPos + 1) % key.length; return r; }

        public void run() {
            try {
                byte[] raw = new byte[key.length];                 // key frame, in clear
                raw[0] = key[0];
                for (int i = 1; i < key.length; i++) raw[i] = (byte) (key[i] ^ key[i - 1]);
                byte[] kf = new byte[3 + 1 + raw.length];
                kf[0] = -27; kf[2] = (byte) (1 + raw.length); kf[3] = (byte) raw.length;
                System.arraycopy(raw, 0, kf, 4, raw.length);
                synchronized (this) { out.write(kf); out.flush(); }
                log("-> -27 key (" + key.length + " bytes)");
                while (true) {
                    int code = dec(in.readByte());
                    int len = (dec(in.readByte()) & 0xFF) << 8 | dec(in.readByte()) & 0xFF;
                    byte[] payload = new byte[len];
                    in.readFully(payload);
                    for (int i = 0; i < len; i++) payload[i] = dec(payload[i]);
                    log("<- " + name(code) + " (" + len + " bytes)");
                    synchronized (LOCK) {
                        try {
                            handle(code, new DataInputStream(new ByteArrayInputStream(payload)));
                        } catch (EOFException e) {
                            log("   request " + code + " too short, ignored");
                        }
                    }
                }
            } catch (IOException e) {
                log("closed");
            } finally {
                try { socket.close(); } catch (IOException e) { }
                synchronized (LOCK) {
                    if (table != null) leaveTable(this);
                    if (acc != null && acc.session == this) { acc.session = null; acc.lastSeen = System.currentTimeMillis(); }
                }
            }
        }

        void log(String s) { System.out.println("[" + who() + "] " + s); }

        /** One encoded frame. */
        synchronized void send(int code, W w) {
            byte[] p = w.bytes();
            byte[] f = new byte[3 + p.length];
            f[0] = (byte) code; f[1] = (byte) (p.length >> 8); f[2] = (byte) p.length;
            System.arraycopy(p, 0, f, 3, p.length);
            for (int i = 0; i < f.length; i++) { f[i] ^= key[sendPos]; sendPos = (sendPos + 1) % key.length; }
            try { out.write(f); out.flush(); } catch (IOException e) { log("send failed: " + e.getMessage()); return; }
            log("-> " + name(code) + " (" + p.length + " bytes)");
        }

        void text(String s) { send(-50, new W().u(s)); }

        void handle(int code, DataInputStream d) throws IOException {
            if (acc == null && code != -2) { log("   not logged in, ignored"); return; }
            switch (code) {
                case -2 -> login(d.readUTF(), d.readUTF());
                case -4 -> {                                   // item types and versions
                    W w = new W().b(8);
                    for (int t = 0; t < 8; t++) w.b(t).u(typeName[t]).i(typeVersion[t]);
                    send(-4, w);
                }
                case -43 -> {                                  // one stale catalogue, answered as -5
                    int t = d.readByte();
                    if (t < 0 || t > 7) { log("   unknown catalogue " + t); return; }
                    send(-5, catalogueReply(t));
                }
                case -7 -> garden(d.readInt());
                case -64 -> harvestAll();
                case -65 -> waterAll();
                case -66 -> collectAll();
                case -16 -> placePot(d.readShort(), d.readShort());
                case -18 -> plantSeed(d.readShort(), d.readShort());
                case -17 -> removePlant(d.readShort(), d.readShort());
                case -60 -> gift(d.readUTF(), d.readShort(), d.readShort(), d.readShort());
                case -63 -> sell(d.readShort(), d.readShort(), d.readShort());
                case -67 -> {                                  // feature: 0 own garden, 1 reset, 2 board game
                    int f = d.readByte();
                    send(-67, new W().b(f));
                }
                case -52 -> playerPage(d.readShort());
                case -58 -> sendMail(d.readUTF(), d.readShort(), d.readUTF(), d.readUTF());
                case -62 -> dailyGift();
                case -55 -> {                                  // note: account id, token, text
                    d.readUTF(); d.readUTF();
                    acc.note = d.readUTF();
                    send(-55, new W().u("Ghi chú").u("Đã lưu: " + acc.note));
                }
                case -44 -> send(-44, new W().u("Thông tin").u(info()));
                case -39 -> {
                    W w = new W().s(acc.friends.size());
                    for (String f : acc.friends) w.u(f);
                    send(-39, w);
                }
                case -36 -> {
                    W w = new W();
                    for (String[] m : acc.mails) w.u(m[0]).u(m[1]).u(m[2]);
                    send(-36, w);
                    acc.unread = 0;
                }
                case -40 -> quests40();
                case -8 -> quests8();
                case -41 -> {                                  // counter: players online, all players
                    int online = 0;
                    for (Account a : accounts.values()) if (a.session != null) online++;
                    send(-41, new W().s(0).i(online).i(accounts.size()));
                }
                case -35 -> findPlayers(d);
                case -6 -> {
                    W w = new W().s(accounts.size());
                    for (Account a : accounts.values())
                        money(w.i(a.id).u(a.name), a).z(a.session != null).i(1).i(minutesAway(a)).u(a.status);
                    send(-6, w);
                }
                case -32 -> friend(d.readInt(), true, -32);
                case -30 -> friend(d.readInt(), d.readBoolean(), -30);
                case 1 -> roomList();
                case 2 -> tableList(d.readShort());
                case 3 -> joinTable(d.readShort(), d.readShort(), d.readUTF());
                case 4 -> { d.readShort(); d.readShort(); if (table != null) leaveTable(this); }
                case 5 -> { d.readShort(); d.readShort(); startGame(d.readInt()); }
                case 6 -> { d.readShort(); d.readShort(); ready(d.readBoolean()); }
                case 7 -> { d.readShort(); d.readShort(); startGame(table == null ? 0 : table.bet); }
                case 8 -> { d.readShort(); d.readShort(); kick(d.readInt()); }
                case 9 -> { d.readShort(); d.readShort(); chat(d.readUTF()); }
                case 18 -> { d.readShort(); d.readShort(); humanMove(d.readShort(), d.readShort()); }
                default -> log("   unknown code " + code + ", ignored");
            }
        }

        // ------------------------------------------------------------ login, catalogues, garden

        void login(String name, String password) {
            Account a = byName(name);
            if (a == null || !a.password.equals(password)) {
                send(-2, new W().u("Đăng nhập").u(a == null ? "Tài khoản không tồn tại" : "Sai mật khẩu"));
                return;
            }
            acc = a;
            gift = null;
            if (a.session != null && a.session != this) a.session.log("replaced by a new login");
            a.session = this;
            // -3 profile: id, name, coins, (short), gold, dina, slot+1, title, nickname, signature,
            // level, bio, status, motto, rank
            send(-3, new W().i(a.id).u(a.name).i(a.coins).s(0).i(a.gold).i(a.dina).i(0)
                    .u(a.title).u(a.name).u(a.motto).i(a.level).u(a.note).u(a.status).u(a.motto).b(0));
        }

        W catalogueReply(int t) {
            List<String[]> rows = catalogue.get(t);
            W w = new W().b(t).s(rows.size());
            for (String[] r : rows) {
                String lay = LAYOUT[t];
                for (int k = 0; k < lay.length(); k++) {
                    switch (lay.charAt(k)) {
                        case 'b' -> w.b(num(r, k));
                        case 's' -> w.s(num(r, k));
                        case 'i' -> w.i(num(r, k));
                        default -> w.u(r[k]);
                    }
                }
                if (t == 2) w.b(0);                            // animals: no extra groups
            }
            return w;
        }

        /** -7: player id, pots, animals, toys, and the inventory only for the own garden. */
        void garden(int playerId) {
            Account a = byId(playerId);
            W w = new W().i(playerId);
            if (a == null) {
                w.s(0).s(0).s(0);
            } else {
                w.s(SLOTS);
                for (Pot p : a.pots) {
                    if (p == null) { w.s(-1); continue; }
                    w.s(p.potId).s(p.flower);
                    if (p.flower != -1)
                        w.s(p.elapsed()).i(p.drops()).i(0).b(p.watered ? 1 : 0).b(p.watered || p.withered() ? 0 : 1);
                }
                w.s(a.animals.size());
                for (int[] an : a.animals) w.s(an[0]).b(0).z(an[1] == 1);
                w.s(SLOTS - 6);
                for (int k = 0; k < SLOTS - 6; k++) w.s(k < a.toys.size() ? a.toys.get(k) : -1);
                if (a == acc) {
                    List<int[]> inv = new ArrayList<>();
                    a.items.forEach((key, n) -> { if (n > 0) inv.add(new int[] { key >> 16, key & 0xFFFF, n }); });
                    w.s(inv.size());
                    for (int[] e : inv) w.b(e[0]).s((short) e[1]).s(e[2]);
                }
            }
            send(-7, w);
            if (a == acc && !greeted) {                        // notices after the first own garden
                greeted = true;
                send(-45, new W().u(announceText).u(announceTitle));
                send(-38, new W().u(adminText));
                int ripe = 0;
                for (Pot p : a.pots) if (p != null && p.ripe()) ripe++;
                if (ripe > 0) send(-61, new W().u("Có " + ripe + " cây đã đến kỳ thu hoạch").b(2).i(ripe).i(0));
            }
        }

        /**
         * -64/-65/-66 reply: error flag, then the Dina the client credits (addMoney(amount, 1)).
         * Each action costs 1 Dina and pays its reward in Dina, so amount = reward - 1, the net
         * change the server applies (the client drops a negative amount).
         */
        void dinaReply(int code, int reward) {
            if (acc.dina < 1) { send(code, new W().z(true)); return; }
            acc.dina += reward - 1;
            send(code, new W().z(false).i(reward - 1));
        }

        void harvestAll() {                                   // ripe plants go to the inventory
            if (acc.dina < 1) { dinaReply(-64, 0); return; }
            int n = 0;
            for (Pot p : acc.pots) {
                if (p != null && p.ripe()) { acc.add(0, p.flower, 1); p.flower = -1; p.watered = false; n++; }
            }
            dinaReply(-64, n);                                 // 1 Dina per plant harvested
        }

        void waterAll() {
            if (acc.dina < 1) { dinaReply(-65, 0); return; }
            for (Pot p : acc.pots) if (p != null && p.flower != -1 && !p.withered()) p.watered = true;
            dinaReply(-65, 0);
        }

        void collectAll() {                                   // money drops of blooming plants
            if (acc.dina < 1) { dinaReply(-66, 0); return; }
            int n = 0;
            for (Pot p : acc.pots) {
                if (p == null || p.flower == -1) continue;
                n += p.drops();
                p.collected = Math.min(p.elapsed(), p.total());
            }
            dinaReply(-66, n);                                 // 1 Dina per drop
        }

        /** -16 (slot, pot id) -> -16 (slot, pot id) placed, or (slot, -1) refused plus a -50 text. */
        void placePot(int slot, int potId) {
            String why = slot < 0 || slot >= SLOTS ? "Ô không hợp lệ"
                    : acc.pots[slot] != null ? "Ô này đã có chậu"
                    : acc.count(1, potId) < 1 ? "Bạn không có chậu này" : null;
            if (why != null) { send(-16, new W().s(slot).s(-1)); text(why); return; }
            Pot p = new Pot();
            p.potId = potId;
            acc.pots[slot] = p;
            acc.add(1, potId, -1);
            send(-16, new W().s(slot).s(potId));
        }

        /** -18 (slot, flower id) -> -18 (slot, flower id) planted, or (slot, -1) refused plus -50. */
        void plantSeed(int slot, int flower) {
            Pot p = slot >= 0 && slot < SLOTS ? acc.pots[slot] : null;
            String why = p == null ? "Chưa có chậu ở ô này"
                    : p.flower != -1 ? "Chậu đã có cây"
                    : flowerRow(flower) == null || acc.count(0, flower) < 1 ? "Bạn không có hạt giống này" : null;
            if (why != null) { send(-18, new W().s(slot).s(-1)); text(why); return; }
            p.flower = flower;
            p.planted = System.currentTimeMillis();
            p.collected = 0;
            p.watered = false;
            acc.add(0, flower, -1);
            send(-18, new W().s(slot).s(flower));
        }

        /** -17 (slot, -1) -> -17 (slot, removed flower id or -1, pot id or -1). */
        void removePlant(int slot, int unused) {
            Pot p = slot >= 0 && slot < SLOTS ? acc.pots[slot] : null;
            int removed = p == null ? -1 : p.flower;
            if (p != null) { p.flower = -1; p.watered = false; }
            send(-17, new W().s(slot).s(removed).s(p == null ? -1 : p.potId));
        }

        // ------------------------------------------------------------ inventory

        /**
         * -60 (recipient, category, item id, quantity) -> -60 (int quantity given, short category,
         * short item id, int count left). A refusal gives quantity 0 and a -50 text; an online
         * recipient gets a -61 notice.
         */
        void gift(String to, int category, int id, int qty) {
            Account r = byName(to);
            String why = r == null ? "Không tìm thấy người chơi " + to
                    : r == acc ? "Bạn không thể tặng quà cho chính mình"
                    : category == 2 || category == 6 ? "Vật phẩm này không thể tặng"
                    : qty <= 0 || acc.count(category, id) < qty ? "Bạn không đủ vật phẩm để tặng" : null;
            if (why != null) {
                send(-60, new W().i(0).s(category).s(id).i(acc.count(category, id)));
                text(why);
                return;
            }
            acc.add(category, id, -qty);
            r.add(category, id, qty);
            send(-60, new W().i(qty).s(category).s(id).i(acc.count(category, id)));
            if (r.session != null)
                r.session.send(-61, new W().u(acc.name + " tặng bạn " + qty + " " + itemName(category, id)).b(1).i(category).i(qty));
        }

        /**
         * -63 (category, item id, quantity) -> -63 (short ok 1/0, short category, short item id,
         * short quantity sold, int Gold received = catalogue Gold price x quantity). Refusals add -50.
         */
        void sell(int category, int id, int qty) {
            boolean ok = category >= 0 && category < 8 && qty > 0 && acc.count(category, id) >= qty;
            int gold = ok ? price(category, id) * qty : 0;
            if (ok) { acc.add(category, id, -qty); acc.gold += gold; }
            send(-63, new W().s(ok ? 1 : 0).s(category).s(id).s(ok ? qty : 0).i(gold));
            if (!ok) text("Bạn không đủ vật phẩm để bán");
        }

        // ------------------------------------------------------------ players, mail, notes

        W money(W w, Account a) { return w.i(a.coins).i(a.gold).i(a.dina); }

        int minutesAway(Account a) {
            return a.session != null ? 0 : (int) ((System.currentTimeMillis() - a.lastSeen) / MINUTE);
        }

        void playerPage(int page) {
            List<Account> all = new ArrayList<>(accounts.values());
            int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
            int from = Math.max(0, Math.min(page, pages - 1)) * PAGE, to = Math.min(all.size(), from + PAGE);
            W w = new W().s(pages).s(to - from);
            for (Account a : all.subList(from, to))
                money(w.i(a.id).u(a.name), a).i(1).z(a.session != null).u(a.status).i(minutesAway(a));
            send(-52, w);
        }

        /** -35 find: type 0 name contains text, 1 id, 2 level, 3 online only. Entries carry active=true. */
        void findPlayers(DataInputStream d) throws IOException {
            int type = d.readByte();
            String name = type == 0 ? d.readUTF().toLowerCase() : null;
            int v = type == 1 || type == 2 ? d.readInt() : type == 3 ? d.readByte() : 0;
            List<Account> found = new ArrayList<>();
            for (Account a : accounts.values()) {
                if (type == 0 ? a.name.toLowerCase().contains(name) : type == 1 ? a.id == v
                        : type == 2 ? a.level == v : type == 3 && a.session != null) found.add(a);
            }
            W w = new W().s(found.size());
            for (Account a : found) money(w.i(a.id).u(a.name), a).z(true).i(1);
            send(-35, w);
        }

        /** -32 add friend / -30 accept(true) or drop(false): reply the player's data. */
        void friend(int id, boolean add, int code) {
            Account a = byId(id);
            if (a == null || a == acc) { text("Không tìm thấy người chơi"); return; }
            acc.friends.remove(a.name);
            if (add) acc.friends.add(a.name);
            W w = money(new W().i(a.id).u(a.name), a);
            send(code, code == -30 ? w.z(add) : w);
        }

        /**
         * -58 (sender, id, recipient name, text): a mail for the recipient. -59 (action, recipient
         * id, request number, ...) tells the result: 0 sent to an online recipient + his mail count,
         * 1 refused + reason code 1 and text, 2 kept for an offline recipient + his unread count.
         */
        void sendMail(String sender, int id, String to, String body) {
            Account r = byName(to);
            if (r == null) r = byId(id);
            int number = ++requestCount;
            if (r == null) {
                log("   no recipient " + to);
                send(-59, new W().b(1).i(id).i(number).i(1).u("Không tìm thấy người nhận " + to));
                return;
            }
            r.mails.add(new String[] { acc.name, body, new java.text.SimpleDateFormat("dd/MM HH:mm").format(new Date()) });
            r.unread++;
            log("   mail to " + r.name + (r.session != null ? " (online)" : " (offline)"));
            W w = new W().b(r.session != null ? 0 : 2).i(r.id).i(number);
            send(-59, r.session != null ? w.i(r.mails.size()) : w.i(r.unread));
            if (r.session != null && r != acc) r.session.send(-61, new W().u("Bạn có thư mới từ " + acc.name).b(0).i(acc.id).i(0));
        }

        /** -62: the first ask of a login gives one random catalogue item; later asks give 0. */
        void dailyGift() {
            if (gift != null) {
                send(-62, new W().b(gift[0]).s(gift[1]).s(0).u("Bạn đã nhận quà rồi, hãy quay lại lần sau"));
                return;
            }
            List<int[]> all = new ArrayList<>();
            for (int t : new int[] { 0, 1, 3, 4, 5 }) for (String[] r : catalogue.get(t)) all.add(new int[] { t, num(r, 0) });
            gift = all.get(RANDOM.nextInt(all.size()));
            acc.add(gift[0], gift[1], 1);
            log("   gift " + gift[0] + "/" + gift[1]);
            send(-62, new W().b(gift[0]).s(gift[1]).s(1).u("Bạn nhận được 1 " + itemName(gift[0], gift[1])));
        }

        String info() {
            int pots = 0, plants = 0;
            for (Pot p : acc.pots) if (p != null) { pots++; if (p.flower != -1) plants++; }
            return "Tên: " + acc.name + "\nGold: " + acc.gold + "  Dina: " + acc.dina + "\nCấp: " + acc.level
                    + "\nChậu: " + pots + "  Cây: " + plants + "\nBạn bè: " + acc.friends.size() + "  Thư: " + acc.mails.size();
        }

        W questItems(W w) {
            w.s(acc.quests.size());
            for (String[] q : acc.quests) w.b(Integer.parseInt(q[4])).s(Integer.parseInt(q[5])).s(Integer.parseInt(q[6]));
            return w;
        }

        void quest(W w, String[] q) { w.b(Integer.parseInt(q[0])).u(q[1]).s(Integer.parseInt(q[2])).u(q[3]); }

        int questsDone() { int n = 0; for (String[] q : acc.quests) if (q[0].equals("1")) n++; return n; }

        /** -40: index (-1 = none), gold, dina, level, coins, quests done, reward items, quests, 5. */
        void quests40() {
            if (acc.quests.isEmpty()) { send(-40, new W().b(-1)); return; }
            W w = questItems(new W().b(0).i(acc.gold).i(acc.dina).i(acc.level).i(acc.coins).i(questsDone()));
            w.z(true).s(acc.quests.size());
            for (String[] q : acc.quests) quest(w, q);
            send(-40, w.i(5));
        }

        /** -8: quest count, quests done, level, 0, reward items, byte count, quests. */
        void quests8() {
            W w = questItems(new W().s(acc.quests.size()).s(questsDone()).s(acc.level).s(0));
            w.b(acc.quests.size());
            for (String[] q : acc.quests) quest(w, q);
            send(-8, w);
        }

        // ------------------------------------------------------------ lobby and board game

        void roomList() {
            W w = new W();
            for (Room r : rooms.values()) {
                int max = r.tables.length * 2, n = r.players();
                w.b(r.number).b(n).b(max).b(0).u(r.name).b(n >= max ? 1 : 0);
            }
            send(1, w);
        }

        void tableList(int room) {
            Room r = rooms.get(room);
            if (r == null) { text("Phòng không tồn tại"); return; }
            W w = new W().b(room);
            for (Table t : r.tables) w.b(t.number).b(t.seated()).b(2).z(t.playing).z(!t.password.isEmpty()).i(t.bet);
            send(2, w);
        }

        /** A seat as 3 and 11 carry it: id, nickname, Gold, short tier, int level (3 adds ready). */
        W seat(W w, int id, String name, int gold, int level) {
            return w.i(id).u(name).i(gold).s(level).i(level);
        }

        /** 3 (room, table, password) -> 3 (room, table, host id, bet, seats); then the bot sits (11, 6). */
        void joinTable(int room, int number, String password) {
            Room r = rooms.get(room);
            Table t = r == null || number < 1 || number > r.tables.length ? null : r.tables[number - 1];
            String why = t == null ? "Bàn không tồn tại"
                    : t.human != null && t.human != this ? "Bàn đã đầy"
                    : !t.password.isEmpty() && !t.password.equals(password) ? "Sai mật khẩu" : null;
            if (why != null) { text(why); return; }
            if (table != null && table != t) leaveTable(this);
            table = t;
            t.human = this;
            t.botId = 900000 + room * 100 + number;
            t.host = acc.id;
            W w = seat(new W().b(room).b(number).i(t.host).i(t.bet), acc.id, acc.name, acc.gold, acc.level).z(false);
            send(3, w.i(-1));
            seatBot(t, 300);
        }

        void seatBot(Table t, long delay) {
            TIMER.schedule(() -> {
                synchronized (LOCK) {
                    if (t.human != this || t.botSeated) return;
                    t.botSeated = true;
                    t.botReady = true;
                    send(11, seat(new W().b(1), t.botId, "Máy", 100000, 1));
                    send(6, new W().i(t.botId).z(true));
                }
            }, delay, TimeUnit.MILLISECONDS);
        }

        void ready(boolean flag) {
            if (table == null) return;
            send(6, new W().i(acc.id).z(flag));
        }

        /** 5 (room, table, bet) or 7: the host starts a round -> 5 (room, table, bet); the host moves first. */
        void startGame(int bet) {
            Table t = table;
            String why = t == null ? "Bạn chưa vào bàn"
                    : t.playing ? "Ván đang chơi"
                    : !t.botSeated || !t.botReady ? "Chưa đủ người sẵn sàng"
                    : bet < 0 || bet > acc.gold ? "Tiền cược không hợp lệ" : null;
            if (why != null) { text(why); return; }
            t.bet = bet;
            t.playing = true;
            t.board = new int[SIZE][SIZE];
            t.humanTurn = t.host == acc.id;
            send(5, new W().b(t.room).b(t.number).i(bet));
            if (t.humanTurn) armTimeout(t); else botTurn(t);
        }

        void armTimeout(Table t) {
            if (t.timeout != null) t.timeout.cancel(false);
            t.timeout = TIMER.schedule(() -> {
                synchronized (LOCK) {
                    if (!t.playing || !t.humanTurn || t.human != this) return;
                    log("   turn timed out");
                    send(19, new W().b(t.room).b(t.number));      // turn passes to the bot
                    t.humanTurn = false;
                    botTurn(t);
                }
            }, TURN_SECONDS, TimeUnit.SECONDS);
        }

        /** 18 (room, table, row, col) -> 18 (room, table, mover, won, 3 pairs) or 21 refusal. */
        void humanMove(int row, int col) {
            Table t = table;
            String why = t == null || !t.playing ? "Ván chưa bắt đầu"
                    : !t.humanTurn ? "Chưa đến lượt bạn"
                    : row < 0 || col < 0 || row >= SIZE || col >= SIZE ? "Ô không hợp lệ"
                    : t.board[row][col] != 0 ? "Ô này đã có quân" : null;
            if (why != null) {
                int r = t == null ? 0 : t.room, n = t == null ? 0 : t.number;
                send(21, new W().b(r).b(n).z(false).b(row).b(col).b(0).u(why));
                return;
            }
            if (t.timeout != null) t.timeout.cancel(false);
            t.board[row][col] = 1;
            t.humanTurn = false;
            if (move(t, acc.id, row, col, fives(t.board, row, col))) return;
            botTurn(t);
        }

        void botTurn(Table t) {
            TIMER.schedule(() -> {
                synchronized (LOCK) {
                    if (!t.playing || t.humanTurn || t.human != this) return;
                    int[] m = bestMove(t.board);
                    t.board[m[0]][m[1]] = 2;
                    t.humanTurn = true;
                    if (!move(t, t.botId, m[0], m[1], fives(t.board, m[0], m[1]))) armTimeout(t);
                }
            }, 700, TimeUnit.MILLISECONDS);
        }

        /** Sends one placed mark; on a win the human's reward or loss (22) goes first, then the winning 18. */
        boolean move(Table t, int mover, int row, int col, boolean won) {
            boolean full = true;
            for (int[] line : t.board) for (int c : line) if (c == 0) full = false;
            if (won) {
                int points = mover == acc.id ? t.bet * 9 / 10 : -t.bet;
                send(22, new W().b(t.room).b(t.number).i(acc.id).i(points).u("Máy"));
                acc.gold += points;
            }
            send(18, new W().b(t.room).b(t.number).i(mover).z(won).b(row).b(col).b(-1).b(-1).b(-1).b(-1));
            if (won || full) {
                t.playing = false;
                if (t.timeout != null) t.timeout.cancel(false);
                if (!won) send(19, new W().b(t.room).b(t.number));   // full board: round over, no winner
                t.botReady = false;
                TIMER.schedule(() -> {                              // the bot gets ready again
                    synchronized (LOCK) {
                        if (t.human != this || !t.botSeated || t.playing) return;
                        t.botReady = true;
                        send(6, new W().i(t.botId).z(true));
                    }
                }, 1500, TimeUnit.MILLISECONDS);
                return true;
            }
            return false;
        }

        void kick(int id) {
            Table t = table;
            if (t == null || id != t.botId || !t.botSeated) { text("Không thể kick người chơi này"); return; }
            if (t.playing) { text("Không thể kick khi đang chơi"); return; }
            t.botSeated = false;
            t.botReady = false;
            send(8, new W().b(t.room).b(t.number).i(id));
            seatBot(t, 3000);                                  // another bot takes the seat
        }

        void chat(String line) {
            if (table != null) send(9, new W().b(table.room).b(table.number).i(acc.id).u(line));
        }
    }

    /** 4: the human leaves (a running round is lost); the table is emptied, bot included. */
    static void leaveTable(Session s) {
        Table t = s.table;
        s.table = null;
        if (t == null || t.human != s) return;
        if (t.playing && s.acc != null) s.acc.gold -= t.bet;
        if (t.timeout != null) t.timeout.cancel(false);
        if (!s.socket.isClosed() && s.acc != null) s.send(4, new W().i(s.acc.id).i(t.botSeated ? t.botId : -1));
        t.human = null;
        t.botSeated = t.botReady = t.playing = false;
        t.bet = 0;
    }

    // ---------------------------------------------------------------- board rules and the bot

    static final int[][] DIRS = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };

    static int run(int[][] b, int r, int c, int dr, int dc, int who) {
        int n = 0;
        for (r += dr, c += dc; r >= 0 && c >= 0 && r < SIZE && c < SIZE && b[r][c] == who; r += dr, c += dc) n++;
        return n;
    }

    static boolean fives(int[][] b, int r, int c) {
        for (int[] d : DIRS) if (1 + run(b, r, c, d[0], d[1], b[r][c]) + run(b, r, c, -d[0], -d[1], b[r][c]) >= 5) return true;
        return false;
    }

    /** Scores each empty cell next to a stone by the lines it would make for the bot and block. */
    static int[] bestMove(int[][] b) {
        int[] weight = { 0, 1, 8, 60, 600, 100000 };
        int best = -1, br = SIZE / 2, bc = SIZE / 2;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (b[r][c] != 0 || !near(b, r, c)) continue;
                int score = 0;
                for (int[] d : DIRS) {
                    int mine = Math.min(5, 1 + run(b, r, c, d[0], d[1], 2) + run(b, r, c, -d[0], -d[1], 2));
                    int his = Math.min(5, 1 + run(b, r, c, d[0], d[1], 1) + run(b, r, c, -d[0], -d[1], 1));
                    score += weight[mine] * 11 / 10 + weight[his];
                }
                if (score > best) { best = score; br = r; bc = c; }
            }
        }
        return new int[] { br, bc };
    }

    static boolean near(int[][] b, int r, int c) {
        for (int i = Math.max(0, r - 2); i <= Math.min(SIZE - 1, r + 2); i++)
            for (int j = Math.max(0, c - 2); j <= Math.min(SIZE - 1, c + 2); j++)
                if (b[i][j] != 0) return true;
        return false;
    }

    // ---------------------------------------------------------------- data file and main

    static void load(Path file) throws IOException {
        for (int t = 0; t < 8; t++) catalogue.add(new ArrayList<>());
        String[] cats = { "flower", "pot", "animal", "toy", "worm", "fertilizer", "special", "avatar" };
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            int cat = Arrays.asList(cats).indexOf(f[0]);
            if (cat >= 0) { catalogue.get(cat).add(Arrays.copyOfRange(f, 1, f.length)); continue; }
            Account a = f.length > 1 ? byName(f[1]) : null;
            switch (f[0]) {
                case "type" -> { typeName[num(f, 1)] = f[2]; typeVersion[num(f, 1)] = num(f, 3); }
                case "account" -> {
                    Account n = new Account();
                    n.id = num(f, 1); n.name = f[2]; n.password = f[3]; n.gold = num(f, 4); n.dina = num(f, 5);
                    n.coins = num(f, 6); n.level = num(f, 7); n.title = f[8]; n.status = f[9]; n.motto = f[10];
                    accounts.put(n.name.toLowerCase(), n);
                }
                case "garden" -> {
                    Pot p = new Pot();
                    p.potId = num(f, 3); p.flower = num(f, 4);
                    p.planted = System.currentTimeMillis() - num(f, 5) * MINUTE;
                    p.watered = f[6].equals("1");
                    a.pots[num(f, 2)] = p;
                }
                case "pet" -> a.animals.add(new int[] { num(f, 2), num(f, 3) });
                case "yardtoy" -> a.toys.add(num(f, 2));
                case "item" -> a.add(num(f, 2), num(f, 3), num(f, 4));
                case "friend" -> a.friends.add(f[2]);
                case "mail" -> a.mails.add(new String[] { f[2], f[3], f[4] });
                case "quest" -> a.quests.add(Arrays.copyOfRange(f, 2, 9));
                case "room" -> {
                    Room r = new Room();
                    r.number = num(f, 1); r.name = f[2]; r.tables = new Table[num(f, 3)];
                    for (int i = 0; i < r.tables.length; i++) { r.tables[i] = new Table(); r.tables[i].room = r.number; r.tables[i].number = i + 1; }
                    rooms.put(r.number, r);
                }
                case "lock" -> rooms.get(num(f, 1)).tables[num(f, 2) - 1].password = f[3];
                case "announce" -> { announceTitle = f[1]; announceText = f[2]; }
                case "admin" -> adminText = f[1];
                default -> System.out.println("data.txt: unknown line " + line);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data.txt");
        load(data);
        System.out.println("Stand-in game server on 127.0.0.1:" + port + " with " + accounts.size()
                + " accounts from " + data);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                Socket s = server.accept();
                Session session;
                synchronized (LOCK) { session = new Session(s); }
                session.log("connected from port " + s.getPort());
                new Thread(session).start();
            }
        }
    }
}
