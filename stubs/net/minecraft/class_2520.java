// Stand-in for the game (not served here): Tag (NBT element), under the runtime name the mod is written against.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Type ids as in the game's binary format: 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
public interface class_2520 {
    byte getType();

    class_2520 copy();

    void write(DataOutput out) throws IOException;

    static class_2520 read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> class_2514.of((byte) 1, in.readByte());
            case 3 -> class_2514.of((byte) 3, in.readInt());
            case 4 -> class_2514.of((byte) 4, in.readLong());
            case 6 -> class_2514.of((byte) 6, in.readDouble());
            case 8 -> class_2519.method_23256(in.readUTF());
            case 9 -> class_2499.read(in);
            case 10 -> class_2487.read(in);
            case 11 -> class_2495.read(in);
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
