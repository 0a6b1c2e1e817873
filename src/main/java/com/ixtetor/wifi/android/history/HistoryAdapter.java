/*
 * Turns history records into list rows that show the SSID with its operator name, the attempt
 * time, a duration in minutes and a result icon. getView reads each RecordInfo, formats its
 * attempt time and derives the duration from its connected, disconnected and last-update times. It
 * takes the operator name from the record, then from the phonebook, then from a localized unknown
 * text. getSessionTimeout and lookupOperatorName query the configuration and phonebook databases
 * while rows are drawn, with nothing cached.
 */
package com.ixtetor.wifi.android.history;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.model.RecordInfo;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    Context context;

    List records;

    private static final String TAG = HistoryAdapter.class.getSimpleName();

    public HistoryAdapter(Context context, List list) {
        super();

        // list must not be null, since size() is called on it. An empty list is swapped for a new
        // ArrayList, so the adapter never holds the caller's empty list.
        if (list.size() == 0) {
            records = new ArrayList();
        }
        else {
            records = list;
        }

        this.context = context;
    }

    /**
     * Returns a timeout in minutes: HomeSessionTimeout when ssid matches an entry of the
     * pipe-separated HomeSsidList ignoring case, else DefaultSessionTimeout. It returns 0 when the
     * list or the chosen value is empty. For example, list "A|B" and ssid "b" give the home value.
     * A non-numeric value makes parseInt throw NumberFormatException.
     */
    private int getSessionTimeout(String ssid) 
    {
        int output = 0;

        String ssid_list = ConfigDatabase.getInstance().getValue("HomeSsidList");
        if (!TextUtils.isEmpty(ssid_list))
        {
            String timeout_home = ConfigDatabase.getInstance().getValue("HomeSessionTimeout");
            String timeout_abroad = ConfigDatabase.getInstance().getValue("DefaultSessionTimeout");
          
            String[] ssids = ssid_list.split("\\|");

            for (String s : ssids) {
                if( s.equalsIgnoreCase(ssid) ) {
                    if (!TextUtils.isEmpty(timeout_home))
                    {
                        output = Integer.parseInt(timeout_home);
                    }

                    return output;
                }
            }

            if (!TextUtils.isEmpty(timeout_abroad))
            {
                output = Integer.parseInt(timeout_abroad);
            }
        }

        return output;
    }

    /**
     * Among the phonebook records for this SSID, picks the first whose country is Hong Kong
     * ignoring case, else the first record. It returns that record's operator name, or its
     * username when the name is empty, and null when no record matches.
     */
    private String lookupOperatorName(String ssid) 
    {
        String operatorName = null;

        PhoneBookRecord[] pbrs = PhonebookDatabase.getInstance().findRecords("SSID", ssid);

        if ((pbrs != null) && (pbrs.length > 0)) {

            PhoneBookRecord pbr = null;
            
            for (int i = 0; i < pbrs.length; i++) {

                if ("Hong Kong".equalsIgnoreCase(pbrs[i].getCountry())) {
                    pbr = pbrs[i];
                    break;
                }
            }
            
            if (pbr == null) {
                pbr = pbrs[0]; // fall back to the first record
            }                            
            
            operatorName = pbr.getOperatorName();
            
            if (TextUtils.isEmpty(operatorName)) {
                operatorName = pbr.getUsername();
            }
        }

        return operatorName;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are reused when convertView is given, so every field below is set again on each
            // call.
            convertView = inflater.inflate(LayoutIds.history_item, null);
        }

        TextView ssid = (TextView) convertView.findViewById(IdRes.history_ssid);

        TextView attempt_time = (TextView) convertView.findViewById(IdRes.history_attemp_time);

        TextView duration = (TextView) convertView.findViewById(IdRes.history_login_duration);

        ImageView resultIcon = (ImageView) convertView.findViewById(IdRes.history_result);

        RecordInfo record = (RecordInfo) records.get(position);

        String ssidName = record.getSsid();

        String time = record.getAttemptTime();
        
        long duration_min = 0;
        
        String beginTime = null;

        // Any failure in this block, such as an unparseable attempt time or timeout value, is
        // logged. beginTime is then left null, and duration_min stays at whatever it had reached.
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            long connectedTime = record.getConnectedTime();
            long stopTime = record.getDisconnectedTime();
            long lastSavedTime = record.getLastUpdate();
        	
            if (!Utils.isEmpty(time)) {
            	// Parsing and re-formatting with the same pattern makes the shown text follow
            	// yyyy-MM-dd HH:mm:ss. A string in another form throws ParseException, which skips
            	// the duration step too.
            	beginTime = sdf.format(sdf.parse(time));
            }
				            
            if (connectedTime != 0) {
	            	
	            if ((stopTime != 0) && (stopTime > connectedTime)) {

	                // Integer division truncates to whole minutes and one is added, so any
	                // positive gap counts as at least a minute: 150000 ms gives 2 + 1 = 3.
	                duration_min = ((stopTime - connectedTime)/1000/60 + 1);
	            }
	            else if ((lastSavedTime != 0) && (lastSavedTime >= connectedTime)) {
	            	                
	                // With no later disconnect time, the last saved time stands in for the end of
	                // the session, so an open session still shows a duration.
	                duration_min = ((lastSavedTime - connectedTime)/1000/60 + 1);
	                   
	                int ssiTimeout = getSessionTimeout(ssidName);
	            	if (ssiTimeout > 0) {
		            	// ssiTimeout is in minutes. If more than that has passed by
		            	// SystemClock.elapsedRealtime since connectedTime, the timeout is added to
		            	// the duration.
		            	if ((SystemClock.elapsedRealtime() - connectedTime) > (ssiTimeout * 60 * 1000)) {
		            		duration_min += getSessionTimeout(ssidName);
		            	}
	            	}	
	            }
	        }
        }
        catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }

        // The name stored on the record wins. The phonebook lookup runs only when that name is
        // empty, and the localized unknown string is the last fallback, so the label never shows
        // null.
        String operatorName = record.getOperatorName();
        
        if (TextUtils.isEmpty(operatorName)) {
            operatorName = lookupOperatorName(ssidName);
        }
        
        if (TextUtils.isEmpty(operatorName)) {
            operatorName = context.getString(StringIds.common_unknown);
        }
                
        
        if (ssid != null) {
            ssid.setText(ssidName + "  (" + operatorName + ")");
        }

        if (attempt_time != null) {
            attempt_time.setText(beginTime);
        }

        // A zero duration, as when connectedTime is 0 or parsing failed, blanks the field so a
        // reused row does not keep an earlier row's text.
        if ((duration != null) && (duration_min > 0)) {
            
            duration.setText(String.format(
                context.getString(StringIds.f_history_duration_min), duration_min));                
        }
        else if (duration != null) {
            duration.setText("");
        }
        
        if (resultIcon != null) {
        	
            // An error code of 0 or 1040 shows the ok icon, and any other value shows the failed
            // icon.
            if ((record.getErrorCode() == 0) 
                || (record.getErrorCode() == 1040)) {
                
                resultIcon.setImageResource(DrawableRes.history_ok);
            }
            else {
                resultIcon.setImageResource(DrawableRes.history_failed);
            }
        }
        
        return convertView;
    }


}
