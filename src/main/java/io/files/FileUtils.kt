package io.files

import java.io.File

/**
 * Deletes a file or directory and its content.
 *
 * @return true if the file has been successfully deleted.
 */
public fun File.deleteRecursively(): Boolean =
    walkBottomUp().fold(true) { res, it -> (it.delete() || !it.exists()) && res }

/**
 * Returns the extension of this file's name.
 */
public fun File.extension(): String = name.substringAfterLast('.', "")
