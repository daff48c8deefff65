// Stand-in for Brigadier (not served here): only what the mod and the host call, doing the real work.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A command tree: words are matched against literal children first, then parsed by argument
 * children; nodes whose requirement fails for the source are invisible.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Words are split on runs of spaces only, so quoted and greedy string arguments cannot be
        // parsed here, unlike Brigadier, which reads input with a StringReader.
        String[] words = input.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            node = step(node, word, source, arguments);
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Suggestions for the last word of a partly typed command: matching literals, and what the
     * argument nodes' suggestion providers offer.
     */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Unlike Brigadier, which takes parse results and returns a future of Suggestions, this
        // takes raw input, returns a plain list, and filters provider output by the typed prefix
        // itself.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < words.length - 1; i++) {
            node = step(node, words[i], source, arguments);
        }
        String partial = words[words.length - 1];
        List<String> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            List<String> candidates = new ArrayList<>();
            if (child.isLiteral()) {
                candidates.add(child.getName());
            } else if (child.getSuggestionProvider() != null) {
                SuggestionsBuilder builder = new SuggestionsBuilder();
                candidates.addAll(child.getSuggestionProvider()
                        .getSuggestions(new CommandContext<>(source, arguments), builder).join().getList());
            }
            for (String candidate : candidates) {
                if (candidate.toLowerCase(Locale.ROOT).startsWith(partial.toLowerCase(Locale.ROOT)) && !out.contains(candidate)) {
                    out.add(candidate);
                }
            }
        }
        return out;
    }

    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.getName().equals(word) && child.canUse(source)) return child;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) continue;
            try {
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        if (failure != null) throw failure;
        throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
    }
}
