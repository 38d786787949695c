// Stand-in for NeoForge: NeoForge's own built-in registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    /**
     * Looked up here; NeoForge builds this registry itself.
     */
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES =
            RegistryAccess.BUILT_IN.registry(ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types")));
}
