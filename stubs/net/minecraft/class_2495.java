// Stand-in for the game (not served here): IntArrayTag (UUIDs are kept as four ints), under the runtime name the mod is written against.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    public int[] value() {
        return value;
    }

    @Override
    public byte getType() {
        return 11;
    }

    @Override
    public class_2520 copy() {
        return new class_2495(value.clone());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    static class_2495 read(DataInput in) throws IOException {
        int[] value = new int[in.readInt()];
        for (int i = 0; i < value.length; i++) value[i] = in.readInt();
        return new class_2495(value);
    }
}
