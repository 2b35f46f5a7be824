/*
 * Closes a possibly null resource after a block, keeping that block's own error primary.
 */
package io.files

import java.io.Closeable

public fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // A failure in close is attached to the earlier error instead of being thrown.
            cause.addSuppressed(closeException)
        }
}
