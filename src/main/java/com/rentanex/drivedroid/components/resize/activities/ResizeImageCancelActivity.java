/*
 * Confirmation dialog for stopping a resize task. It shows the caller's "text" extra, and OK sends
 * a cancel action for the "task" id to ResizeImageService. Either button closes the dialog.
 */
package com.rentanex.drivedroid.components.resize.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.components.resize.services.ResizeImageService;
import com.rentanex.drivedroid.paid.R;

public class ResizeImageCancelActivity extends BaseActivity implements View.OnClickListener {
    Button okButton;
    Button cancelButton;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textdialoglayout);

        // The views must be looked up after setContentView, since before it findViewById finds
        // nothing and the listener setup below would fail.
        okButton = (Button) findViewById(com.rentanex.drivedroid.R.id.ok);
        cancelButton = (Button) findViewById(com.rentanex.drivedroid.R.id.cancel);
        textView = (TextView) findViewById(com.rentanex.drivedroid.R.id.text);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        textView.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public void onClick(View v) {
        if(v == okButton) {
            // Read from the intent that opened this dialog; 0 is used when the caller set no
            // "task" extra.
            int taskId = getIntent().getIntExtra("task", 0);
            Intent intent = new ResizeImageService.CancelAction(taskId).toIntent(this);

            startService(intent);
            finish();
        } else if(v == cancelButton) {
            // Closes the dialog and leaves the task running.
            finish();
        }
    }
}
