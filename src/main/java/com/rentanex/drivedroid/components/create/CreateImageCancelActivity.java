/*
 * Confirmation dialog for stopping an image-creation task. It shows the launching intent's "text"
 * extra, and OK sends a cancel action for the intent's "task" id to CreateImageService. Either
 * button closes the dialog.
 */
package com.rentanex.drivedroid.components.create;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.paid.R;

public class CreateImageCancelActivity extends BaseActivity implements View.OnClickListener {
    Button okButton;
    Button cancelButton;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textdialoglayout);
        okButton = (Button) findViewById(com.rentanex.drivedroid.R.id.ok);
        cancelButton = (Button) findViewById(com.rentanex.drivedroid.R.id.cancel);
        textView = (TextView) findViewById(com.rentanex.drivedroid.R.id.text);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        textView.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public void onClick(final View v) {
        // Both buttons share this listener, so they are told apart by reference.
        if(v == okButton) {
            // The id is 0 if the intent has no "task" extra. startService returns at once, so the
            // dialog closes without waiting for the cancel.
            startService(new CreateImageService.CancelAction(getIntent().getIntExtra("task", 0)).toIntent(this));
            finish();
        } else if(v == cancelButton) {
            finish();
        }
    }
}
