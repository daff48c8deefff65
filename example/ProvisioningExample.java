// The second start: what another mod does with the provisioning API, on the stand-in server in stubs/.
// Usage: ProvisioningExample JSON_FILE [RUN_FOLDER]   (default run-provisioning/)

import com.lorlazo.cobblemonleaderboards.api.LeaderboardProvisionDefinition;
import com.lorlazo.cobblemonleaderboards.api.LeaderboardProvisioning;
import com.lorlazo.cobblemonleaderboards.leaderboard.LeaderboardDefinition;
import com.lorlazo.cobblemonleaderboards.persist.LeaderboardSavedData;
import com.lorlazo.cobblemonleaderboards.service.ResourceKeyUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ProvisioningExample {
    private ProvisioningExample() {}

    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[0]);
        Path runDir = Path.of(args.length > 1 ? args[1] : "run-provisioning");
        MinecraftServer server = ServerExample.loadModAndWorld(runDir);

        List<LeaderboardProvisionDefinition> definitions = LeaderboardProvisioning.parseJsonDefinitions(Files.readString(file));
        // The stand-in world is empty: build the stone walls the board definitions are written for,
        // as the world another mod ships them with would already have them.
        for (LeaderboardProvisionDefinition def : definitions) {
            if (def.mode() == LeaderboardDefinition.DisplayMode.BOARD) stoneWall(server.method_3847(ResourceKeyUtil.fromString(def.dimension())), def.min(), def.max());
        }

        LeaderboardProvisioning.registerLeaderboards(definitions);
        System.out.println("registered before start: " + LeaderboardProvisioning.getRegisteredLeaderboards().stream().map(LeaderboardProvisionDefinition::id).toList());
        LeaderboardProvisioning.onServerWorldReady(ready -> {
            for (LeaderboardProvisionDefinition def : definitions) {
                System.out.println("world ready: " + def.id() + " exists=" + LeaderboardProvisioning.exists(ready, def.id()));
            }
        });
        server.start();

        System.out.println("import again: " + LeaderboardProvisioning.importLeaderboardFile(server, file));

        LeaderboardDefinition first = LeaderboardSavedData.get(server).findByKey(definitions.getFirst().id());
        LeaderboardProvisionDefinition flipped = LeaderboardProvisionDefinition.builderFromExisting(first).facing(first.facing.method_10153()).build();
        LeaderboardProvisioning.CreationResult updated = LeaderboardProvisioning.update(server, flipped);
        System.out.println("update " + flipped.id() + ": " + updated.status() + " facing=" + updated.definition().facing.method_10151());

        String last = definitions.getLast().id();
        System.out.println("remove " + last + ": " + LeaderboardProvisioning.remove(server, last));
        System.out.println("now: " + LeaderboardSavedData.get(server).getLeaderboards().stream().map(def -> def.key).toList());
        server.stop();
    }

    private static void stoneWall(class_3218 level, class_2338 a, class_2338 b) {
        for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++)
                    level.setBlock(new class_2338(x, y, z), class_2680.STONE);
    }
}
