// Stand-in for Minecraft: a level, on the client or the server side.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public class Level {
    private final boolean clientSide;
    private final RegistryAccess registryAccess;

    public Level(boolean clientSide, RegistryAccess registryAccess) {
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
