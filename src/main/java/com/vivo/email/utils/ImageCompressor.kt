/*
 * Re-encodes a JPEG, WebP or PNG file into a smaller copy. compressImage drives it.
 * compressToStream reads only the bounds and MIME type first. It then picks a sample size and a
 * quality from the dimensions and the file length, and decodes, adjusts and re-compresses into
 * memory; JPEG gets EXIF rotation and PNG gets extra down-scaling. Any step that rules compression
 * out returns null, and compressImage then reports failure without writing. Output is kept only
 * when it is shorter than the source.
 */
@file:JvmName("ImageCompressor")

package com.vivo.email.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.android.mail.utils.EmailLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

private const val TAG = "ImgCompress"
/**
 * 1024. Sizes below are in bytes, so 20 * ONE_K is 20 KiB and ONE_K * ONE_K is 1 MiB.
 */
private const val ONE_K = (1 shl 10).toLong()
/**
 * Short-to-long side ratio above which computeDimensionSampleSize treats an image as near-square.
 */
private const val MIN_RATIO = 0.5625
/**
 * Files shorter than this are never compressed, and computeQuality turns them into quality 0.
 */
private const val MIN_LENGTH = 20 * ONE_K

private const val FORMAT_NONE = 0
private const val FORMAT_PNG = 1
private const val FORMAT_WEBP = 2
private const val FORMAT_JPEG = 3

/**
 * Bit flags read from the FORMAT_ values: JPEG (3) carries both, WebP (2) only SAMPLE, PNG (1)
 * only SCALE, and NONE (0) stops compression.
 */
private const val ACTION_SCALE = 0x1
private const val ACTION_SAMPLE = 0x2

fun compressImage(srcPath: String, destPath: String?): CompressResponse {
    val startTime = System.currentTimeMillis()
    logMessage("Starting compress: $srcPath")
    val os = compressToStream(srcPath) ?: run {
        logMessage("Compress done, and source file no need compress.")
        return buildResponse(false, srcPath, destPath)
    }

    // With no destination, the copy goes beside the source with _compress inserted before the
    // first dot: photo.jpg becomes photo_compress.jpg, and a.b.jpg becomes a_compress.b.jpg.
    val tar = if (destPath.isNullOrEmpty()) {
        val name = File(srcPath)
        // A name without an extension gets the suffix appended at its end.
        val index = name.name.indexOf('.').let { if (it < 0) name.name.length else it }
        val prefix = name.name.substring(0, index)
        val suffix = name.name.substring(index)
        File(name.parent, "${prefix}_compress${suffix}")
    } else File(destPath)

    val result = os.toByteArray()
    // An existing file at tar is overwritten, and the response points at tar.
    writeBytes(tar, result)
    logMessage("Compress done, took time: ${System.currentTimeMillis() - startTime} ms")
    return CompressResponse(true, File(srcPath), tar)
}

fun compressToStream(srcPath: String): ByteArrayOutputStream? {
    // Only header data is read here. A file BitmapFactory cannot decode leaves outMimeType null,
    // which ends the attempt.
    val options = decodeBounds(srcPath)
    val mime = options.outMimeType ?: return null
    logMessage("Image out mime type: $mime")
    val type = toCompressFormat(mime) ?: return null
    val length = getFileLength(srcPath)
    if (!shouldCompress(type, length)) return null

    val typeFlag = getFormatQuality(type)
    if (typeFlag <= 0) return null

    var sampleSize = 1
    // For PNG the dimension sample size is used, and if that is 1 a size-based one replaces it,
    // since PNG lacks the SAMPLE bit. JPEG uses only the dimension sample size. WebP stays at 1.
    if ((typeFlag and ACTION_SCALE) > 0) {
        sampleSize = computeDimensionSampleSize(options.outWidth, options.outHeight)
        if (sampleSize == 1 && (typeFlag and ACTION_SAMPLE) == 0) {
            sampleSize = computeByteSampleSize(length)
        }
    }

    val bmOptions = BitmapFactory.Options()
    bmOptions.inSampleSize = sampleSize
    val bitmap = BitmapFactory.decodeFile(srcPath, bmOptions)
    // A null from the adjustment, such as a small or unscaled PNG, stops compression.
    val matrix = applyFormatAdjustments(type, sampleSize, srcPath, bitmap) ?: return null
    val quality = computeQuality(typeFlag, length)
    if (quality <= 0) return null

    val os = ByteArrayOutputStream()
    matrix.compress(type, quality, os)
    // Releases the adjusted bitmap. For WebP that is the decoded bitmap itself.
    matrix.recycle()
    // Output no shorter than the source is discarded, so a returned stream always saves bytes.
    if (os.size() >= length) {
        try {
            os.close()
        } catch (e: IOException) {
        }
        return null
    }
    return os
}

