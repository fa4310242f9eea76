/*
 * Looks up this app's own PackageInfo once at construction, then exposes its version code and a
 * version name in which the first "SNAPSHOT" is replaced by a fixed commit string.
 */
package com.rentanex.drivedroid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DPackage {
    PackageInfo packageInfo;

    public DPackage(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the error is only logged, and packageInfo stays null.
            DLog.exception("Package name not found?!", e);
        }
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getVersionName() {
        String versionName = packageInfo.versionName;
        String commitHash = getCommitHash();
        // replaceFirst swaps only the first match, so "2.0-SNAPSHOT" gets the commit string in its
        // place, and a name without the marker comes back unchanged.
        return versionName.replaceFirst("SNAPSHOT", commitHash);
    }

    public String getCommitHash() {
        return "51befe0";
    }
}
