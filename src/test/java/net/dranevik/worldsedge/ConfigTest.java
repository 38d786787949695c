/*
 * Drives the server config through its TOML file. Each test edits a key with config, which also
 * reloads, then checks the file itself, the ConfigCache fields the mod reads, the commands and
 * terrain checks that use them, and the client settings screen.
 */
package net.dranevik.worldsedge;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.dranevik.worldsedge.util.ConfigCache;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.junit.jupiter.api.Test;

class ConfigTest extends ServerTest {
    @Test
    void fileIsWrittenThenReloaded() throws Exception {
        // Eleven lines of the freshly written file hold a key = value pair, the same count as the
        // screen entries checked below.
        assertEquals(11, Files.readString(world.resolve("serverconfig/worlds_edge-server.toml")).lines().filter(l -> l.contains(" = ")).count());
        config("farlandsDistance", 1000000);
        steve.setPos(new Vec3(100, 64, -5));
        run("farlandstp Steve farlands");
        // At a distance of 1000000 the landing x is 999999.5, the centre of the block just short
        // of the edge, as 28999999.5 is at the default distance.
        assertEquals(999999.5, steve.position().x());
        assertTrue(FarlandsUtils.isFarlandsTerrain(1000000, 0, 1000000, 0));
    }

    @Test
    void invalidValuesFallBackToDefaults() throws Exception {
        config("farlandsDistance", 40000000);
        config("minMonolithRadius", 500);
        // The out-of-range distance is replaced with the default in the file itself, not only in
        // memory.
        assertTrue(Files.readString(world.resolve("serverconfig/worlds_edge-server.toml")).contains("farlandsDistance = 29000000"));
        assertEquals(29000000, ConfigCache.farlandsDistance);
        assertEquals(20, ConfigCache.minMonolithRadius);
        assertEquals(220, ConfigCache.maxMonolithRadius);
        config("maxMonolithRadius", 600);
        // The file kept 500, so once the maximum is 600 the same minimum is accepted, and the
        // derived cell size and largest radius are recomputed from the new pair.
        assertEquals(500, ConfigCache.minMonolithRadius);
        assertEquals(1200, ConfigCache.monolithCellSize);
        assertEquals(930, ConfigCache.maxPossibleMonolithRadius, 1e-9);
    }

    @Test
    void clientScreenListsTheEntries() {
        ModContainer mod = ModLoader.load(Dist.CLIENT).mods.get(0);
        ConfigurationScreen screen = (ConfigurationScreen) mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        assertEquals(11, screen.entries().size());
        assertTrue(ModLoader.load(Dist.DEDICATED_SERVER).mods.get(0).getCustomExtension(IConfigScreenFactory.class).isEmpty());
    }
}
