// Stand-in for the game (not served here): Player, under the runtime name the mod is written against.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/** Keeps every message it is sent, in order, telling failures apart. */
public abstract class class_1657 extends class_1297 {
    private static final class_1299<class_1657> TYPE =
            class_1299.class_1300.<class_1657>method_5903((type, level) -> null, class_1311.field_17715).method_17687(0.6f, 1.8f).build();

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final List<Message> messages = new ArrayList<>();
    private final List<class_1799> dropped = new ArrayList<>();
    private int permissionLevel;
    private boolean sneaking;

    protected class_1657(class_1937 level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        setUuid(profile.getId());
    }

    public record Message(class_2561 text, boolean failure) {
    }

    public GameProfile method_7334() {
        return profile;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void method_43496(class_2561 message) {
        messages.add(new Message(message, false));
    }

    public void sendFailure(class_2561 message) {
        messages.add(new Message(message, true));
    }

    public List<Message> messages() {
        return messages;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** The stack falls at the player's feet; the stand-in only keeps it in a list. */
    public void method_7328(class_1799 stack, boolean traceItem) {
        dropped.add(stack);
    }

    public List<class_1799> dropped() {
        return dropped;
    }

    @Override
    protected double eyeHeight() {
        // Fixed in this stub even while sneaking; in the game a crouching player's eyes sit lower,
        // at 1.27.
        return 1.62;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
