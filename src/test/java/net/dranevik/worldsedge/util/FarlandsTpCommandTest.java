/*
 * Runs farlandstp from the console and as Steve. The tests check its messages, where it lands him,
 * who may use it, and its failures when generation is off.
 */
package net.dranevik.worldsedge.util;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.dranevik.worldsedge.ServerTest;

import org.junit.jupiter.api.Test;

class FarlandsTpCommandTest extends ServerTest {
    @Test
    void teleportsToTheFarlandsEdge() {
        steve.setPos(new Vec3(100, 64, -5));
        assertEquals("Teleported Steve to the Farlands\n", run("farlandstp Steve farlands"));
        // Block x 28999999 and block z -5 become their centres, 28999999.5 and -4.5.
        assertEquals(new Vec3(28999999.5, 64, -4.5), steve.position());
    }

    @Test
    void teleportsToTheClosestMonolith() {
        steve.setPos(new Vec3(28995000, 64, 0));
        BlockPos monolith = FarlandsUtils.getClosestMonolith(steve.blockPosition()).orElseThrow();
        assertEquals("Teleported Steve to the Monolith at " + monolith.getX() + ", 64, " + monolith.getZ() + "\n", run("farlandstp Steve monolith"));
        assertEquals(monolith, steve.blockPosition());
    }

    @Test
    void ownEntityNeedsOneAndLevelTwo() {
        assertEquals("An entity is required to run this command here\n", run("farlandstp farlands"));
        // A leading name runs the line as that player. Before his level is raised the command is
        // hidden from him, so the line reads as unknown.
        assertEquals("Unknown or incomplete command\n", run("Steve: farlandstp farlands"));
        steve.permissionLevel = 2;
        run("Steve: farlandstp farlands");
        assertEquals(28999999, steve.blockPosition().getZ());
    }

    @Test
    void failsWhenDisabled() throws Exception {
        config("generateFarlands", false);
        config("generateMonoliths", false);
        // Each failing line prints its own message, and one run gathers both.
        assertEquals("The Farlands are not generated in this world\nNo Monolith was found\n",
                run("farlandstp Steve farlands", "farlandstp Steve monolith"));
    }
}
