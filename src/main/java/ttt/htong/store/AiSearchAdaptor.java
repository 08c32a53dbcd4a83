/*
 * Adapts the building search results for the list in AiSearchActivity. One text view shows the
 * building name, and a second shows the dong followed by the lot number. Rows are recycled through
 * a holder cached in each row's tag. The list passed in is the same one the activity refills after
 * each search.
 */
package ttt.htong.store;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gps.htong.aiItem;

import java.util.ArrayList;

import ttt.bedalo.store.R;

public class AiSearchAdaptor extends ArrayAdapter<aiItem>{
	int layoutResourceId;
	Context mCtx;
	ArrayList<aiItem> data = null;
	listType mType = listType.none;
	
	/**
	 * context must be an Activity, because getView casts it to reach its layout inflater.
	 */
	public AiSearchAdaptor( Context context, int layoutResourceId, ArrayList<aiItem> items) {
		super(context, layoutResourceId, items);
	    this.layoutResourceId = layoutResourceId;
	    this.mCtx = context;
	    this.data = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;
	    aiItemHolder holder = null;
	    
	    if(row == null){
	    	LayoutInflater inflater = ((Activity)mCtx).getLayoutInflater();
	    	row = inflater.inflate(layoutResourceId, parent, false);
	    	
	    	holder = new aiItemHolder();
	    	holder.txtBuilding = (TextView)row.findViewById( R.id.ai_jasearch_building );
	    	holder.txtBunji = (TextView)row.findViewById( R.id.ai_jasearch_bunji );
	    	
	    	row.setTag(holder);
	    }else{
	    	holder = (aiItemHolder)row.getTag();
	    }
	    
	    // For a position past the end of the data, a recycled row keeps its old text.
	    if( data.size() > position ){
	    	aiItem d = data.get( position );
	    	
	    	// A null building name is shown as an empty line rather than the text null.
	    	holder.txtBuilding.setText( d.mBuilding != null ? d.mBuilding : "" );
	    	
	    	// Null parts are dropped. Dong D with lot 12 shows as D 12. A null dong with lot 12
	    	// gives a leading space before 12. Dong D with no lot shows as just D.
	    	String bunji = ( d.mDong != null ? d.mDong : "" ) + ( d.mBunji != null ? " " + d.mBunji : "" );
	    	holder.txtBunji.setText( bunji );
	    }
	    
	    return row;
	}

	static class aiItemHolder{
		TextView txtBuilding;
		TextView txtBunji;
	}
}
