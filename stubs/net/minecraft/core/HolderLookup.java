// Stand-in for Minecraft (not the game): what a data provider is handed to look registries up.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
