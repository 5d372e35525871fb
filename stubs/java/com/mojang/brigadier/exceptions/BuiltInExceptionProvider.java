// Stand-in for Brigadier's BuiltInExceptionProvider: the dispatcher's own errors (Minecraft swaps in translated ones).
package com.mojang.brigadier.exceptions;

public interface BuiltInExceptionProvider {
    SimpleCommandExceptionType dispatcherUnknownCommand();

    SimpleCommandExceptionType dispatcherUnknownArgument();

    SimpleCommandExceptionType dispatcherExpectedArgumentSeparator();
}
