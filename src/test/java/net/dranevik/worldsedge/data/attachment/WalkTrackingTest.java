/*
 * Checks where a player's walk is counted from, the optional block in LAST_WALKED_FROM_POS. The
 * tests cover walking, teleports, game mode, dimension change, death, riptide, datapack
 * invalidators and saving.
 */
package net.dranevik.worldsedge.data.attachment;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.dranevik.worldsedge.ServerTest;

import org.junit.jupiter.api.Test;

class WalkTrackingTest extends ServerTest {
    @Test
    void startFollowsThePlayer() {
        run("tick step 20", "walk Steve 5000 64 0", "tick step 20");
        // Walking does not move the start, which stays at the spawn block.
        assertEquals(new BlockPos(0, 64, 0), walkStart());
        run("tp Steve 6000 64 0");
        // Right after the teleport the start is the block he left from, and twenty ticks later it
        // moves to the landing block.
        assertEquals(new BlockPos(5000, 64, 0), walkStart());
        run("tick step 20");
        assertEquals(new BlockPos(6000, 64, 0), walkStart());
        run("gamemode creative Steve");
        assertNull(walkStart());
        steve.teleportTo(server.nether, 10, 70, 10, Set.of(), 0, 0, true);
        assertEquals(new BlockPos(10, 70, 10), walkStart());
        run("kill Steve");
        // Death replaces the player object, so it is fetched again; the respawned player starts
        // from spawn.
        steve = server.getPlayer("Steve");
        assertEquals(new BlockPos(0, 64, 0), walkStart());
    }

    @Test
    void riptideRemovesTheStartOnTheServerOnly() {
        // Alex is in a level built with true rather than on the server, so the riptide spin must
        // leave his start in place.
        Player client = new Player(new Level(true, RegistryAccess.BUILT_IN), "Alex", new Vec3(0, 64, 0));
        for (Player player : new Player[]{steve, client}) {
            ModDataAttachments.resetLastWalkedFromPos(player);
            player.startAutoSpinAttack(20, 8, new ItemStack(Items.TRIDENT));
        }
        assertNull(walkStart());
        assertTrue(client.getData(ModDataAttachments.LAST_WALKED_FROM_POS).isPresent());
    }

    @Test
    void invalidatorsComeBeforeResetters() throws Exception {
        Path pack = world.resolve("datapacks/test/data/test/worlds_edge/walk_invalidators");
        Files.createDirectories(pack);
        Files.writeString(pack.resolve("near_farlands.json"), "{\"worlds_edge:is_near_farlands\": false}");
        // Restarted on the same folder so the new pack is loaded.
        start();
        run("walk Steve 6000 64 0", "tp Steve 29000000 64 0", "tick step 20");
        // The invalidator wins over the teleport's reset, so the start ends empty rather than at
        // the landing block.
        assertNull(walkStart());
    }

    @Test
    void startIsSavedAndLoaded() throws Exception {
        run("tick step 20", "stop");
        start();
        assertEquals(new BlockPos(0, 64, 0), walkStart());
    }
}
