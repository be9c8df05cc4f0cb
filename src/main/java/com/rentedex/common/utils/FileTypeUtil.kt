/*
 * Works out a file's type from the extension in a name, path or URL and, when that extension is
 * missing or is "unknow" or "rentedex", from the hex of the first eight bytes matched against a
 * prefix list. getTrueType returns an extension string. getMimeType maps extensions through
 * MimeTypeMap with a video fallback table, and the is* checks test that MIME prefix. Both reach
 * the stream overload of getTrueType for sniffing.
 */
package com.rentedex.common.utils

import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.rentedex.common.log.logD
import com.rentedex.common.safe.toHex
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

object FileTypeUtil {

    /**
     * Each FileType pairs a hex prefix with the extension returned when a header starts with it.
     * jpgType and jpegType share a prefix, and sniffing stops at the first match, so it yields
     * "jpg".
     */
    private val jpgType = FileType("FFD8FF", "jpg")
    private val jpegType = FileType("FFD8FF", "jpeg")
    private val pngType = FileType("89504E47", "png")
    private val gifType = FileType("47494638", "gif")
    private val bmpType = FileType("424D", "bmp")

    private val pdfType = FileType("255044", "pdf")

    private val mpgType = FileType("000001BA", "mpg")
    private val mp4Type = FileType("00000020", "mp4")
    private val rmvbType = FileType("2E524D46", "rmvb")
    private val aviType = FileType("41564920", "avi")
    private val wmvType = FileType("3026B275", "wmv")

    private val webmType = FileType("1A45DFA3", "webm")

    /**
     * Both prefixes begin with zipType's prefix, so they are listed before it in knownTypes and
     * are tried first.
     */
    private val docxType = FileType("504B03041400", "docx")
    private val xlsxType = FileType("504B03040A00", "xlsx")

    private val zipType = FileType("504B0304", "zip")
    private val rarType = FileType("52617221", "rar")

    /**
     * Its empty prefix is never tried because it is not in knownTypes. Its type "unknow" is the
     * sentinel the other methods test for.
     */
    private val unknownType = FileType("", "unknow")

    val JPG: FileType
        get() = jpgType

    val JPEG: FileType
        get() = jpegType

    val PNG: FileType
        get() = pngType

    val GIF: FileType
        get() = gifType

    val BMP: FileType
        get() = bmpType

    val PDF: FileType
        get() = pdfType

    val MPG: FileType
        get() = mpgType

    val MP4: FileType
        get() = mp4Type

    val RMVB: FileType
        get() = rmvbType

    val AVI: FileType
        get() = aviType

    val WMV: FileType
        get() = wmvType

    val WEBM: FileType
        get() = webmType

    val DOCX: FileType
        get() = docxType

    val XLSX: FileType
        get() = xlsxType

    val ZIP: FileType
        get() = zipType

    val RAR: FileType
        get() = rarType

    val UNKNOW: FileType
        get() = unknownType

    // Signatures checked in order against the file header
    private val knownTypes = arrayListOf(jpgType, jpegType, pngType, gifType, bmpType, pdfType, mpgType, mp4Type, rmvbType, aviType, wmvType, webmType, docxType, xlsxType, zipType, rarType)

    /**
     * Returns the text after the last dot of the last path segment, or "" when there is none.
     * Fragment and query are cut only when the input's last dot lies before them. For example,
     * "x/c.mp4?a=1#b" gives "mp4", while "x/c?a.b" keeps the query and gives "b".
     */
    fun getFileExtensionFromUrl(urlx: String): String {
        var url = urlx
        val fragment = url.lastIndexOf('.')
        if (!TextUtils.isEmpty(url)) {
            val f = url.lastIndexOf('#')
            if (f > 0 && fragment < f) {
                url = url.substring(0, f)
            }
            val query = url.lastIndexOf('?')
            if (query > 0 && fragment < query) {
                url = url.substring(0, query)
            }
            val slash = url.lastIndexOf('/')
            if (slash >= 0) {
                url = url.substring(slash + 1)
            }
            if (url.isNotEmpty()) {
                val dot = url.lastIndexOf('.')
                if (dot >= 0 && dot < url.length) {
                    return url.substring(dot + 1)
                }
            }
        }
        return ""
    }

    /**
     * Prefers originName's extension, then file.path's, and reads the header only as a last
     * resort. The result has no dot and may be "unknow".
     */
    fun getTrueType(file: File, originName: String? = null): String {
        var extension = unknownType.type
        if (!originName.isNullOrBlank()) {
            extension = getFileExtensionFromUrl(originName)
        }
        if (extension == unknownType.type || extension.isBlank()) {
            extension = getFileExtensionFromUrl(file.path)
        }
        // Header sniffing runs only when no usable extension came from the name or the path, or it
        // is "rentedex", and the file exists with a reported size above zero.
        if ((extension == unknownType.type || extension.isBlank() || extension=="rentedex") && file.exists() && FileUtils.getFileSize(file.absolutePath) > 0) {
            // use closes the stream even if sniffing throws. A header with no matching prefix
            // gives "unknow".
            extension = FileInputStream(file).use { getTrueType(it) }
        }
        return extension
    }

