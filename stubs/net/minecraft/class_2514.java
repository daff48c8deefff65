// Stand-in for the game (not served here): NumericTag (byte, int, long and double tags), under the runtime name the mod is written against.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2514 implements class_2520 {
    private final byte type;
    private final Number value;

    private class_2514(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    static class_2514 of(byte type, Number value) {
        return new class_2514(type, value);
    }

    public Number value() {
        return value;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public class_2520 copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte(value.byteValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
}
