// Stand-in for the game (not served here): DimensionDataStorage: one instance per name, kept in data/NAME.dat, under the runtime name the mod is written against.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path folder;
    private final class_7225.class_7874 registries;
    private final Map<String, class_18> cache = new LinkedHashMap<>();

    public class_26(Path folder, class_7225.class_7874 registries) {
        this.folder = folder;
        this.registries = registries;
    }

    /** Loaded through the factory's loader when the file exists, else made new. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> factory, String name) {
        class_18 cached = cache.get(name);
        if (cached != null) return (T) cached;
        Path file = folder.resolve(name + ".dat");
        T data;
        try {
            data = Files.exists(file)
                    ? factory.deserializer().apply(class_2487.readFile(file).method_10562("data"), registries)
                    : factory.constructor().get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.put(name, data);
        return data;
    }

    /** Writes the dirty data. */
    public void save() throws IOException {
        for (Map.Entry<String, class_18> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            class_2487 root = new class_2487();
            root.method_10566("data", e.getValue().method_75(new class_2487(), registries));
            root.writeFile(folder.resolve(e.getKey() + ".dat"));
            e.getValue().setDirty(false);
        }
    }
}
