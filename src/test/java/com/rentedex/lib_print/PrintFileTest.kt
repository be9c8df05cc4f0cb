/*
 * Checks PrintManager.print against Robolectric, with files made in a temporary folder. The
 * package manager has the system print spooler service only in tests that call withPrintSpooler
 * first. Each call returns a Result made of a success flag and a message. A failure carries the
 * text of a string resource, so the tests compare whole Result values and also check that the
 * right message is chosen.
 */
package com.rentedex.lib_print

import android.content.ComponentName
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.rentedex.cmp.lib_print.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrintFileTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Creates the file in the rule's folder, which JUnit deletes after each test, and writes the
     * given bytes into it.
     */
    private fun file(name: String, bytes: ByteArray) = folder.newFile(name).apply { writeBytes(bytes) }

    /**
     * Writes a 9-byte PDF header and then size zero bytes, so pdf() is 9 bytes and pdf(2048) is
     * 2057 bytes.
     */
    private fun pdf(size: Int = 0) = file("doc.pdf", "%PDF-1.4\n".toByteArray() + ByteArray(size))

    private fun withPrintSpooler() {
        // Registers the spooler component so that the code under test finds it installed.
        // addServiceIfNotPresent leaves an earlier registration in place, so calling this twice is
        // harmless.
        shadowOf(context.packageManager).addServiceIfNotPresent(
            ComponentName("com.android.printspooler", "com.android.printspooler.model.PrintSpoolerService")
        )
    }

    /**
     * Reads the expected message from the same resource the code returns, so the expectation
     * follows the resource text rather than a copied string.
     */
    private fun failure(res: Int) = PrintManager.Result(false, context.getString(res))

    @Test
    fun printsAnExistingPdfWithinTheSizeLimit() {
        withPrintSpooler()
        assertEquals(PrintManager.Result(true, ""), PrintManager(context).print(pdf().path))
    }

    @Test
    fun refusesMissingAndOversizedFiles() {
        withPrintSpooler()
        val manager = PrintManager(context)
        assertEquals(failure(R.string.file_not_exist), manager.print(File(folder.root, "gone.pdf").path))
        val big = pdf(2048)
        assertEquals(failure(R.string.print_over_size), manager.print(big.path, 1024))
        // 0 means the default limit of 15 MB.
        assertEquals(PrintManager.Result(true, ""), manager.print("file://" + big.path, 0))
    }

    @Test
    fun refusesWithoutSpoolerAndForWrongContent() {
        // The spooler is not registered yet, so even a valid PDF is refused as unsupported.
        assertEquals(failure(R.string.device_not_support), PrintManager(context).print(pdf().path))
        withPrintSpooler()
        val manager = PrintManager(context)
        // Without an extension the type comes from the content: a PDF prints, a name merely ending in "pdf" does not.
        assertEquals(PrintManager.Result(true, ""), manager.print(file("download", "%PDF-1.7\n".toByteArray()).path))
        // A name that ends in pdf without a dot has no extension, so its content decides and it
        // fails as malformed. A .txt extension is refused as an unsupported type.
        assertEquals(failure(R.string.pdf_malformed), manager.print(file("scanpdf", "not a pdf".toByteArray()).path))
        assertEquals(failure(R.string.type_not_support), manager.print(file("notes.txt", "text".toByteArray()).path))
    }
}
