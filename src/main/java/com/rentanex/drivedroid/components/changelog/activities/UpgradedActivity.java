/*
 * Screen shown after an update: it lists the changelog entries newer than the version in the
 * launching intent and adds a link that expands to the full changelog. onCreate reads last_version
 * and calls showChangeLogSince. Both loaders hand their ChangeLog to displayChangeLog, which
 * renders it through ChangeLogSource.buildChangeLogText into the changelog TextView. Only the
 * filtered view appends the clickable link.
 */
package com.rentanex.drivedroid.components.changelog.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.components.changelog.data.ChangeLog;
import com.rentanex.drivedroid.components.changelog.sources.ChangeLogSource;
import com.rentanex.drivedroid.paid.R;

import java.io.IOException;

public class UpgradedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("DriveDroid 已更新");

        setContentView(R.layout.upgradedlayout);

        Button buy = (Button) findViewById(com.rentanex.drivedroid.R.id.buy);
        // The buy button is always hidden on this screen.
        buy.setVisibility(View.GONE);

        Button close = (Button) findViewById(com.rentanex.drivedroid.R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView changelog = (TextView) findViewById(com.rentanex.drivedroid.R.id.changelog);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        changelog.setMovementMethod(new LinkMovementMethod());

        // When the extra is missing it defaults to 0, so since becomes 1, which ChangeLogSource
        // treats as "no filter" and answers with the full log.
        int lastVersion = getIntent().getIntExtra("last_version", 0);
        showChangeLogSince(lastVersion + 1);
    }

    private void loadFullChangeLog() {
        try {
            ChangeLog changeLog = ChangeLogSource.loadChangeLog(this);

            displayChangeLog(changeLog, false);
        } catch (IOException e) {
            // On a read failure the error is logged and the view keeps whatever text it already
            // had.
            DLog.logError("无法加载更新日志", e);
        }
    }

    private void showChangeLogSince(int versionCode) {
        try {
            ChangeLog changeLog = ChangeLogSource.loadChangeLog(this, versionCode);

            displayChangeLog(changeLog, true);
        } catch (IOException e) {
            DLog.logError("无法加载更新日志", e);
        }
    }

    private void displayChangeLog(ChangeLog changeLog, boolean more) {
        SpannableStringBuilder ssb = ChangeLogSource.buildChangeLogText(changeLog);
        if (more) {
            int start = ssb.length();
            ssb.append("更多...");
            int end = ssb.length();

            // Tapping the link reloads the whole log with more=false, which replaces the text, so
            // the link itself disappears.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DLog.log("正在加载完整的更新日志");
                    loadFullChangeLog();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append("\n\n");

            DLog.log("更多创作");
        }

        TextView changelogView = (TextView) findViewById(com.rentanex.drivedroid.R.id.changelog);

        // BufferType.SPANNABLE keeps the bold, bullet and clickable spans attached in the view.
        changelogView.setText(ssb, TextView.BufferType.SPANNABLE);
    }
}
