/*
 * A confirmation dialog asking whether to cancel a running image-creation task. onCreate shows the
 * message from the "text" extra and listens to both buttons. OK sends CreateImageService a cancel
 * request for the "task" extra, then closes the dialog, and Cancel only closes it.
 */
package com.rentanex.drivedroid.components.images.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.components.images.services.CreateImageService;
import com.rentanex.drivedroid.paid.R;

public class CreateImageCancelActivity extends BaseActivity implements View.OnClickListener {
    Button okButton;
    Button cancelButton;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textdialoglayout);

        okButton = (Button) findViewById(com.rentanex.drivedroid.R.id.ok);
        cancelButton = (Button) findViewById(com.rentanex.drivedroid.R.id.cancel);
        messageView = (TextView) findViewById(com.rentanex.drivedroid.R.id.text);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The message comes from the launching intent, so the caller decides the text.
        messageView.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            // A missing "task" extra falls back to 0, and the cancel request goes out before the
            // dialog closes.
            startService(new CreateImageService.CancelAction(getIntent().getIntExtra("task", 0)).toIntent(this));
            finish();
        } else if (view == cancelButton) {
            finish();
        }
    }
}