private fun computeQuality(typeFlag: Int, fileSize: Long): Int {
    // JPEG and WebP take a quality from the file length: 30 KiB gives 30, 70 KiB gives 50, and 1
    // MiB gives 60. PNG keeps 100. Under 20 KiB gives 0, which compressToStream treats as stop.
    return if ((typeFlag and ACTION_SAMPLE) > 0) {
        when {
            fileSize in 0 until MIN_LENGTH -> 0
            fileSize < 50 * ONE_K && fileSize >= 20 * ONE_K -> 30
            fileSize < 100 * ONE_K && fileSize >= 50 * ONE_K -> 50
            else -> 60
        }
    } else {
        100
    }
}

/**
 * Near-square images step by their longer side: 4000x3000 has ratio 0.75 and larger 4000, so it
 * gets 2, while 12800x9600 gets 12800/1280 = 10.
 */
private fun computeDimensionSampleSize(width: Int, height: Int): Int {
    val larger = max(width, height)
    val smaller = min(width, height)
    val ratio = smaller.toFloat() / larger
    return when {
        ratio > MIN_RATIO && ratio <= 1f -> {
            when {
                larger in 0 until 1664 -> 1
                larger in 1664 until 4990 -> 2
                larger in 4990 until 10240 -> 4
                else -> max(larger / 1280, 1)
            }
        }
        // For a ratio in (0.5, 0.5625], the result is larger/1280 with a floor of 1. Below 0.5,
        // the else branch works out to the shorter side over 1280 rounded up, so 4000x1000 gives
        // ceil(1000/1280) = 1.
        ratio > 0.5 && ratio <= MIN_RATIO -> max(larger / 1280, 1)
        else -> ceil(larger / (1280.0 / ratio)).toInt()
    }
}

/**
 * 500 KiB gives 2 and 10 MiB gives 8. Past 20 MiB the result grows with the square root: 35 MiB is
 * 35840 KiB, and 35840/350 = 102.4, whose root rounds up to 11.
 */
private fun computeByteSampleSize(fileSize: Long): Int {
    return when {
        fileSize in 0 until 300 * ONE_K -> 1
        fileSize < 2 * ONE_K * ONE_K && fileSize >= 300 * ONE_K -> 2
        fileSize < 8 * ONE_K * ONE_K && fileSize >= 2 * ONE_K * ONE_K -> 4
        fileSize < 20 * ONE_K * ONE_K && fileSize >= 8 * ONE_K * ONE_K -> 8
        fileSize > 0 -> ceil(sqrt(fileSize / (350.0 * ONE_K))).toInt()
        else -> 1
    }
}

/**
 * An empty dest becomes a null File.
 */
fun buildResponse(result: Boolean, src: String, dest: String?): CompressResponse {
    return CompressResponse(
        result,
        File(src),
        if (dest.isNullOrEmpty()) null else File(dest)
    )
}

/**
 *  Maybe rotate the image if it's orientation is not default.
 */
private fun applyFormatAdjustments(
    type: Bitmap.CompressFormat,
    sampleSize: Int,
    srcPath: String,
    bitmap: Bitmap,
): Bitmap? {
    // JPEG is rotated upright from its EXIF tag, PNG goes through scaleBitmapIfNeeded, and WebP
    // passes through unchanged.
    return when (type) {
        Bitmap.CompressFormat.JPEG -> rotateByExif(srcPath, bitmap)
        Bitmap.CompressFormat.PNG -> {
            // Try to scale it for little.
            // Files under 50k bytes are not compressed.
            scaleBitmapIfNeeded(sampleSize, bitmap, getFileLength(srcPath))
        }
        else -> bitmap
    }
}

