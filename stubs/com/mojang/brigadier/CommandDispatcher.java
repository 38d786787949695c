// Stand-in for Brigadier: holds the command tree and runs input lines on it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S, ?> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs one line, words split on spaces, with an optional leading slash. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.strip();
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split("\\s+");
        return root.run(words, 0, source, new HashMap<>());
    }
}
