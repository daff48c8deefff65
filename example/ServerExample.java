// The start: plays the game and Fabric Loader for the mod, on the stand-in server in stubs/.
// Usage: ServerExample [RUN_FOLDER]   (default run/; config/ and world/ inside), one action a line on standard input.

import com.cobblemon.mod.common.Cobblemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4597;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

public final class ServerExample {
    private final MinecraftServer server;
    /**
     * Per player, how many of their messages are already printed; printMessages starts from this
     * count, so each message is printed once.
     */
    private final Map<class_3222, Integer> printed = new HashMap<>();
    /**
     * The player every action runs as; it is null until a join action, and player() refuses any
     * action that needs it before then.
     */
    private class_3222 acting;

    private ServerExample(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Path runDir = Path.of(args.length > 0 ? args[0] : "run");
        MinecraftServer server = loadModAndWorld(runDir);
        server.start();
        ServerExample host = new ServerExample(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // One action per line until end of input; the world is only saved and stopped once
        // standard input is closed.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.stripLeading();
            // Leading blanks are stripped first, so an indented "#" line is still skipped as a
            // comment.
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // A RuntimeException from one action, such as a missing word or a bad number, is
            // printed and the loop carries on with the next line.
            try {
                host.act(line);
            } catch (RuntimeException e) {
                System.out.println("[host] " + e.getMessage());
            }
            // Messages are printed after every action, failed ones too, so any chat an action
            // caused appears under its echoed line.
            host.printMessages();
        }
        server.stop();
        System.out.println("[host] world saved, server stopped");
    }

