// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
	public static ArgumentType<Integer> integer(int min) { return integer(min, Integer.MAX_VALUE); }
	public static ArgumentType<Integer> integer(int min, int max) {
		// Unlike Brigadier, this stub refuses ten-digit ints.
		return new ArgumentType<>(word -> word.matches("-?\\d{1,9}") && Integer.parseInt(word) >= min && Integer.parseInt(word) <= max, Integer::valueOf);
	}
	public static int getInteger(com.mojang.brigadier.context.CommandContext<?> context, String name) { return (int) context.arguments().get(name); }
}
