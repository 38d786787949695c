// Stand-in for Minecraft: one writer of the data run.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {
    void run() throws IOException;
}
