/*
 * Confirmation screen for stopping an image creation, showing the intent's "text" extra. OK asks
 * CreateImageService to cancel the task id passed in the "task" extra and then closes; the other
 * button only closes.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.rentanex.drivedroid.core.CreateImageService;
import com.rentanex.drivedroid.core.R;

public class CancelImageCreationActivity extends SherlockActivity implements View.OnClickListener {
	Button okButton;
	Button cancelButton;
	TextView text;
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textdialoglayout);

		okButton = (Button)findViewById(R.id.ok);
		cancelButton = (Button)findViewById(R.id.cancel);
		text = (TextView)findViewById(R.id.text);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		text.setText(getIntent().getStringExtra("text"));
	}
	
	
	@Override
	public void onClick(final View view) {
		if(view == okButton) {
			// The service receives the action "cancel"; if the task extra is missing, id 0 is
			// sent.
			startService(new Intent(this, CreateImageService.class).setAction("cancel").putExtra("task", getIntent().getIntExtra("task", 0)));
			finish();
		} else if(view == cancelButton) {
			finish();
		}
	}
}
