// Stand-in for Brigadier (not served here): only what the mod and the host call, doing the real work.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A literal node when type is null, else an argument node. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    private SuggestionProvider<S> suggestionProvider;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public void setup(Command<S> command, Predicate<S> requirement, SuggestionProvider<S> suggestionProvider) {
        this.command = command;
        this.requirement = requirement;
        this.suggestionProvider = suggestionProvider;
    }

    public void addChild(CommandNode<S> child) {
        // A child with a name already present replaces the old node here, whereas Brigadier merges
        // them, keeping the old node and adding the new one's children.
        children.put(child.name, child);
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public boolean isLiteral() { return type == null; }
    public Command<S> getCommand() { return command; }
    public SuggestionProvider<S> getSuggestionProvider() { return suggestionProvider; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }
}
