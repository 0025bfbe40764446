// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

public class BoolArgumentType {
	public static ArgumentType<Boolean> bool() { return new ArgumentType<>(word -> word.matches("true|false"), Boolean::valueOf); }
	/**
	 * A missing argument throws NullPointerException here, while Brigadier throws
	 * IllegalArgumentException.
	 */
	public static boolean getBool(com.mojang.brigadier.context.CommandContext<?> context, String name) { return (boolean) context.arguments().get(name); }
}
