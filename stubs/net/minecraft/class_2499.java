// Stand-in for the game (not served here): ListTag, under the runtime name the mod is written against.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return items.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        // Takes an element of any type, unlike the game's ListTag, which throws when it differs
        // from the list's element type.
        items.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return items.remove(index);
    }

    /** The compound at the index, or an empty one. */
    public class_2487 method_10602(int index) {
        // A negative index throws here, unlike the game's ListTag, which gives an empty compound
        // for it.
        return index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    /** The string at the index, or "". */
    public String method_10608(int index) {
        return index < size() && get(index) instanceof class_2519 s ? s.value() : "";
    }

    public byte elementType() {
        return items.isEmpty() ? 0 : items.getFirst().getType();
    }

    @Override
    public byte getType() {
        return 9;
    }

    @Override
    public class_2499 copy() {
        class_2499 out = new class_2499();
        items.forEach(i -> out.add(i.copy()));
        return out;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(size());
        for (class_2520 item : items) item.write(out);
    }

    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) list.add(class_2520.read(type, in));
        return list;
    }
}
