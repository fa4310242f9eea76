// Stand-in for the SharedPreferences.edit extension of androidx core-ktx (androidx.core.content), which
// this support-library build does not have: runs the action on an editor, then apply()s (commit() if asked).
package androidx.core.content

import android.annotation.SuppressLint
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
