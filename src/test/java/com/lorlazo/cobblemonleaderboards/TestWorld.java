package com.lorlazo.cobblemonleaderboards;

import com.lorlazo.cobblemonleaderboards.fabric.FabricCobblemonLeaderboards;
import com.lorlazo.cobblemonleaderboards.fabric.client.FabricCobblemonLeaderboardsClient;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.persist.LeaderboardSavedData;
import com.lorlazo.cobblemonleaderboards.state.ModState;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Plays the host for tests: the mod is started once per JVM through its two entrypoints, as the
 * loader does, and each test gets the stand-in server on its own run folder.
 */
public final class TestWorld {
    private static boolean modStarted;

    public final Path runDir;
    public final MinecraftServer server;

    private TestWorld(Path runDir) {
        this.runDir = runDir;
        this.server = new MinecraftServer(runDir);
        server.start();
    }

    /** The loader's part, once per JVM: the game folder, then the main and the client entrypoint. */
    public static synchronized void startMod(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        if (modStarted) return;
        modStarted = true;
        new FabricCobblemonLeaderboards().onInitialize();
        new FabricCobblemonLeaderboardsClient().onInitializeClient();
    }

    public static TestWorld start(Path runDir) {
        startMod(runDir);
        return new TestWorld(runDir);
    }

    /** Saves and stops this server, then starts a new one on the same folder. */
    public TestWorld restart() {
        server.stop();
        return new TestWorld(runDir);
    }

    public class_3222 op(String name) {
        return join(name, true);
    }

    public class_3222 player(String name) {
        return join(name, false);
    }

    private class_3222 join(String name, boolean op) {
        class_3222 player = server.join(name, op);
        // Selections outlive a server in the mod's static state; a test starts without one.
        ModState.selections().clear(player);
        return player;
    }

    /** Runs the command and returns the messages it produced; failures start with "FAIL: ". */
    public List<String> run(class_3222 player, String command) {
        int before = player.messages().size();
        server.runCommand(player, command);
        List<String> out = new ArrayList<>();
        for (class_1657.Message m : player.messages().subList(before, player.messages().size())) {
            out.add((m.failure() ? "FAIL: " : "") + m.text().getString());
        }
        return out;
    }

    /** The last message the command produced. */
    public String last(class_3222 player, String command) {
        List<String> out = run(player, command);
        return out.isEmpty() ? "" : out.getLast();
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 block) {
        overworld().fill(new class_2338(x1, y1, z1), new class_2338(x2, y2, z2), block);
    }

    public static void look(class_3222 player, double x, double y, double z, float yaw, float pitch) {
        player.method_5814(x, y, z);
        player.method_36456(yaw);
        player.method_36457(pitch);
    }

    /**
     * The standard scene: a stone wall x 0..2, y 64..65 at z 5, its north face selected with
     * pos1 (0,65,5) and pos2 (2,64,5); the player is left looking at the wall's middle from z 3.
     */
    public void selectWall(class_3222 player) {
        fill(0, 64, 5, 2, 65, 5, class_2680.STONE);
        look(player, 0.5, 64, 2, 0, 0);
        run(player, "/leaderboard pos1");
        look(player, 2.5, 64, 2, 0, 20);
        run(player, "/leaderboard pos2");
        look(player, 1.5, 64, 3, 0, 10);
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    public class_3218 overworld() {
        return server.method_30002();
    }

    public LeaderboardDefinition definition(String id) {
        return LeaderboardSavedData.get(server).findByKey(id);
    }

    public List<LeaderboardBoardEntity> boards() {
        List<LeaderboardBoardEntity> out = new ArrayList<>();
        for (class_1297 e : overworld().entities()) if (e instanceof LeaderboardBoardEntity b) out.add(b);
        return out;
    }

    public List<class_1531> stands() {
        List<class_1531> out = new ArrayList<>();
        for (class_1297 e : overworld().entities()) if (e instanceof class_1531 s) out.add(s);
        return out;
    }

    /** The visible name tags of the hologram stands, top to bottom. */
    public List<String> nameTags() {
        return stands().stream()
                .filter(class_1297::isCustomNameVisible)
                .sorted((a, b) -> Double.compare(b.method_19538().field_1351, a.method_19538().field_1351))
                .map(s -> s.getCustomName().getString())
                .toList();
    }
}
