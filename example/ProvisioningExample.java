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

import net.minecraft.class_2680;
import net.minecraft.server.MinecraftServer;

public final class ProvisioningExample {
    private ProvisioningExample() {}

    public static void main(String[] args) throws Exception {
        // args[0] is required: with no arguments this throws ArrayIndexOutOfBoundsException before
        // the mod or the world loads.
        Path file = Path.of(args[0]);
        Path runDir = Path.of(args.length > 1 ? args[1] : "run-provisioning");
        // loadModAndWorld runs the mod's initializers and builds the server without starting it,
        // so the registration below happens before any world is running.
        MinecraftServer server = ServerExample.loadModAndWorld(runDir);

        // The same parsed list is used for the wall building, the registration, the world-ready
        // report and the later first and last lookups, so an empty file makes getFirst() throw
        // NoSuchElementException.
        List<LeaderboardProvisionDefinition> definitions = LeaderboardProvisioning.parseJsonDefinitions(Files.readString(file));
        // The stand-in world is empty: build the stone walls the board definitions are written for,
        // as the world another mod ships them with would already have them.
        for (LeaderboardProvisionDefinition def : definitions) {
            // Only BOARD definitions get a stone wall filled between their min and max corners, in
            // their own dimension; holograms need none.
            if (def.mode() == LeaderboardDefinition.DisplayMode.BOARD) {
                server.method_3847(ResourceKeyUtil.fromString(def.dimension())).fill(def.min(), def.max(), class_2680.STONE);
            }
        }

        // The ids are registered before server.start(), so the line printed next lists them while
        // no world is running yet.
        LeaderboardProvisioning.registerLeaderboards(definitions);
        System.out.println("registered before start: " + LeaderboardProvisioning.getRegisteredLeaderboards().stream().map(LeaderboardProvisionDefinition::id).toList());
        // The callback receives the ready server and prints, for each parsed definition, whether
        // exists() finds its id at that point.
        LeaderboardProvisioning.onServerWorldReady(ready -> {
            for (LeaderboardProvisionDefinition def : definitions) {
                System.out.println("world ready: " + def.id() + " exists=" + LeaderboardProvisioning.exists(ready, def.id()));
            }
        });
        server.start();

        // The same file is imported again after start, and whatever importLeaderboardFile returns
        // for definitions that are already in place is printed.
        System.out.println("import again: " + LeaderboardProvisioning.importLeaderboardFile(server, file));

        LeaderboardDefinition first = LeaderboardSavedData.get(server).findByKey(definitions.getFirst().id());
        // builderFromExisting starts from the saved first definition, so facing is the only value
        // this update changes.
        LeaderboardProvisionDefinition flipped = LeaderboardProvisionDefinition.builderFromExisting(first).facing(first.facing.method_10153()).build();
        LeaderboardProvisioning.CreationResult updated = LeaderboardProvisioning.update(server, flipped);
        System.out.println("update " + flipped.id() + ": " + updated.status() + " facing=" + updated.definition().facing.method_10151());

        String last = definitions.getLast().id();
        // The last parsed id is removed, then the keys still in the saved data are listed to show
        // it is gone.
        System.out.println("remove " + last + ": " + LeaderboardProvisioning.remove(server, last));
        System.out.println("now: " + LeaderboardSavedData.get(server).getLeaderboards().stream().map(def -> def.key).toList());
        server.stop();
    }
}
