// Stand-in for Brigadier: a command node, built in place, with its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Walks the words through child nodes, at each step taking the first child whose type parses the
 * word and never going back. Brigadier itself weighs every child that parses and keeps the best
 * result.
 */
public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");

    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public B then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public B executes(Command<S> command) {
        this.command = command;
        return self();
    }

    /**
     * Runs words[index..] against this node's children: the first child the source may use and
     * whose type parses the word takes it.
     */
    public int run(String[] words, int index, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (index == words.length) {
            if (command == null) throw UNKNOWN.create();
            return command.run(new CommandContext<>(source, arguments));
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.requirement.test(source)) continue;
            Object value;
            try {
                value = child.type.parse(words[index]);
            } catch (RuntimeException e) {
                value = null;
            }
            if (value == null) continue;
            arguments.put(child.name, value);
            return child.run(words, index + 1, source, arguments);
        }
        throw UNKNOWN.create();
    }
}
