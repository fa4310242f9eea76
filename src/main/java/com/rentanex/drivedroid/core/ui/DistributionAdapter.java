/*
 * Adapts a list of distribution JSON objects into rows, each showing a logo loaded from a remote
 * URL and the distribution's name. Each row's id is its position. getView inflates a new row on
 * every call and ignores convertView.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.bellatix.core.widgets.RemoteImageView;
import com.github.bellatix.support.images.remote.RemoteImageLoader;
import com.rentanex.drivedroid.core.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionAdapter extends BaseAdapter {
	Context context;
	List<JSONObject> distributions;
	RemoteImageLoader imageLoader;
	
	public DistributionAdapter(Context context, List<JSONObject> distributions) {
		this.context = context;
		this.distributions = distributions;
		// One loader per adapter. getView installs it as the shared loader of RemoteImageView
		// before each image load.
		this.imageLoader = new RemoteImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return distributions.size();
	}

	@Override
	public Object getItem(int position) {
		return distributions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject distribution = distributions.get(position);
		
		View v = View.inflate(context, R.layout.distributionrow, null);
		
		try {
			RemoteImageView iconView = (RemoteImageView)v.findViewById(R.id.icon);
			// The logo URL is built from the distribution's "id". If "id" or "name" is missing, a
			// JSONException is thrown and only logged, leaving the row partly filled.
			String logoUrl = "http://apps-host.example/apps/drivedroid/logos/" + distribution.getString("id") + ".png";
			RemoteImageView.setSharedImageLoader(imageLoader);
			iconView.setImageUrl(logoUrl);
			iconView.loadImage();
			
			((TextView)v.findViewById(R.id.name)).setText(distribution.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return v;
	}

}
