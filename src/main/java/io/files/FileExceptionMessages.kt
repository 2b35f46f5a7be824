/*
 * Builds a file error's text from the file, an optional target and an optional reason.
 */
package io.files

import java.io.File

public fun exceptionMessage(file: File, target: File?, reason: String?): String {
    return buildMessage(file, target, reason)
}

private fun buildMessage(file: File, target: File?, reason: String?): String {
    return StringBuilder(file.toString())
        .run {
            // File a.txt, target b.txt and reason "exists" give "a.txt -> b.txt: exists"; null
            // parts are left out.
            if (target != null) append(" -> $target")
            this
        }
        .run {
            if (reason != null) append(": $reason")
            this
        }
        .toString()
}
