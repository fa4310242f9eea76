/*
 * Reads a bundled JSON list of versions, can trim it to the versions newer than a given code, and
 * renders it as styled text with bold version names and bulleted changes. getChangeLog fills a
 * ChangeLog whose versions formatChangeLog then needs to be non-null. A missing asset gives an
 * empty collection; any other read or parse failure propagates.
 */
package com.rentanex.drivedroid.components.changelog.sources

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentanex.drivedroid.components.changelog.data.ChangeLog
import com.rentanex.drivedroid.components.changelog.data.VersionCollection
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader

object ChangeLogStore {
    @Throws(IOException::class)
    fun getChangeLog(context: Context, currentVersionCode: Int = 1): ChangeLog {
        val changeLog = ChangeLog()

        val gson = Gson()
        lateinit var reader: Reader

        try {
            // When the asset is absent, an empty collection is returned so callers get a ChangeLog
            // with no versions instead of an exception.
            reader = InputStreamReader(context.assets.open("changelog.json"))
        } catch(e: FileNotFoundException) {
            changeLog.versions = VersionCollection()
            return changeLog
        }

        val newerVersions: VersionCollection
        try {
            val allVersions = gson.fromJson<VersionCollection>(reader, object : TypeToken<VersionCollection>() {}.type)

            if (currentVersionCode != 1) {
                // Keep the leading versions up to the first one that is not newer than currentVersionCode
                newerVersions = VersionCollection()
                for (version in allVersions) {
                    // The break assumes the file lists versions in descending code order. For
                    // example, codes 5, 4, 3 with current 4 keep only 5.
                    if (version.code <= currentVersionCode) break
                    newerVersions.add(version)
                }
                changeLog.versions = newerVersions
            } else {
                changeLog.versions = allVersions
            }

        } finally {
            // The reader is assigned before this try, so the finally block closes it even when
            // parsing throws.
            reader.close()
        }

        return changeLog
    }

    fun formatChangeLog(changeLog: ChangeLog): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()

        // Both versions and each version's changes are force-unwrapped, so a null in either throws
        // here.
        for (version in changeLog.versions!!) {
            var start = spannableBuilder.length
            spannableBuilder.append(version.name)
            var finish = spannableBuilder.length
            // start and finish bound only the text just appended; EXCLUSIVE_EXCLUSIVE keeps later
            // appends from widening the span.
            spannableBuilder.setSpan(StyleSpan(Typeface.BOLD), start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableBuilder.append("\n")

            for (change in version.changes!!) {
                start = spannableBuilder.length
                spannableBuilder.append(change)
                finish = spannableBuilder.length
                // BulletSpan styles the whole paragraph containing the range, and the newline
                // appended next ends that paragraph.
                spannableBuilder.setSpan(BulletSpan(6), start, finish, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableBuilder.append("\n")
            }

            spannableBuilder.append("\n")
        }

        return spannableBuilder
    }
}
