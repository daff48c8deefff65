// Stand-in for the game (not served here): Entity, under the runtime name the mod is written against.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private class_238 boundingBox;
    private final Set<String> tags = new LinkedHashSet<>();
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean invisible;
    private boolean removed;
    public boolean field_5960;
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.build();
        method_5814(0.0, 0.0, 0.0);
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 tag);

    protected abstract void method_5652(class_2487 tag);

    public class_1299<?> type() {
        return type;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return level;
    }

    public void setLevel(class_1937 level) {
        this.level = level;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_5780(String tag) {
        return tags.add(tag);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        method_5857(method_33332());
    }

    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public void method_36456(float yRot) {
        this.yRot = yRot;
    }

    public void method_36457(float xRot) {
        this.xRot = xRot;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.containing(x, y, z);
    }

    public class_238 method_5829() {
        return boundingBox;
    }

    public final void method_5857(class_238 box) {
        this.boundingBox = box;
    }

    /** Centred on x and z, from the feet up, sized by the entity type. */
    protected class_238 method_33332() {
        double half = type.width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public void method_18382() {
        method_5857(method_33332());
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 getCustomName() {
        return customName;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public void method_31472() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Empty in this stub, so ticking an entity changes nothing; the game's Entity.tick runs the
     * entity's base tick every game tick.
     */
    public void method_5773() {
    }

    public boolean method_5863() {
        return false;
    }

    protected double eyeHeight() {
        return type.height() * 0.85;
    }

    public class_243 method_33571() {
        return new class_243(x, y + eyeHeight(), z);
    }

    /** The unit vector the entity looks along: yaw 0 is south (+Z), pitch 90 is straight down. */
    public class_243 method_5720() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new class_243(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public class_2350 method_5735() {
        return class_2350.fromYRot(yRot);
    }

    /** The block looked at within the distance, with the face hit; otherwise a plain miss. */
    public class_239 method_5745(double distance, float partialTick, boolean fluids) {
        // This stub ignores partialTick and fluids, and its level clip treats every non-air block
        // as a full cube; the game's pick interpolates the eye and view by partialTick, can stop
        // at fluids, and follows block shapes.
        class_243 from = method_33571();
        class_243 to = from.method_1019(method_5720().method_1021(distance));
        class_3965 hit = level.clip(from, to);
        return hit != null ? hit : new class_239(to);
    }

    /** The entity as the world saves it: type, UUID, position, tags, name and the entity's own data. */
    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("id", class_7923.field_41177.getKey(type).toString());
        tag.method_25927("UUID", uuid);
        // The stub saves position and rotation as separate double keys; the game writes a Pos list
        // of three doubles and a Rotation list of two floats, along with many more entity fields.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("YRot", yRot);
        tag.putDouble("XRot", xRot);
        class_2499 tagList = new class_2499();
        tags.forEach(t -> tagList.add(class_2519.method_23256(t)));
        tag.method_10566("Tags", tagList);
        if (customName instanceof class_5250 name) tag.method_10566("CustomName", name.toTag());
        tag.putBoolean("CustomNameVisible", customNameVisible);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invisible", invisible);
        method_5652(tag);
        return tag;
    }

    public static class_1297 load(class_2487 tag, class_1937 level) {
        class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_12829(tag.method_10558("id")));
        if (type == null) return null;
        class_1297 entity = type.method_5883(level);
        entity.setUuid(tag.method_25926("UUID"));
        entity.method_5749(tag);
        entity.method_5814(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        entity.method_36456((float) tag.getDouble("YRot"));
        entity.method_36457((float) tag.getDouble("XRot"));
        class_2499 tagList = tag.method_10554("Tags", 8);
        for (int i = 0; i < tagList.size(); i++) entity.method_5780(tagList.method_10608(i));
        if (tag.method_10545("CustomName")) entity.method_5665(class_5250.fromTag(tag.method_10562("CustomName")));
        entity.method_5880(tag.getBoolean("CustomNameVisible"));
        entity.method_5875(tag.getBoolean("NoGravity"));
        entity.method_5648(tag.getBoolean("Invisible"));
        return entity;
    }
}
