// Stand-in for the game (not served here): ServerLevel, saved with the world, under the runtime name the mod is written against.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3218 extends class_1937 {
    private final Path folder;
    private final class_26 dataStorage;

    public class_3218(class_5321<class_1937> dimension, Path folder, class_7225.class_7874 registries) {
        super(dimension, false);
        this.folder = folder;
        this.dataStorage = new class_26(folder.resolve("data"), registries);
    }

    public class_1297 method_14190(UUID uuid) {
        return entity(uuid);
    }

    /** Entities of the class whose bounding box meets the box. */
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> out = new ArrayList<>();
        for (class_1297 entity : entities()) {
            // This stub keeps every entity of the class whose box meets the one given, unlike the
            // game, whose two-argument form leaves out spectators.
            if (type.isInstance(entity) && entity.method_5829().intersects(box)) out.add(type.cast(entity));
        }
        return out;
    }

    public class_26 method_17983() {
        return dataStorage;
    }

    /** Blocks and entities go to level.dat in the level's folder, saved data to its data/. */
    public void save() throws IOException {
        class_2499 blockList = new class_2499();
        blocks().forEach((pos, state) -> {
            class_2487 block = new class_2487();
            block.method_10544("pos", pos);
            block.method_10582("block", state.toString());
            blockList.add(block);
        });
        class_2499 entityList = new class_2499();
        entities().forEach(e -> entityList.add(e.save()));
        class_2487 root = new class_2487();
        root.method_10566("Blocks", blockList);
        root.method_10566("Entities", entityList);
        // This stub writes blocks and entities into one level.dat, unlike the game, which keeps
        // them in region and entity chunk files.
        root.writeFile(folder.resolve("level.dat"));
        dataStorage.save();
    }

    public void load() throws IOException {
        Path file = folder.resolve("level.dat");
        if (!Files.exists(file)) return;
        class_2487 root = class_2487.readFile(file);
        class_2499 blockList = root.method_10554("Blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            class_2487 block = blockList.method_10602(i);
            setBlock(class_2338.method_10092(block.method_10537("pos")), class_2680.byName(block.method_10558("block")));
        }
        class_2499 entityList = root.method_10554("Entities", 10);
        for (int i = 0; i < entityList.size(); i++) {
            class_1297 entity = class_1297.load(entityList.method_10602(i), this);
            if (entity != null) method_8649(entity);
        }
    }
}
