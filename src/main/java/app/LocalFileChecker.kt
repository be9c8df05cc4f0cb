package app

import java.io.File

/** Checks on local paths (no file scheme) before a local copy is shown instead of the remote one. */
object LocalFileChecker {
    fun exists(path: String): Boolean = File(path).exists()

    fun isFileExists(path: String): Boolean = File(path).isFile

    fun isLocalFile(path: String): Boolean = File(path).isFile

    fun isValidFile(path: String): Boolean = isLocalFileValid(path)
}

/** A local file is valid when it is a regular file with content. */
fun isLocalFileValid(path: String): Boolean = File(path).let { it.isFile && it.length() > 0 }
