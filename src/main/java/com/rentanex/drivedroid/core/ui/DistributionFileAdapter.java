/*
 * Adapts a list of release-file JSON objects into rows showing the file name, its URL and a
 * readable size. Each row's id is its position, and rows are inflated anew on every getView call.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentanex.drivedroid.core.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionFileAdapter extends BaseAdapter {
	Context context;
	List<JSONObject> files;
	
	public DistributionFileAdapter(Context context, List<JSONObject> files) {
		this.context = context;
		this.files = files;
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject file = files.get(position);
		
		View v = View.inflate(context, R.layout.distributionfilerow, null);
		
		// A missing key throws at that point, so the later fields of the row stay unset; the
		// exception is only logged.
		try {
		    ((TextView)v.findViewById(R.id.filename))
		    	.setText(file.getString("filename"));
			
			((TextView)v.findViewById(R.id.url))
				.setText(file.getString("url"));
			
			((TextView)v.findViewById(R.id.size))
				.setText(formatFileSize(file.getLong("size")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return v;
	}

	/**
	 * Uses the largest binary unit that keeps the value under 1024, truncating by integer
	 * division. Example: 1536 becomes 1536/1024 = 1, giving "1KB". 5000000 gives 4882 KB, which is
	 * not under 1024, so 4882/1024 = 4 and the result is "4MB". Anything from 1024 GB up is shown
	 * in TB.
	 */
	public String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if ((size/1024) < 1024) {
			return (size/1024) + "KB";
		}
		if ((size/1024/1024) < 1024) {
			return (size/1024/1024) + "MB";
		}
		if ((size/1024/1024/1024) < 1024) {
			return (size/1024/1024/1024) + "GB";
		}
		return (size/1024/1024/1024/1024) + "TB";
	}

}
