/*
 * Client-only entry point that registers NeoForge's generic configuration screen as this mod's
 * config screen factory, so the mod's registered config can be edited from the mod list.
 */
package net.dranevik.worldsedge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = WorldsEdge.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = WorldsEdge.MOD_ID, value = Dist.CLIENT)
public class WorldsEdgeClient {
    public WorldsEdgeClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
