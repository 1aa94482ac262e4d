/*
 * Tests the decompress SQL function end to end by loading the plugin into a query engine and
 * evaluating byte literals, a NULL argument and a cut-off input.
 */
package io.trino.ext.functions;

import io.trino.sql.query.QueryAssertions;
import org.testng.annotations.Test;

import java.io.EOFException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class TestGzipFunctions
{
    @Test
    public void testDecompress()
    {
        try (QueryAssertions assertions = new QueryAssertions()) {
            // The plugin is added before any call so that decompress resolves in these assertions.
            assertions.addPlugin(new GzipFunctionsPlugin());
            assertThat(assertions.function("decompress", "X'1f8b08000000000002033bbcf251d31a005d22472405000000'")).isEqualTo("é€");
            assertThat(assertions.function("decompress", "X'6869'")).isEqualTo("hi");
            assertThat(assertions.function("decompress", "X'61'")).isEqualTo("a");
            // A SQL NULL argument must yield NULL rather than an error.
            assertThat(assertions.function("decompress", "NULL")).isNull();
            // Calling evaluate() forces the query to run, so the failure on the cut-off input
            // surfaces with an EOFException as its cause.
            assertThatThrownBy(() -> assertions.function("decompress", "X'1f8b08'").evaluate()).hasCauseInstanceOf(EOFException.class);
        }
    }
}
