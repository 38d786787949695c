// Stand-in for Minecraft: groups of criterion names; every group needs one done.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> groups) {
    public enum Strategy {
        /** Every criterion in a group of its own. */
        AND;

        public AdvancementRequirements create(Collection<String> criteria) {
            return new AdvancementRequirements(criteria.stream().map(List::of).toList());
        }
    }

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return Strategy.AND.create(criteria);
    }

    public boolean test(Predicate<String> done) {
        return groups.stream().allMatch(group -> group.stream().anyMatch(done));
    }
}
