// Stand-in for Brigadier. A builder here is also the node of the command tree; a literal has no type.
package com.mojang.brigadier.builder;

import java.util.*;
import java.util.function.Predicate;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public class ArgumentBuilder<S, T> {
	public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	public final String name;
	public final ArgumentType<T> type;
	public Predicate<S> requirement = source -> true;
	public Command<S> command;

	public ArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
	// Literals go first, so one that matches wins over the arguments.
	public ArgumentBuilder<S, T> then(ArgumentBuilder<S, ?> child) { children.add(child.type == null ? 0 : children.size(), child); return this; }
	public ArgumentBuilder<S, T> executes(Command<S> command) { this.command = command; return this; }
	public ArgumentBuilder<S, T> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
}
