// Stand-in for Fabric Loader / Fabric API (not served here): only what the mod and the host call.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The game's run folder is set by the host that plays the loader; config/ lies inside it. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private volatile Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
    }
}
