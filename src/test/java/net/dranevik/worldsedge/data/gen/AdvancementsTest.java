/*
 * Checks the four advancements. The data run must reproduce the committed JSON, the grants must
 * show in the console, and the conditions behind them must hold at exact margins and follow the
 * config toggles.
 */
package net.dranevik.worldsedge.data.gen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.data.Main;
import net.minecraft.world.phys.Vec3;
import net.dranevik.worldsedge.ServerTest;
import net.dranevik.worldsedge.data.attachment.ModDataAttachments;
import net.dranevik.worldsedge.util.ConfigCache;
import net.dranevik.worldsedge.util.FarlandsUtils;
import net.dranevik.worldsedge.util.predicates.IsNearFarlandsPredicate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancementsTest extends ServerTest {
    @Test
    void dataRunWritesTheCommittedFiles(@TempDir Path out) throws Exception {
        Main.main(new String[]{out.toString()});
        Path written = out.resolve("data/worlds_edge/advancement");
        // Exactly four files are written, and each must equal its committed copy under
        // src/generated.
        assertEquals(4, written.toFile().list().length);
        for (String id : new String[]{"reach_monolith", "reach_farlands", "walk_to_monolith", "walk_to_farlands"}) {
            assertEquals(Files.readString(Path.of("src/generated/resources/data/worlds_edge/advancement", id + ".json")), Files.readString(written.resolve(id + ".json")));
        }
    }

    @Test
    void reachingIsGrantedInGame() {
        // Teleporting 50 blocks short of the edge grants the challenge, but the walk that the
        // teleport cut does not earn The Longest Walk.
        String out = run("tick step 20", "walk Steve 5000 64 0", "tp Steve 28999950 64 0", "tick step 100");
        assertTrue(out.contains("Steve has completed the challenge [World's Edge]"));
        assertFalse(out.contains("The Longest Walk"));
        assertTrue(run("walk Steve 28995000 64 0", "farlandstp Steve monolith", "tick step 100").contains("Steve has reached the goal [A Taste of the Edge]"));
    }

    @Test
    void walkingIsGrantedInGame() throws Exception {
        // Shrinking both distances lets a walk of 2990 blocks from spawn earn the walk challenge
        // within a short test.
        config("farlandsDistance", 3000);
        config("monolithDistance", 1000);
        assertTrue(run("tick step 20", "walk Steve 2990 64 0", "tick step 100").contains("Steve has completed the challenge [The Longest Walk]"));
    }

    @Test
    void predicatesRestOnTheMarginsAndToggles() {
        // The first block that counts is 28999936, which is 64 short of 29000000. The next block
        // in, 28999935, here taken on the z axis, does not count.
        assertTrue(FarlandsUtils.shouldGrantFarlandsAdvancement(new BlockPos(28999936, 0, 0)));
        assertFalse(FarlandsUtils.shouldGrantFarlandsAdvancement(new BlockPos(0, 0, -28999935)));
        steve.setData(ModDataAttachments.LAST_WALKED_FROM_POS, Optional.of(new BlockPos(1000, 64, 0)));
        // A start at x 1000 on z 0 counts as walked from the origin; moving it one block off, to z
        // 1, does not.
        assertTrue(FarlandsUtils.hasWalkedFromOrigin(steve));
        steve.setData(ModDataAttachments.LAST_WALKED_FROM_POS, Optional.of(new BlockPos(1000, 64, 1)));
        assertFalse(FarlandsUtils.hasWalkedFromOrigin(steve));
        ConfigCache.doFarlands = false;
        ConfigCache.doMonoliths = false;
        // With both toggles off the predicate fails for either flag, even at the distance itself
        // or with no position at all.
        assertFalse(IsNearFarlandsPredicate.matches(false, steve, new Vec3(29000000, 64, 0)) || IsNearFarlandsPredicate.matches(true, steve, null));
    }
}
