/*
 * Registers GzipFunctions as the one function class this plugin hands to the engine.
 */
package io.trino.ext.functions;

import io.trino.spi.Plugin;

import java.util.Set;

public class GzipFunctionsPlugin
        implements Plugin
{
    @Override
    public Set<Class<?>> getFunctions()
    {
        return Set.of(GzipFunctions.class);
    }
}
