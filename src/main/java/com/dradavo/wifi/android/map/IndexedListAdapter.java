/*
 * Array adapter behind both picker lists. Each row shows the item text beside an icon whose
 * background is tinted when the item equals the selected item. The SectionIndexer side offers "#"
 * plus A to Z so the indexable list can jump to a letter.
 */
package com.dradavo.wifi.android.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixtetor.ui.hangul.HangulMatcher;
import com.dradavo.wifi.android.R;

import java.util.List;

public class IndexedListAdapter extends ArrayAdapter implements SectionIndexer {
	
    String selectedItem;
    LayoutInflater inflater;
    
	/**
	 * Index 0 is "#", for items starting with a digit; any index i above 0 is that letter, so 3 is
	 * "C".
	 */
	private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	public IndexedListAdapter(Context context, int textViewResourceId, List objects,String selectedItem) {
		super(context, textViewResourceId, objects);
		this.selectedItem = selectedItem;
        inflater = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	// Section 0 ("#") matches items starting with a digit; otherwise falls back to earlier sections.
	@Override
	public int getPositionForSection(int section) {
		// Section 3 compares each item's first character with "C" through
		// HangulMatcher.matchesInitials, then tries "B", "A" and the digits 0 to 9, and returns 0
		// when nothing matches. Items must be non-empty strings, since charAt(0) is read.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (HangulMatcher.matchesInitials(String.valueOf(((String) getItem(j)).charAt(0)),String.valueOf(k)))
							return j;
					}
				} else {
					if (HangulMatcher.matchesInitials(String.valueOf(((String) getItem(j)).charAt(0)),String.valueOf(sectionLetters.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}
	
	@Override
	public Object[] getSections() {
		String[] sections = new String[sectionLetters.length()];
		for (int i = 0; i < sectionLetters.length(); i++)
			sections[i] = String.valueOf(sectionLetters.charAt(i));
		return sections;
	}
	
	@Override
	  public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        ViewHolder holder = null;
        // A recycled row keeps its ViewHolder as its tag, so the child views are looked up only
        // when a row is first inflated.
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.textview_icon, parent, false);
            holder.label = (TextView)convertView.findViewById(R.id.textView);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }else{
                holder = (ViewHolder)convertView.getTag();
        }
        holder.label.setText(item);
        if(item.equals(selectedItem)){
        	holder.icon.setBackgroundResource(R.color.map_spinner_city_selected_background);
        }else{
        	holder.icon.setBackgroundResource(android.R.color.transparent);
        }
        return convertView;
    }
}
