/*
 * Stand-in for the game server (the real one is not rebuilt). A plain Java program, run
 * without a build step:
 *
 *     java stubs/server/GameServer.java <port> <script> [<script> ...]
 *
 * It listens on 127.0.0.1:<port>, reads the client's frames exactly as the client's sender
 * (app.ui.PingTask) writes them, prints every packet it receives (type and bytes) and answers
 * from the script: on a packet of type T it sends the packets the script lists for T.
 *
 * The wire, both ways (app.ui.PingTask writes it, app.ui.MessageReader reads it):
 *   - right after connecting the client writes its session key: 8 bytes, a big-endian long.
 *     Both sides TEA-code version 1 bodies with the key made from it (app.ui.TeaCipher).
 *   - then frames: int length (= 1 + body length), byte version (0 plain, 1 TEA-coded), body.
 *     The plain body is the packet: byte type, then its fields (DataOutputStream encoding).
 *     In the card/board game portal the client sends every packet as type 40 followed by a
 *     short inner type (app.ui.Packet.toBytes); that shows here as type 40.
 *
 * Script: a text file, one item per line; blank lines and lines starting with # are skipped.
 *   on <T>               the packets below answer each received packet of type T (-128..127)
 *   on <T> <hex> ...     ... only those whose fields start with these bytes (e.g. a sub-opcode:
 *                        "on 75 02"; an int: "on 61 00 00 00 17")
 *   on <T> else          ... only those that no "on <T> <hex>" block answers
 *   send <U> [plain]     starts a packet of type U; TEA-coded (version 1) unless "plain"
 *   byte <n>             a field of the current packet: writeByte
 *   short <n>            writeShort
 *   int <n>              writeInt
 *   long <n>             writeLong
 *   bool true|false      writeBoolean
 *   utf <text>           writeUTF of the rest of the line (may be empty)
 *   bytes <hex> ...      raw bytes, e.g. "bytes 01 ff 7f"
 * Several "on" blocks may name the same T: their packets are sent in script order. Several
 * scripts may be given (e.g. login.script and a job's script): they are read in that order.
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    /** One packet of the script: type, plain or coded, and its fields already encoded. */
    static final class Reply {
        final int type;
        final boolean plain;
        final ByteArrayOutputStream fields = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(fields);
        final List<String> text = new ArrayList<>();
        /** The bytes the received packet's fields must start with (the "on" line's), or none. */
        byte[] when = new byte[0];
        /** Answers only a packet that no block with bytes answers ("on T else"). */
        boolean otherwise;

        Reply(int type, boolean plain) {
            this.type = type;
            this.plain = plain;
        }

        boolean answers(byte[] received) {
            if (received.length - 1 < when.length) {
                return false;
            }
            for (int i = 0; i < when.length; i++) {
                if (received[1 + i] != when[i]) {
                    return false;
                }
            }
            return true;
        }

        byte[] body() {
            byte[] f = fields.toByteArray();
            byte[] b = new byte[f.length + 1];
            b[0] = (byte) type;
            System.arraycopy(f, 0, b, 1, f.length);
            return b;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/server/GameServer.java <port> <script> [<script> ...]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Map<Integer, List<Reply>> script = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            for (Map.Entry<Integer, List<Reply>> e : readScript(args[i]).entrySet()) {
                script.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).addAll(e.getValue());
            }
        }
        try (ServerSocket server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("GameServer: listening on 127.0.0.1:" + server.getLocalPort() + ", scripts " + String.join(" ", java.util.Arrays.asList(args).subList(1, args.length)));
            while (true) {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket, script));
                t.start();
            }
        }
    }

    static Map<Integer, List<Reply>> readScript(String path) throws IOException {
        Map<Integer, List<Reply>> script = new HashMap<>();
        List<Reply> block = null;
        byte[] when = null;
        boolean otherwise = false;
        Reply current = null;
        int lineNo = 0;
        try (BufferedReader in = new BufferedReader(new FileReader(path, java.nio.charset.StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                lineNo++;
                String s = line.strip();
                if (s.isEmpty() || s.startsWith("#")) {
                    continue;
                }
                int sp = s.indexOf(' ');
                String word = sp < 0 ? s : s.substring(0, sp);
                String rest = sp < 0 ? "" : s.substring(sp + 1);
                try {
                    switch (word) {
                        case "on": {
                            String[] p = rest.trim().split("\\s+");
                            block = script.computeIfAbsent(Integer.parseInt(p[0]), k -> new ArrayList<>());
                            otherwise = p.length == 2 && p[1].equals("else");
                            when = new byte[otherwise ? 0 : p.length - 1];
                            for (int i = 1; i < p.length && !otherwise; i++) {
                                when[i - 1] = (byte) Integer.parseInt(p[i], 16);
                            }
                            current = null;
                            break;
                        }
                        case "send": {
                            if (block == null) {
                                throw new IllegalArgumentException("send outside an 'on' block");
                            }
                            String[] p = rest.trim().split("\\s+");
                            current = new Reply(Integer.parseInt(p[0]), p.length > 1 && p[1].equals("plain"));
                            current.when = when;
                            current.otherwise = otherwise;
                            block.add(current);
                            break;
                        }
                        default:
                            if (current == null) {
                                throw new IllegalArgumentException("field outside a 'send' packet");
                            }
                            writeField(current, word, rest);
                    }
                } catch (RuntimeException e) {
                    throw new IOException(path + ":" + lineNo + ": " + e.getMessage() + ": " + line);
                }
            }
        }
        return script;
    }

    static void writeField(Reply r, String kind, String value) {
        try {
            String v = value.trim();
            switch (kind) {
                case "byte": r.out.writeByte(Integer.parseInt(v)); break;
                case "short": r.out.writeShort(Integer.parseInt(v)); break;
                case "int": r.out.writeInt(Integer.parseInt(v)); break;
                case "long": r.out.writeLong(Long.parseLong(v)); break;
                case "bool": r.out.writeBoolean(Boolean.parseBoolean(v)); break;
                case "utf": r.out.writeUTF(value); break;
                case "bytes":
                    for (String h : v.split("\\s+")) {
                        if (!h.isEmpty()) {
                            r.out.writeByte(Integer.parseInt(h, 16));
                        }
                    }
                    break;
                default: throw new IllegalArgumentException("unknown field kind '" + kind + "'");
            }
            r.text.add(kind + " " + value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void serve(Socket socket, Map<Integer, List<Reply>> script) {
        String who = socket.getRemoteSocketAddress().toString();
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            long key = in.readLong();
            Tea tea = new Tea(key);
            System.out.println(who + " connected, key " + key);
            while (true) {
                int length = in.readInt();
                if (length < 1) {
                    System.out.println(who + " bad frame length " + length + ", closing");
                    return;
                }
                int version = in.readUnsignedByte();
                byte[] data = new byte[length - 1];
                in.readFully(data);
                byte[] body = version == 1 ? tea.decrypt(data) : data;
                if (body == null || body.length == 0) {
                    System.out.println(who + " bad frame: version " + version + ", " + hex(data));
                    continue;
                }
                int type = body[0];
                System.out.println(who + " recv type " + type + " (version " + version + ", " + (body.length - 1)
                        + " bytes): " + hex(body, 1));
                boolean specific = false;
                for (Reply r : script.getOrDefault(type, List.of())) {
                    specific |= r.when.length > 0 && r.answers(body);
                }
                for (Reply r : script.getOrDefault(type, List.of())) {
                    if (!r.answers(body) || r.otherwise && specific) {
                        continue;
                    }
                    byte[] plain = r.body();
                    byte[] sent = r.plain ? plain : tea.encrypt(plain);
                    synchronized (out) {
                        out.writeInt(sent.length + 1);
                        out.writeByte(r.plain ? 0 : 1);
                        out.write(sent);
                        out.flush();
                    }
                    System.out.println(who + " sent type " + r.type + " (version " + (r.plain ? 0 : 1) + ", "
                            + (plain.length - 1) + " bytes): " + hex(plain, 1) + "  " + r.text);
                }
            }
        } catch (EOFException e) {
            System.out.println(who + " closed");
        } catch (IOException e) {
            System.out.println(who + " " + e);
        }
    }

    static String hex(byte[] b) {
        return hex(b, 0);
    }

    static String hex(byte[] b, int from) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < b.length; i++) {
            s.append(String.format("%02x", b[i] & 0xff));
            if (i + 1 < b.length) {
                s.append(' ');
            }
        }
        return s.toString();
    }

    /** The client's TEA coding (app.ui.TeaCipher), the same key layout and block packing. */
    static final class Tea {
        private final int[] k = new int[4];

        Tea(long key) {
            byte[] t = new byte[16];
            for (int i = 0; i < 8; i++) {
                t[i] = (byte) (key >> (56 - 8 * i));
                t[i + 8] = t[i];
            }
            int i = 0;
            for (int j = 0; j < 4; j++) {
                k[j] = (t[i++] & 0xff) | ((t[i++] & 0xff) << 8) | ((t[i++] & 0xff) << 16) | ((t[i++] & 0xff) << 24);
            }
        }

        byte[] encrypt(byte[] bytes) {
            int[] v = new int[2 * ((bytes.length >> 3) + (bytes.length % 8 == 0 ? 0 : 1)) + 1];
            v[0] = bytes.length;
            pack(bytes, v, 1);
            for (int i = 1; i < v.length; i += 2) {
                int y = v[i], z = v[i + 1], sum = 0, delta = 0x9E3779B9, n = 32;
                while (n-- > 0) {
                    sum += delta;
                    y += (((z << 4) + k[0]) ^ z) + (sum ^ (z >>> 5)) + k[1];
                    z += (((y << 4) + k[2]) ^ y) + (sum ^ (y >>> 5)) + k[3];
                }
                v[i] = y;
                v[i + 1] = z;
            }
            return unpack(v, 0, v.length << 2);
        }

        byte[] decrypt(byte[] bytes) {
            if (bytes.length % 4 != 0 || ((bytes.length >> 2) % 2) != 1) {
                return null;
            }
            int[] v = new int[bytes.length >> 2];
            pack(bytes, v, 0);
            for (int i = 1; i < v.length; i += 2) {
                int y = v[i], z = v[i + 1], sum = 0xC6EF3720, delta = 0x9E3779B9, n = 32;
                while (n-- > 0) {
                    z -= (((y << 4) + k[2]) ^ y) + (sum ^ (y >>> 5)) + k[3];
                    y -= (((z << 4) + k[0]) ^ z) + (sum ^ (z >>> 5)) + k[1];
                    sum -= delta;
                }
                v[i] = y;
                v[i + 1] = z;
            }
            return unpack(v, 1, v[0]);
        }

        private static void pack(byte[] sb, int[] buf, int start) {
            if (start + (sb.length >> 2) > buf.length) {
                return;
            }
            buf[start] = 0;
            for (int i = 0, r = 24, j = start; i < sb.length;) {
                buf[j] |= (sb[i++] & 0xff) << r;
                if (r == 0) {
                    r = 24;
                    j++;
                    if (j < buf.length) {
                        buf[j] = 0;
                    }
                } else {
                    r -= 8;
                }
            }
        }

        private static byte[] unpack(int[] buf, int start, int n) {
            if (n < 0 || n > (buf.length - start) << 2) {
                return null;
            }
            byte[] s = new byte[n];
            for (int i = 0, r = 0, j = start; i < n;) {
                s[i++] = (byte) (buf[j] >> (24 - (r << 3)));
                r++;
                if (r == 4) {
                    r = 0;
                    j++;
                }
            }
            return s;
        }
    }
}
