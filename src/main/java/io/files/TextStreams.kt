package io.files

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Reads this stream completely into a String.
 *
 * @return The decoded String from the stream.
 */
public fun Reader.readText(): String {
    // StringWriter needs no flush, so the unflushed output of copyTo is complete.
    val sw = StringWriter()
    copyTo(sw)
    return sw.toString()
}

/**
 * Copies this stream to the given output stream, returning the number of characters copied
 *
 * The given output [out] is not flushed.
 *
 * @param bufferSize the size of the temporary buffer used for copying, 8192 characters by default
 * @return the number of characters copied
 */
public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 only at end of stream. A read of 0 characters continues the loop. The count
    // is a Long, so it does not overflow past Int.MAX_VALUE characters.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = this.read(buffer)
    }
    return charsCopied
}
