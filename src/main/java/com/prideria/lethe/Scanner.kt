/*
 * Lists installed apps, renders their icons into cached bitmaps, and checks apps for tracker
 * signatures. scanApp reads every classes*.dex in the base and split APKs via DexParser, joins the
 * class names, tests each tracker's signatures against them, and returns the matches with the
 * app's requested permissions.
 */
package com.prideria.lethe

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.util.regex.Pattern
import java.util.zip.ZipFile

class Scanner(private val ctx: Context) {

    /**
     * Keyed by package only, so a later call with another size returns the bitmap of the first
     * size.
     */
    private val iconCache = HashMap<String, Bitmap?>()

    /** The device's installed apps — 3P only unless [includeSystem]. */
    fun installedApps(includeSystem: Boolean): List<ApplicationInfo> {
        val pm = ctx.packageManager
        val apps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        return apps
            .filter { it.packageName != ctx.packageName }
            .filter { includeSystem || (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
            .sortedBy { pm.getApplicationLabel(it).toString().lowercase() }
    }

    fun loadIcon(pkg: String, size: Int = 96): Bitmap? {
        iconCache[pkg]?.let { return it }
        // A cached null means the icon could not be loaded before.
        if (iconCache.containsKey(pkg)) return null
        // Any failure, such as an unknown package, yields null, which is cached.
        val bitmap = runCatching {
            val d = ctx.packageManager.getApplicationIcon(pkg)
            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            d.setBounds(0, 0, size, size)
            d.draw(canvas)
            bmp
        }.getOrNull()
        iconCache[pkg] = bitmap
        return bitmap
    }

    private fun sigMatches(haystack: String, sig: String): Boolean {
        if (sig.isBlank()) return false
        // Names made only of letters, digits, underscores and dots match as plain substrings,
        // keeping dots literal; others run as regexes, or as substrings if they fail to compile.
        return if (sig.matches(Regex("^[A-Za-z0-9_.]+$"))) {
            haystack.contains(sig)
        } else {
            runCatching { Pattern.compile(sig).matcher(haystack).find() }.getOrElse { haystack.contains(sig) }
        }
    }

    /** Scan a single installed app: merged dex class names vs signatures. */
    fun scanApp(info: ApplicationInfo, trackers: List<TrackerSig>): ScanResult {
        val pm = ctx.packageManager
        val classes = HashSet<String>()
        val apks = buildList {
            info.sourceDir?.let { add(it) }
            info.splitSourceDirs?.let { addAll(it) }
        }
        for (apk in apks) {
            // An APK that fails to open or parse is skipped, keeping the class names already
            // collected.
            runCatching {
                ZipFile(File(apk)).use { zf ->
                    val entries = zf.entries()
                    while (entries.hasMoreElements()) {
                        val e = entries.nextElement()
                        // Matches root entries such as classes.dex or classes2.dex.
                        if (!e.name.matches(Regex("classes\\d*\\.dex"))) continue
                        zf.getInputStream(e).use { classes.addAll(DexParser.classNames(it.readBytes())) }
                    }
                }
            }
        }
        val joined = classes.joinToString("\n")
        // Each tracker is reported once if any of its signatures hits, in the order of the
        // trackers list.
        val hits = trackers.filter { t -> t.signatures.any { sigMatches(joined, it) } }.map { it.name }
        val perms = runCatching {
            pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions?.toList()
        }.getOrNull() ?: emptyList()
        return ScanResult(
            pkg = info.packageName,
            label = pm.getApplicationLabel(info).toString(),
            matched = hits,
            permissions = perms
        )
    }
}
