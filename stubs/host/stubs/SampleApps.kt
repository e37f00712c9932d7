// Sample apps: a stand-in for the apps installed on a device. Installs them into Robolectric's
// package manager, each with an APK (a zip of minimal dex files) written under cacheDir.
package stubs

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * [classes] go into classes.dex, each of [moreDex] into classes2.dex, classes3.dex, ...; each of
 * [splits] is a split APK with one classes.dex. [unreadable] writes a base APK that is not a zip.
 */
data class SampleApp(
    val pkg: String,
    val label: String = pkg,
    val classes: List<String> = emptyList(),
    val moreDex: List<List<String>> = emptyList(),
    val splits: List<List<String>> = emptyList(),
    val permissions: List<String> = emptyList(),
    val system: Boolean = false,
    val unreadable: Boolean = false,
    val iconColor: Int = pkg.hashCode() or 0xFF000000.toInt(),
)

object SampleApps {

    /** Installs [apps], returning their ApplicationInfos. */
    fun install(ctx: Context, vararg apps: SampleApp): List<ApplicationInfo> = apps.map { app ->
        val dir = File(ctx.cacheDir, "sample-apks").apply { mkdirs() }
        val base = File(dir, "${app.pkg}.apk")
        if (app.unreadable) base.writeText("not a zip") else writeApk(base, listOf(app.classes) + app.moreDex)
        val ai = ApplicationInfo().apply {
            packageName = app.pkg
            nonLocalizedLabel = app.label
            sourceDir = base.path
            publicSourceDir = base.path
            if (app.splits.isNotEmpty()) splitSourceDirs =
                app.splits.mapIndexed { i, c -> writeApk(File(dir, "${app.pkg}.split$i.apk"), listOf(c)) }.toTypedArray()
            flags = if (app.system) ApplicationInfo.FLAG_SYSTEM else 0
        }
        val pm = shadowOf(ctx.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = app.pkg
            applicationInfo = ai
            requestedPermissions = app.permissions.toTypedArray()
        })
        pm.setApplicationIcon(app.pkg, ColorDrawable(app.iconColor))
        ai
    }

    /**
     * A minimal dex whose type_ids list [classNames]. Dotted names ("com.foo.Bar") become
     * descriptors ("Lcom/foo/Bar;"); names starting with '[' or ending with ';' are taken as
     * descriptors already ("[I", "[[Lcom/x/Y;").
     */
    fun dex(classNames: List<String>): ByteArray {
        val descs = classNames.map { if (it.startsWith("[") || it.endsWith(";")) it else "L${it.replace('.', '/')};" }
        val n = descs.size
        val dataOff = 112 + 8 * n
        val data = ByteArrayOutputStream()
        val offsets = descs.map { s ->
            val off = dataOff + data.size()
            var len = s.length // uleb128 utf16 length
            while (len >= 0x80) { data.write(len and 0x7F or 0x80); len = len ushr 7 }
            data.write(len); data.write(s.toByteArray()); data.write(0) // MUTF-8 is UTF-8 for these names
            off
        }
        val bb = ByteBuffer.allocate(dataOff + data.size()).order(ByteOrder.LITTLE_ENDIAN)
        bb.put("dex\n035\u0000".toByteArray())
        bb.putInt(32, bb.capacity()).putInt(36, 112).putInt(40, 0x12345678)
        bb.putInt(56, n).putInt(60, 112).putInt(64, n).putInt(68, 112 + 4 * n)
        offsets.forEachIndexed { i, off -> bb.putInt(112 + 4 * i, off).putInt(112 + 4 * n + 4 * i, i) }
        return bb.position(dataOff).put(data.toByteArray()).array()
    }

    private fun writeApk(file: File, dexes: List<List<String>>): String {
        ZipOutputStream(file.outputStream()).use { z ->
            dexes.forEachIndexed { i, names ->
                z.putNextEntry(ZipEntry(if (i == 0) "classes.dex" else "classes${i + 1}.dex")); z.write(dex(names))
            }
        }
        return file.path
    }
}
