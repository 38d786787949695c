// Stand-in for Minecraft: the folder the data run writes to.
package net.minecraft.data;

import java.nio.file.Path;

public record PackOutput(Path outputFolder) {
}
