/*
 * Inflates gzip-compressed varbinary as a Trino SQL function and returns the content as UTF-8
 * varchar. Null input gives null. Input that does not start with the gzip magic bytes is returned
 * as given.
 */
package io.trino.ext.functions;

import io.airlift.slice.Slice;
import io.airlift.slice.Slices;
import io.trino.spi.function.Description;
import io.trino.spi.function.ScalarFunction;
import io.trino.spi.function.SqlNullable;
import io.trino.spi.function.SqlType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class GzipFunctions
{
    private GzipFunctions() {}

    @ScalarFunction("decompress")
    @Description("decompress string")
    @SqlType("varchar")
    @SqlNullable
    public static Slice decompress(@SqlType("varbinary") Slice value)
    {
        if (value == null) {
            return value;
        }
        byte[] data = value.getBytes();
        // Fewer than two bytes cannot hold the two-byte magic, so an empty value passes through
        // unchanged.
        if (data == null || data.length < 2) {
            return value;
        }
        // Input without the little-endian gzip header is returned unchanged
        int head = ((data[0] & 0xff) | ((data[1] << 8) & 0xff00));
        // Leading bytes 0x1f, 0x8b combine to 0x8b1f, which matches GZIP_MAGIC.
        if (head != GZIPInputStream.GZIP_MAGIC) {
            return value;
        }
        ByteArrayInputStream byteArrayInputStream;
        GZIPInputStream gZIPInputStream;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            try (gZIPInputStream) {
                byte[] buffer = gZIPInputStream.readAllBytes();
                // Invalid UTF-8 sequences become replacement characters instead of raising an
                // error.
                return Slices.utf8Slice(new String(buffer, StandardCharsets.UTF_8));
            }
        }
        catch (IOException e) {
            // Corrupt or truncated gzip data fails the query with an unchecked exception that
            // wraps the IOException.
            throw new RuntimeException(e);
        }
    }
}
