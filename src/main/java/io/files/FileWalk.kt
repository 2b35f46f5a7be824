package io.files

import java.io.File

/**
 * Gets a sequence for visiting this directory and all its content.
 * This file tree is walked in `direction` mode.
 * @see FileTreeWalk
 * @return [FileTreeWalk] of [File] elements.
 */
public fun File.walk(direction: WalkDirection): FileTreeWalk = FileTreeWalk(this, direction)

/**
 * Gets a sequence for visiting this directory and all its content in bottom-up order.
 * First all children files and only then the directory itself is visited.
 * @see FileTreeWalk
 * @return [FileTreeWalk] of [File] elements.
 */
public fun File.walkBottomUp(): FileTreeWalk = walk(WalkDirection.BOTTOM_UP)