    fun isGif(path: String): Boolean {
        val mimeType = getMimeType(path)
        // Needs an image MIME prefix and the text "gif" anywhere in the MIME type.
        return mimeType.startsWith("image/") && mimeType.contains(gifType.type)
    }

    fun isGif(file: File): Boolean {
        return isGif(file.absolutePath)
    }

    fun isImage(path: String): Boolean {
        return getMimeType(path).startsWith("image/")
    }

    fun isImage(file: File): Boolean {
        return isImage(file.absolutePath)
    }

    fun isVideo(path: String): Boolean {
        return getMimeType(path).startsWith("video/")
    }

    fun isVideo(file: File): Boolean {
        return isVideo(file.absolutePath)
    }

    /**
     * Extension lookup first; the file header is read only for unknown, empty or "rentedex"
     * extensions on an existing regular file. Returns "" when nothing maps.
     */
    fun getMimeType(filePath: String): String {
        // Lowercased so it matches the lowercase keys of the fallback table.
        val suffix = getFileExtensionFromUrl(filePath)
        val fileName = suffix.lowercase(Locale.getDefault())
        var type = getVideoMimeTypeFromExtension(fileName)
        if (type.isEmpty()) {
            // A non-empty extension that maps to nothing returns "" without reading the file. Only
            // these sentinel values trigger sniffing.
            if(fileName==unknownType.type || fileName=="rentedex" || fileName.isEmpty()){
                val file = File(filePath)
                // The sniffed extension goes through the same lookup, so it yields a type only if
                // MimeTypeMap or the table knows it.
                type = if(file.name.isNotBlank() && file.exists() && file.isFile){
                    getVideoMimeTypeFromExtension(FileInputStream(file).use { getTrueType(it) })
                }else{
                    ""
                }
            }
        }
        return type
    }

    /**
     * Returns any non-blank MimeTypeMap result, then falls back to a fixed video table. "" means
     * no mapping.
     */
    private fun getVideoMimeTypeFromExtension(fileName: String): String {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName)
        if (!mimeType.isNullOrBlank()) {
            return mimeType
        }
        return when (fileName) {
            "avi" -> "video/avi"
            "arm" -> "video/mpeg4"
            "3gp" -> "video/3gpp"
            "asf" -> "video/x-ms-asf"
            "asx" -> "video/x-ms-asf"
            "mps" -> "video/x-mpeg"
            "mpv" -> "video/mpeg"
            "mpe" -> "video/x-mpeg"
            "mpeg" -> "video/mpg"
            "mpg" -> "video/mpg"
            "mpga" -> "video/rn-mpeg"
            "mov" -> "video/quicktime"
            "mp4" -> "video/mpeg4"
            "m4u" -> "video/vnd.mpegurl"
            "m4v" -> "video/x-m4v"
            "m1v" -> "video/x-mpeg"
            "m2v" -> "video/x-mpeg"
            "m4e" -> "video/mpeg4"
            "mp2v" -> "video/mpeg"
            "mpv2" -> "video/mpg"
            "movie" -> "video/x-sgi-movie"
            "ogv" -> "video/ogg"
            "rv" -> "video/vnd.rn-realvideo"
            "wm" -> "video/x-ms-wm"
            "wmv" -> "video/x-ms-wmv"
            "wmx" -> "video/x-ms-wmx"
            "wvx" -> "video/x-ms-wvx"
            "webm" -> "video/webm"
            // 其他类型
            else -> ""
        }
    }

    /**
     * The fallback table holds only video types, so any audio result comes from MimeTypeMap.
     */
    fun isVoice(path: String): Boolean {
        return getMimeType(path).startsWith("audio/")
    }

    /**
     * Does a single read of up to 8 bytes into a zero-filled buffer. A short read or a caught
     * IOException leaves the unread bytes zero, and they are still matched. Prefixes are tried in
     * knownTypes order and the first startsWith wins, so hex beginning 504B03041400 gives "docx",
     * not "zip". A null stream gives "unknow".
     */
    fun getTrueType(stream: InputStream?): String {
        if (stream != null) {
            val b = ByteArray(8)
            try {
                stream.read(b, 0, b.size)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Uppercased to compare with the uppercase prefixes in the FileType definitions.
            val hix = b.toHex().uppercase(Locale.getDefault())
            logD { "file hix $hix" }
            for (ft in knownTypes) {
                if (hix.startsWith(ft.hix)) {
                    return ft.type
                }
            }
        }

        return unknownType.type
    }
}