    /** Does the loader's part: the run folder, then every main entrypoint and every client one; then loads the world. */
    static MinecraftServer loadModAndWorld(Path runDir) throws Exception {
        // The game directory is set before any initializer runs, so paths they take from the
        // loader point into runDir.
        FabricLoader.getInstance().setGameDir(runDir);
        JsonObject entrypoints;
        // fabric.mod.json has to be on the classpath; getResourceAsStream returns null when it is
        // absent, and the read then fails.
        try (InputStream in = ServerExample.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            entrypoints = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each named class is built through its no-argument constructor and initialized in file
        // order, with every main entrypoint before any client one; both arrays must be present
        // under "entrypoints".
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        // The server is returned unstarted; callers register anything they need and then call
        // start().
        return new MinecraftServer(runDir);
    }

    private void act(String line) throws InterruptedException {
        // A line that begins with "/" goes to the command runner as the acting player; any other
        // line is split on whitespace and its first word picks the action.
        if (line.startsWith("/")) {
            server.runCommand(player(), line);
            return;
        }
        String[] w = line.strip().split("\\s+");
        switch (w[0]) {
            case "join" -> {
                // "join NAME op" joins with op rights; the printout adds "(op)" when
                // method_5687(2) holds for the new player.
                acting = server.join(w[1], w.length > 2 && w[2].equals("op"));
                System.out.println("[host] acting as " + w[1] + (acting.method_5687(2) ? " (op)" : ""));
            }
            case "tp" -> {
                class_3222 p = player();
                // "tp X Y Z [YAW PITCH [DIMENSION]]": the level is switched before the position is
                // set, and yaw and pitch are applied only when both are given.
                if (w.length > 6) p.setLevel(level(w[6]));
                p.method_5814(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                if (w.length > 5) {
                    p.method_36456(Float.parseFloat(w[4]));
                    p.method_36457(Float.parseFloat(w[5]));
                }
            }
            case "fill" -> {
                // The block name is looked up first, so an unknown name fails before anything is
                // placed.
                class_2680 block = class_2680.byName(w[7]);
                if (block == null) throw new IllegalArgumentException("Unknown block: " + w[7] + " (stone, air or oak_fence)");
                // Before any join, the fill goes to the level method_30002 gives.
                class_1937 level = acting != null ? acting.method_37908() : server.method_30002();
                level.fill(new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])),
                        new class_2338(Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6])), block);
            }
            case "sneak" -> player().setSneaking(w[1].equals("on"));
            case "use" -> System.out.println("[host] use: " + player().use());
            case "attack" -> System.out.println("[host] attack: " + player().attack());
            case "catch" -> Cobblemon.INSTANCE.catchPokemon(player(), w[1], w.length > 2 && w[2].equals("shiny"));
            case "win" -> Cobblemon.INSTANCE.winBattle(player());
            case "hatch" -> Cobblemon.INSTANCE.hatchEgg(player());
            case "tick" -> {
                // "tick 20" runs twenty server ticks with a 50 ms sleep after each, about one
                // second of real time.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    server.tick();
                    Thread.sleep(50);
                }
            }
            case "render" -> render();
            // Everything after "complete " is passed on as it stands, inner spaces included.
            case "complete" -> System.out.println("[host] " + server.complete(player(), line.substring("complete ".length())));
            default -> throw new IllegalArgumentException("Unknown action: " + w[0]);
        }
    }

    /** What the client shows: each board through its registered renderer, then each visible name tag. */
    private void render() {
        for (class_3218 level : server.method_3738()) {
            for (class_1297 entity : level.entities()) {
                if (entity instanceof LeaderboardBoardEntity board) {
                    // A null result means the renderer drew nothing, so only the board's header
                    // line is printed.
                    class_4597.Recorder drawn = class_310.method_1551().render(board);
                    System.out.println("[render] board " + board.getPayload().method_10558("key") + " at " + board.method_19538() + " in " + level.method_27983().method_29177());
                    if (drawn == null) continue;
                    for (class_4597.Recorder.Quad quad : drawn.quads) {
                        // The side the quad's front shows to: its corners run top-left, top-right, bottom-right, bottom-left.
                        List<Vector3f> c = quad.corners();
                        // The cross product (bottom-left minus top-left) × (top-right minus
                        // top-left) points out of the front. For example, with top-left (0,1,0),
                        // top-right (1,1,0) and bottom-left (0,0,0), (0,-1,0) × (1,0,0) = (0,0,1),
                        // which is south.
                        Vector3f front = new Vector3f(c.get(3)).sub(c.get(0)).cross(new Vector3f(c.get(1)).sub(c.get(0)));
                        // The larger horizontal component wins and a tie goes to north or south;
                        // the vertical component is ignored.
                        String side = Math.abs(front.x) > Math.abs(front.z) ? (front.x > 0 ? "east" : "west") : (front.z > 0 ? "south" : "north");
                        System.out.println("  texture " + quad.renderType().texture() + (quad.renderType().textureExists() ? "" : " (missing)") + ", front to the " + side);
                    }
                    for (class_4597.Recorder.Text text : drawn.texts) {
                        // Colour as six hex digits, the quoted text left-aligned in 40 columns,
                        // and coordinates to two decimals; Locale.ROOT keeps the decimal point a
                        // dot.
                        System.out.printf(Locale.ROOT, "  #%06X %-40s at (%.2f, %.2f)%n", text.color(), "\"" + text.text() + "\"", text.x(), text.y());
                    }
                } else if (entity.isCustomNameVisible() && entity.getCustomName() != null) {
                    System.out.println("[render] name tag \"" + entity.getCustomName().getString() + "\" at " + entity.method_19538());
                }
            }
        }
    }

    private void printMessages() {
        for (class_3222 p : server.method_3760().method_14571()) {
            List<class_1657.Message> messages = p.messages();
            for (int i = printed.getOrDefault(p, 0); i < messages.size(); i++) {
                // Lines for the acting player carry no name; lines for any other player are
                // prefixed with that player's profile name.
                String who = p == acting ? "" : p.method_7334().getName() + " ";
                System.out.println("[" + who + (messages.get(i).failure() ? "failure" : "chat") + "] " + messages.get(i).text().getString());
            }
            // The count is stored after printing, so the next call starts after these messages.
            printed.put(p, messages.size());
        }
    }

    private class_3222 player() {
        if (acting == null) throw new IllegalStateException("No player yet: join NAME [op] first.");
        return acting;
    }

    private class_3218 level(String id) {
        // An id that cannot be parsed gives null and ends in the same "Unknown dimension" error as
        // an id with no loaded level.
        class_2960 location = class_2960.method_12829(id);
        class_3218 level = location == null ? null : server.method_3847(class_5321.method_29179(class_7924.field_41223, location));
        if (level == null) throw new IllegalArgumentException("Unknown dimension: " + id);
        return level;
    }
}
