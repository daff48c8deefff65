// Stand-in for the game (not served here): SynchedEntityData, under the runtime name the mod is written against.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

/** Values by accessor; an accessor must be defined by the entity before it is set or read. */
public class class_2945 {
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) {
        this.values = values;
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> serializer) {
        return new class_2940<>(serializer);
    }

    public <T> void method_12778(class_2940<T> accessor, T value) {
        if (!values.containsKey(accessor)) throw new IllegalArgumentException("Data accessor not defined for this entity");
        values.put(accessor, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> accessor) {
        if (!values.containsKey(accessor)) throw new IllegalArgumentException("Data accessor not defined for this entity");
        return (T) values.get(accessor);
    }

    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new IdentityHashMap<>();

        public class_9222(class_1297 entity) {
        }

        public <T> class_9222 method_56912(class_2940<T> accessor, T value) {
            if (values.containsKey(accessor)) throw new IllegalArgumentException("Duplicate data accessor");
            values.put(accessor, value);
            return this;
        }

        public class_2945 build() {
            return new class_2945(values);
        }
    }
}
