// Stand-in for the game (not served here): CompoundTag, with the game's gzip binary file form, under the runtime name the mod is written against.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** A missing key, or one of another type, reads as "", 0, an empty compound or an empty list. */
public class class_2487 implements class_2520 {
    /**
     * Keeps keys in insertion order, so keys() and the written file follow it, unlike the game's
     * CompoundTag, whose hash map gives no set order.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        tags.put(key, class_2519.method_23256(value));
    }

    public void method_10569(String key, int value) {
        tags.put(key, class_2514.of((byte) 3, value));
    }

    public void method_10544(String key, long value) {
        tags.put(key, class_2514.of((byte) 4, value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, class_2514.of((byte) 6, value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, class_2514.of((byte) 1, (byte) (value ? 1 : 0)));
    }

    public class_2520 method_10566(String key, class_2520 value) {
        return tags.put(key, value);
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tags.put(key, new class_2495(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean method_25928(String key) {
        return tags.get(key) instanceof class_2495 a && a.value().length == 4;
    }

    public UUID method_25926(String key) {
        if (!method_25928(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        int[] v = ((class_2495) tags.get(key)).value();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.value() : "";
    }

    private Number number(String key) {
        return tags.get(key) instanceof class_2514 n ? n.value() : 0;
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under the key when its elements are of the given type (or it is empty). */
    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) return list;
        return new class_2499();
    }

    public class_2520 method_10580(String key) {
        return tags.get(key);
    }

    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    public boolean method_33133() {
        return tags.isEmpty();
    }

    public Set<String> keys() {
        return tags.keySet();
    }

    public class_2487 method_10553() {
        class_2487 out = new class_2487();
        tags.forEach((k, v) -> out.tags.put(k, v.copy()));
        return out;
    }

    @Override
    public class_2520 copy() {
        return method_10553();
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, class_2520.read(type, in));
        }
        return tag;
    }

    public void writeFile(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out);
        }
    }

    public static class_2487 readFile(Path file) throws IOException {
        // Reads with no size or depth limit, unlike the game's compressed reader, which takes an
        // accounter that caps both.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound: " + file);
            in.readUTF();
            return read(in);
        }
    }

    @Override
    public String toString() {
        // Prints as a Java map with each value's own toString, unlike the game, whose tags print
        // as SNBT text.
        return tags.toString();
    }
}
