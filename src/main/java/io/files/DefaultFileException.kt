/*
 * File error whose second file and reason are both null unless given.
 */
package io.files

import java.io.File

public class DefaultFileException(file: File, other: File? = null, reason: String? = null) : FileException(file, other, reason)
