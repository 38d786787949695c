// Stand-in for Minecraft: a client screen. Nothing is drawn by this stand-in.
package net.minecraft.client.gui.screens;

public class Screen {
}
