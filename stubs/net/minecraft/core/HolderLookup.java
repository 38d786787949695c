// Stand-in for Minecraft: what a data provider is handed to look registries up.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
