/*
 * Reads the changelog.json asset with Gson into a collection of versions, optionally cut down to
 * the newest ones. It also renders a ChangeLog as styled text, with bold version names and
 * bulleted change lines. UpgradedActivity calls loadChangeLog first and passes the result to
 * buildChangeLogText.
 */
package com.rentanex.drivedroid.components.changelog.sources;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentanex.drivedroid.components.changelog.data.ChangeLog;
import com.rentanex.drivedroid.components.changelog.data.Version;
import com.rentanex.drivedroid.components.changelog.data.VersionCollection;

import java.io.IOException;
import java.io.InputStreamReader;

public class ChangeLogSource {
    public static ChangeLog loadChangeLog(Context context) throws IOException {
        // Passing since = 1 asks for the unfiltered list.
        return loadChangeLog(context, 1);
    }

    public static ChangeLog loadChangeLog(Context context, int since) throws IOException {
        ChangeLog changeLog = new ChangeLog();

        Gson gson = new Gson();

        VersionCollection versions;
        InputStreamReader reader = new InputStreamReader(context.getAssets().open("changelog.json"));
        try {
            versions = gson.fromJson(
                    reader,
                    new TypeToken<VersionCollection>() {
                    }.getType());
        } finally {
            // The reader is closed in finally even when parsing throws; closing the reader also
            // closes the asset stream beneath it.
            reader.close();
        }

        if (since != 1) {
            VersionCollection filteredVersions = new VersionCollection();

            // The loop stops at the first version whose code is below since, so it expects the
            // asset to list versions newest first. Codes [12, 11, 10, 9] with since = 11 give [12,
            // 11].
            for (Version version : versions) {
                if (version.code < since)
                    break;

                filteredVersions.add(version);
            }

            changeLog.versions = filteredVersions;
        } else {
            changeLog.versions = versions;
        }

        return changeLog;
    }

    public static SpannableStringBuilder buildChangeLogText(ChangeLog changeLog) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (Version version : changeLog.versions) {
            int start = sb.length();
            sb.append(version.name);
            int end = sb.length();

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold style from spreading onto the newline and
            // the text appended after it.
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n");

            for (String change : version.changes) {
                start = sb.length();
                sb.append(change);
                end = sb.length();

                // BulletSpan(6) draws a bullet with a 6-pixel gap before the change text.
                sb.setSpan(new BulletSpan(6), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append("\n");
            }

            // A blank line separates each version block from the next.
            sb.append("\n");
        }
        return sb;
    }
}
