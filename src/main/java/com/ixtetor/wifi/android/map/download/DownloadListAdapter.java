/*
 * Feeds a list view with two sections of map records: a "downloaded" header row, one row per local
 * map, an "available" header row, then one row per available map. The constructor fixes the two
 * header positions and the end position from the list sizes. getCount, getItem and getView all map
 * a row position onto a list index through those three numbers. getView chooses between a fresh
 * header row and a recycled item row, and hands item rows to bindDownloadedItem or
 * bindAvailableItem. Those fill a ViewHolder and pick which of its three sub-layouts is visible.
 */
package com.ixtetor.wifi.android.map.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.map.data.DownloadState;
import com.ixtetor.wifi.android.map.data.HotspotRecord;
import com.ixtetor.wifi.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter{
    private Context mContext;
    private List mLocalMaps;
    private List mAvailableMaps;
    LayoutInflater inflater;
    /**
     * Row positions of the two headers, and one past the last row; the first header sits at 0.
     */
    int downloadedHeaderPos;
    int availableHeaderPos;
   	int endPos;
    private static String TAG = "ACNMapDownloadManagerAdapter";

    public DownloadListAdapter(Context context, List localMaps, List availableMaps) {
        mContext = context;
        mLocalMaps = localMaps;
        mAvailableMaps = availableMaps;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // With 2 local and 3 available maps, the available header is at 0+2+1 = 3 and endPos is
        // 0+2+3+2 = 7, so local rows are 1-2 and available rows are 4-6. These are computed once,
        // so they match the lists only at their sizes at construction.
        downloadedHeaderPos = 0;
        availableHeaderPos = downloadedHeaderPos+mLocalMaps.size()+1;
       	endPos = downloadedHeaderPos + mLocalMaps.size() + mAvailableMaps.size() + 2;
   }

    @Override
    public int getCount() {
        // Two extra rows for the headers, so this equals endPos.
        return mLocalMaps.size() + mAvailableMaps.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Header rows and positions at or past endPos give null. With availableHeaderPos 3,
        // position 5 maps to mAvailableMaps index 5-3-1 = 1.
        if(position > downloadedHeaderPos && position < availableHeaderPos)// -1 for the header
        	return mLocalMaps.get(position - 1);
    	if(position > availableHeaderPos && position < endPos)// -1 for the header
    		return mAvailableMaps.get(position-availableHeaderPos-1);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
	/**
	 * Parses a byte count given as text and scales it to GB, MB, KB or B with two decimals. The
	 * thresholds are strict, so 1024 stays "1024.00B" while 1536 becomes "1.50KB". A null size
	 * returns null, and text Float.parseFloat cannot read throws NumberFormatException.
	 */
	private String formatSize(String size) {
		String result = null;
		DecimalFormat format = new DecimalFormat("#.00");
		if (size != null) {
			float newSize = Float.parseFloat(size);
            if (newSize > 1024 * 1024 * 1024) {

                result = format.format(newSize / (1024 * 1024 * 1024));
                result = new StringBuilder(result).append("GB").toString();
			} else if (newSize > 1024 * 1024) {
				 result = format.format(newSize / (1024 * 1024));
                 result = new StringBuilder(result).append("MB").toString();
			} else if (newSize > 1024) {

		          result = format.format(newSize / 1024);
                  result = new StringBuilder(result).append("KB").toString();
			}else{
	              result = format.format(newSize);
                  result = new StringBuilder(result).append("B").toString();
			}
		}
		return result;
	}

    /**
     * Fills a row for a local map at index position minus one, so position 1 gives index 0. Local
     * version and size show whether or not the server values exist, and the local sub-layout is
     * made visible.
     */
    private void bindDownloadedItem(int position,ViewHolder viewHolder){
    	int index = position - downloadedHeaderPos-1;
		HotspotRecord hotspotRecord = (HotspotRecord) mLocalMaps.get(index);

        String size = hotspotRecord.getFileSize();
        String version = hotspotRecord.getVersion();
       	String localSize =hotspotRecord.getLocalFileSize();
        String localVersion =hotspotRecord.getLocalVersion();
        String upgradeFlag=hotspotRecord.getState();
        String country = hotspotRecord.getName();

        String city = hotspotRecord.getAddress();
		viewHolder.countryText.setText(country);
        viewHolder.cityText.setText(city);
		// "(Server:" goes on the version text and the closing ")" on the size text, so the bracket
		// pair only matches when both server values are present. An empty value leaves its
		// TextView blank, so a recycled row keeps none of its earlier text.
		viewHolder.serverVersionText.setText("");
		viewHolder.localVersionText.setText("");
		viewHolder.serverSizeText.setText("");
		viewHolder.localSizeText.setText("");
		if(!Utils.isEmpty(version)){
			viewHolder.serverVersionText.setText("(Server:"+formatVersion(version));
			if(!Utils.isEmpty(localVersion)){
		        viewHolder.localVersionText.setText(formatVersion(localVersion));
			}
		}else{
			if(!Utils.isEmpty(localVersion)){
		        viewHolder.localVersionText.setText(formatVersion(localVersion));
			}
		}

		showLocalLayout(viewHolder);

		if(!Utils.isEmpty(size)){
			viewHolder.serverSizeText.setText(formatSize(size)+")");
			if(!Utils.isEmpty(localSize)){
				viewHolder.localSizeText.setText(formatSize(localSize));
		 	}
		}else{
			if(!Utils.isEmpty(localSize)){
				viewHolder.localSizeText.setText(formatSize(localSize));
		 	}
		}
		// The upgrade label appears only when the state equals the DOWNLOADED_UPGRADE constant
		// name; otherwise it is cleared, so a recycled row drops an earlier label.
		if(DownloadState.DOWNLOADED_UPGRADE.name().equals(upgradeFlag)){
				viewHolder.upgradeFlagText.setText(StringIds.map_update);
			}else{
				viewHolder.upgradeFlagText.setText("");
			}

    }

    private void showLocalLayout(ViewHolder viewHolder){
		viewHolder.localLayout.setVisibility(View.VISIBLE);
 		viewHolder.serverLayout.setVisibility(View.GONE);
     	viewHolder.summaryText.setVisibility(View.GONE);
     }

    private void showServerLayout(ViewHolder viewHolder){
 		viewHolder.localLayout.setVisibility(View.GONE);
		viewHolder.serverLayout.setVisibility(View.VISIBLE);
     	viewHolder.summaryText.setVisibility(View.GONE);
     }

    private void showSummaryLayout(ViewHolder viewHolder){
		viewHolder.localLayout.setVisibility(View.GONE);
		viewHolder.serverLayout.setVisibility(View.GONE);
     	viewHolder.summaryText.setVisibility(View.VISIBLE);
     }

   /**
    * Prefixes 'v' and puts a dot between every character, so "123" becomes "v1.2.3". Each
    * character counts as one part, so "10" becomes "v1.0". A null version gives an empty string.
    */
   private String formatVersion(String version){
		StringBuffer sb = new StringBuffer();
		if (version != null) {
			char[] vs = version.toCharArray();
			sb.append('v');
			for (int i = 0; i < vs.length; i++) {
				sb.append(vs[i]);
				if (i != vs.length - 1)
					sb.append('.');
			}
		}
		return sb.toString();
    }

	/**
	 * Fills a row for an available map at index position - availableHeaderPos - 1. A record
	 * without a remote path shows only the summary text. Otherwise the server sub-layout shows
	 * size and version without the brackets used on local rows, each blanked first so a recycled
	 * row keeps no old value.
	 */
	private void bindAvailableItem(int position,ViewHolder viewHolder){
		int index = position - availableHeaderPos-1;
		HotspotRecord hotspotRecord = (HotspotRecord) mAvailableMaps.get(index);
		String size = hotspotRecord.getFileSize();
		String version = hotspotRecord.getVersion();
		String category = hotspotRecord.getRemotePath();
		String upgradeFlag=hotspotRecord.getState();
		String country = hotspotRecord.getName();

		String city = hotspotRecord.getAddress();
		viewHolder.countryText.setText(country);
        viewHolder.cityText.setText(city);
		if(Utils.isEmpty(category)){
			showSummaryLayout(viewHolder);
		}else{
			showServerLayout(viewHolder);
			viewHolder.serverSizeText.setText("");
			viewHolder.serverVersionText.setText("");
			if(!Utils.isEmpty(size) ){

				viewHolder.serverSizeText.setText(formatSize(size));
			}
 			if(!Utils.isEmpty(version)){
				viewHolder.serverVersionText.setText(formatVersion(version));
			}
		}
		if(DownloadState.DOWNLOADED_UPGRADE.name().equals(upgradeFlag)){
			viewHolder.upgradeFlagText.setText(StringIds.map_update);
		}else{
			viewHolder.upgradeFlagText.setText("");
		}
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter reports one view type by default, so the list may pass a header row back as
        // convertView for an item position, or the reverse.
        View rowView = convertView;
        ViewHolder viewHolder = null;
        // Header rows are inflated fresh every time and tagged with a String. Item positions use
        // that tag to tell a recycled header apart from an item row tagged with a ViewHolder.
        if(position == downloadedHeaderPos){
        	  rowView = inflater.inflate(LayoutIds.map_download_list_tag, null);
        	  rowView.setTag("textTag");
        	  ((TextView)rowView).setText(StringIds.map_downloaded);
        }
        if(position > downloadedHeaderPos && position < availableHeaderPos){
        // A null view or a String-tagged header can't be reused, so a new item row and holder are
        // built; otherwise the stored holder is cast back from the tag.
        if(rowView == null || (rowView!= null&&(rowView.getTag() instanceof String))){
        	rowView = inflater.inflate(LayoutIds.map_manager_item, parent, false);
        	viewHolder = new ViewHolder();
        	viewHolder = bindHolder(viewHolder,rowView);
        	rowView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder)rowView.getTag();
        }
        bindDownloadedItem(position,viewHolder);
        }
        if(position == availableHeaderPos){
      	  rowView = inflater.inflate(LayoutIds.map_download_list_tag, null);
      	  rowView.setTag("textTag");
      	  ((TextView)rowView).setText(StringIds.map_available);
       }

        if(position >availableHeaderPos&&(position < endPos) ){
            if(rowView == null || (rowView!= null&&(rowView.getTag() instanceof String))){
            	rowView = inflater.inflate(LayoutIds.map_manager_item, parent, false);
            	viewHolder = new ViewHolder();
            	viewHolder = bindHolder(viewHolder,rowView);
            	rowView.setTag(viewHolder);
            }else{
            	viewHolder = (ViewHolder)rowView.getTag();
            }
            bindAvailableItem(position,viewHolder);
        }
        return rowView;
    }

    /**
     * Looks each child view up once per inflated item row, so later binds skip findViewById. The
     * summary id must name a TextView in the item layout, or the cast fails.
     */
    private ViewHolder bindHolder(ViewHolder viewHolder,View parentView){
		viewHolder.countryText = (TextView)parentView.findViewById(IdRes.country);
    	viewHolder.cityText = (TextView)parentView.findViewById(IdRes.city);
    	viewHolder.serverSizeText = (TextView)parentView.findViewById(IdRes.serverSize);
    	viewHolder.serverVersionText = (TextView)parentView.findViewById(IdRes.serverVersion);
    	viewHolder.localSizeText = (TextView)parentView.findViewById(IdRes.localSize);
    	viewHolder.localVersionText = (TextView)parentView.findViewById(IdRes.localVersion);
    	viewHolder.upgradeFlagText = (TextView)parentView.findViewById(IdRes.upgrade_flag);
    	viewHolder.serverLayout=(LinearLayout)parentView.findViewById(IdRes.serverLayout);
    	viewHolder.localLayout=(LinearLayout)parentView.findViewById(IdRes.localLayout);
		viewHolder.summaryText=(TextView)parentView.findViewById(IdRes.summaryLayout);
        return viewHolder;
    }


}
