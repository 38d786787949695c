// Stand-in for NeoForge: posted on each mod bus once the mods are built, so
// that their DeferredRegisters fill the built-in registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final RegistryAccess registries;

    public RegisterEvent(RegistryAccess registries) {
        this.registries = registries;
    }

    public RegistryAccess getRegistries() {
        return registries;
    }
}
