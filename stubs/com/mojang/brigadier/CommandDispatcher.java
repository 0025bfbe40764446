// Stand-in for Brigadier.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.regex.*;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S, ?> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S, ?> command) { root.then(command); }
	public int execute(String input, S source) throws CommandSyntaxException {
		var arguments = new HashMap<String, Object>();
		ArgumentBuilder<S, ?> node = root;
		for (Matcher words = Pattern.compile("\"[^\"]*\"|[^ ]+").matcher(input); words.find(); ) {
			String word = words.group();
			// Takes the first accepting child without backtracking, unlike Brigadier, which tries
			// every matching branch.
			node = node.children.stream().filter(child -> child.requirement.test(source) && (child.type == null ? child.name.equals(word) : child.type.accepts().test(word)))
					.findFirst().orElseThrow(() -> new CommandSyntaxException("Unknown or incorrect argument: " + word));
			if (node.type != null) arguments.put(node.name, node.type.read().apply(word));
		}
		if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, arguments));
	}
}
