/*
 * Base I/O error for a file operation, its message built from the file, target and reason.
 */
package io.files

import java.io.File
import java.io.IOException

public open class FileException(file: File, target: File?, reason: String?) : IOException(exceptionMessage(file, target, reason))
