// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

import java.util.function.*;

/**
 * Brigadier's ArgumentType is an interface that parses from a StringReader, not a record.
 */
public record ArgumentType<T>(Predicate<String> accepts, Function<String, T> read) {
}
