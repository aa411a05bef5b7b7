/*
 * Adapter that turns a list of available Wi-Fi networks into list rows, each showing the name,
 * security text, channel, a signal-strength icon and a status icon with a label. configuredname
 * holds the names of known networks and decides the "known" status. Rows are recycled: a view
 * passed in is reused, and a new one is inflated only when it is null.
 */
package com.zennebex.wifimanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_info extends BaseAdapter {
	Context context;

	ArrayList<App_pojo_available> list_info;
	ArrayList<String> configuredname;
	
	public Adapter_info(Context context,ArrayList<App_pojo_available> list_info,ArrayList<String> configuredname) {
		
		this.context = context;
		this.list_info = list_info;
		this.configuredname=configuredname;
	}
	
	@Override
	public int getCount() {
		
		return list_info.size();
		
	}

	@Override
	public Object getItem(int i) {
		
		// Returns the position itself, not the App_pojo_available, so callers that need the
		// network must index list_info themselves.
		return i;
	}

	@Override
	public long getItemId(int i) {
		
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.customview_available, null);
		}
		TextView tv_wifiname = v.findViewById(R.id.textview_wifiname);
		TextView tv_security = v.findViewById(R.id.textview_security);
		TextView tv_channel = v.findViewById(R.id.textview_wifi_channel);
		ImageView img_statusicon=v.findViewById(R.id.imageview_status);
		ImageView img_signallvl=v.findViewById(R.id.imageview_level);
		TextView tv_Connected=v.findViewById(R.id.textview_connectedstatus);
		App_pojo_available rowItem = list_info.get(i);
		tv_wifiname.setText(rowItem.getWifiname());
		tv_security.setText(rowItem.getSecurity());
		tv_channel.setText(String.valueOf(rowItem.getChannel()));
  
		// The four ranges do not overlap and together cover every level, so exactly one icon is
		// set per row; a recycled view would otherwise keep its old image. For example, -55 gives
		// level 3, -88 still gives level 2, and -89 gives level 1.
		if(rowItem.getLevel()>=-50){
			img_signallvl.setImageResource(R.mipmap.signal_level_4);
		}
		if(rowItem.getLevel()<-50 && rowItem.getLevel()>=-60){
			img_signallvl.setImageResource(R.mipmap.signal_level_3);
		}
		if(rowItem.getLevel()<-60 && rowItem.getLevel()>=-88){
			img_signallvl.setImageResource(R.mipmap.signal_level_2);
		}
		if(rowItem.getLevel()<-88){
			img_signallvl.setImageResource(R.mipmap.signal_level_1);
		}
		
	    // Precedence is connected, then known, then secure or unsecure. Connected needs the
	    // connected-name text to be the word "connected" followed by this network's name.
	    if(rowItem.getConnectedName().equals("connected" + rowItem.getWifiname())){
	    	img_statusicon.setImageResource(R.mipmap.img_connected);
	    	tv_Connected.setText("Connected");
	    }else if(configuredname.contains(list_info.get(i).getWifiname())){
	    	img_statusicon.setImageResource(R.mipmap.img_known);
	    	tv_Connected.setText("known");
		}
	    else if(rowItem.getSecurity().contains("WPA")||rowItem.getSecurity().contains("WEP")
	    		||rowItem.getSecurity().contains("PSK")||rowItem.getSecurity().contains("EAP")){
	    	img_statusicon.setImageResource(R.mipmap.img_locked);
	    	tv_Connected.setText("secure");
		}else{
	    	img_statusicon.setImageResource(R.mipmap.img_unlocked);
	    	tv_Connected.setText("unsecure");
	      }
		
		return v;
		
	}

}
