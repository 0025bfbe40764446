// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
	public static ArgumentType<String> word() { return new ArgumentType<>(word -> word.matches("[\\w.+-]+"), word -> word); }
	/**
	 * Quotes here take no backslash escapes, unlike Brigadier.
	 */
	public static ArgumentType<String> string() { return new ArgumentType<>(word -> word.matches("[\\w.+-]+|\".*\""), word -> word.replaceAll("^\"(.*)\"$", "$1")); }
	public static String getString(com.mojang.brigadier.context.CommandContext<?> context, String name) { return (String) context.arguments().get(name); }
}
