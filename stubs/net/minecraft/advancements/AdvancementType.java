// Stand-in for Minecraft: an advancement's frame, and how its grant is announced.
package net.minecraft.advancements;

public enum AdvancementType {
    TASK("has made the advancement"),
    GOAL("has reached the goal"),
    CHALLENGE("has completed the challenge");

    public final String announcement;

    AdvancementType(String announcement) {
        this.announcement = announcement;
    }
}
