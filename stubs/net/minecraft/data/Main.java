// Stand-in for Minecraft: the data run. Loads the mods, posts the datagen event and
// runs each provider it was given. Usage: Main <output folder>
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public class Main {
    public static void main(String[] args) throws IOException {
        Path output = Path.of(args[0]);
        for (ModContainer mod : ModLoader.load(Dist.CLIENT).mods) {
            GatherDataEvent.Client event = mod.getEventBus().post(new GatherDataEvent.Client(new PackOutput(output), RegistryAccess.BUILT_IN));
            for (DataProvider provider : event.providers) provider.run();
        }
        System.out.println("Data written to " + output);
    }
}
