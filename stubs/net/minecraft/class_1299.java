// Stand-in for the game (not served here): EntityType and its Builder, under the runtime name the mod is written against.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1531> field_6131 = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60655("minecraft", "armor_stand"),
            class_1300.<class_1531>method_5903(class_1531::new, class_1311.field_17715).method_17687(0.5f, 1.975f).build());

    private final class_4049<T> factory;
    private final float width;
    private final float height;

    private class_1299(class_4049<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T method_5883(class_1937 level) {
        return factory.create(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 level);
    }

    public static final class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 category) {
            // The category is dropped in this stub, while the game's builder keeps it on the built
            // type.
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Tracking range; only the server's network would use it. */
        public class_1300<T> method_27299(int range) {
            // The argument is dropped here, where the game's builder stores it on the type it
            // builds.
            return this;
        }

        /** Update interval; only the server's network would use it. */
        public class_1300<T> method_27300(int interval) {
            return this;
        }

        public class_1299<T> build() {
            return new class_1299<>(factory, width, height);
        }
    }
}
