package io.files

import java.io.File
import kotlin.io.FileWalkDirection
import kotlin.io.walk

/**
 * A sequence of [start] and every file and directory under it, each directory visited before its
 * content for [WalkDirection.TOP_DOWN] and after it for [WalkDirection.BOTTOM_UP].
 */
public class FileTreeWalk(private val start: File, private val direction: WalkDirection) : Sequence<File> {
    override fun iterator(): Iterator<File> =
        start.walk(FileWalkDirection.valueOf(direction.name)).iterator()
}