private fun scaleBitmapIfNeeded(sampleSize: Int, bitmap: Bitmap, fileSize: Long): Bitmap? {
    // An already sampled decode, or an unreadable length, keeps the bitmap as is.
    if (sampleSize > 1 || fileSize <= 0) {
        return bitmap
    }
    // PNGs under 50 KiB return null, which cancels compression.
    if (fileSize < 50 * ONE_K) {
        return null
    }

    val width = bitmap.width
    val height = bitmap.height
    val larger = max(width, height)
    // The scale depends on the longer side and the file length. A 600-pixel side at 150 KiB gives
    // 0.6, but at 120 KiB it gives null, so no compression. Sides under 240 always give null.
    val scale = when (larger) {
        in 240 until 320 -> 0.75F
        in 320 until 480 -> if (fileSize > 90 * ONE_K) 0.6667F else null
        in 480 until 800 -> if (fileSize > 130 * ONE_K) 0.6F else null
        in 800 until 1280 -> if (fileSize > 200 * ONE_K) 0.5F else null
        in 1280..Int.MAX_VALUE -> {
            // Integer division: a larger side of 2560 gives 0.5 / 2 = 0.25, and 1500 gives 0.5 / 1
            // = 0.5.
            if (fileSize > 200 * ONE_K) 0.5F / (larger / 1280) else null
        }
        else -> null
    }

    scale?.let {
        val matrix = Matrix().also { y -> y.postScale(it, it) }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
    return null
}

private fun rotateByExif(path: String, bitmap: Bitmap): Bitmap {
    val exif = ExifInterface(path)
    val orientation: Int = exif.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL
    )
    // Mirrored and unknown orientations fall to 0, so only pure rotations are undone.
    val rotation = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

    val matrix = Matrix()
    matrix.postRotate(rotation.toFloat())
    // A rotation of 90 or 270 swaps width and height in the result.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

private fun getFileLength(path: String?): Long {
    // A null or empty path gives 0. File.length also gives 0 for a missing file.
    return if (path.isNullOrEmpty()) 0L
    else File(path).length()
}

private fun decodeBounds(path: String): BitmapFactory.Options {
    val options = BitmapFactory.Options()
    // Fills outWidth, outHeight and outMimeType without allocating pixels.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)
    return options
}

fun isSupportedFormat(type: Bitmap.CompressFormat?): Boolean {
    return when (type) {
        Bitmap.CompressFormat.JPEG,
        Bitmap.CompressFormat.WEBP,
        Bitmap.CompressFormat.PNG -> true
        else -> false
    }
}

/**
 * A null or unmapped MIME type gives false.
 */
fun isSupportedMimeType(mime: String?): Boolean {
    val type = if (mime != null) toCompressFormat(mime) else null
    return isSupportedFormat(type)
}

private fun shouldCompress(type: Bitmap.CompressFormat, fileSize: Long): Boolean {
    return isSupportedFormat(type) && fileSize >= MIN_LENGTH
}

fun logMessage(message: String) {
    // Every message, progress included, is logged at error level.
    EmailLog.e(TAG, message)
}

private fun writeBytes(tar: File, result: ByteArray) {
    // Empty output leaves the target file untouched.
    if (result.isEmpty()) return
    FileOutputStream(tar).use { fos ->
        fos.write(result)
        fos.flush()
    }
}

/**
 * The returned values are used as ACTION_ bit masks, not as format ids.
 */
private fun getFormatQuality(type: Bitmap.CompressFormat): Int {
    return when (type) {
        Bitmap.CompressFormat.JPEG -> FORMAT_JPEG
        Bitmap.CompressFormat.WEBP -> FORMAT_WEBP
        Bitmap.CompressFormat.PNG -> FORMAT_PNG
        else -> FORMAT_NONE
    }
}

private fun toCompressFormat(mime: String): Bitmap.CompressFormat? {
    return when (mime) {
        "image/jpeg", "image/jpg" -> Bitmap.CompressFormat.JPEG
        "image/webp" -> Bitmap.CompressFormat.WEBP
        "image/png" -> Bitmap.CompressFormat.PNG
        else -> null
    }
}
