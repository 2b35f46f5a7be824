/*
 * Tests file helpers in io.files: walking a tree top down and bottom up, deleting it, taking a
 * file's extension, reading and copying text, closing with an earlier error, and the messages of
 * file exceptions.
 */
package io.files

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter

class FilesTest {
    @get:Rule
    val temp = TemporaryFolder()

    private fun tree(): File {
        val root = temp.newFolder("root")
        File(root, "sub").mkdir()
        File(root, "sub/a.txt").writeText("a")
        return root
    }

    @Test
    fun walkVisitsFoldersBeforeOrAfterTheirFiles() {
        val root = tree()
        // Paths are taken relative to root, so root itself appears as the empty string.
        val paths = { walk: Sequence<File> -> walk.map { it.relativeTo(root).path }.toList() }
        assertEquals(listOf("", "sub", "sub/a.txt"), paths(root.walk(WalkDirection.TOP_DOWN)))
        // Bottom up lists the file before its folder and the root last.
        assertEquals(listOf("sub/a.txt", "sub", ""), paths(root.walkBottomUp()))
    }

    @Test
    fun deleteRecursivelyRemovesTheWholeTree() {
        val root = tree()
        assertTrue(root.deleteRecursively())
        assertFalse(root.exists())
    }

    @Test
    fun extensionIsTheTextAfterTheLastDot() {
        assertEquals("gz", File("/x/a.tar.gz").extension())
        assertEquals("", File("README").extension())
    }

    @Test
    fun readTextAndCopyToGiveTheWholeText() {
        val text = "line one\nline two ".repeat(1000)
        assertEquals(text, StringReader(text).readText())
        val out = StringWriter()
        // The text is 18 chars repeated 1000 times, so the returned count must be 18000.
        assertEquals(text.length.toLong(), StringReader(text).copyTo(out, 7))
        assertEquals(text, out.toString())
    }

    @Test
    fun closeFinallyKeepsTheFirstError() {
        val failing = Closeable { throw IOException("close") }
        val cause = IllegalStateException("first")
        // With a cause given, the close error is added to the cause's suppressed list and not
        // thrown.
        failing.closeFinally(cause)
        assertEquals("close", cause.suppressed.single().message)
        // With no cause, the close error itself is thrown.
        val thrown = runCatching { failing.closeFinally(null) }.exceptionOrNull()
        assertEquals("close", thrown?.message)
    }

    @Test
    fun fileExceptionMessagesLeaveOutMissingParts() {
        assertEquals("/a -> /b: busy", FileException(File("/a"), File("/b"), "busy").message)
        // With only a file, the message is just its path.
        assertEquals("/a", DefaultFileException(File("/a")).message)
        // A null second file drops the arrow part, leaving "/a: busy".
        assertEquals("/a: busy", exceptionMessage(File("/a"), null, "busy"))
    }
}
