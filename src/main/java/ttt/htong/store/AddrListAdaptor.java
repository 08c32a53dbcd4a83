/*
 * Adapts a list of addrInf entries for a ListView with one line per entry. Each line is the
 * entry's title, followed by its address in parentheses when it has an address that differs from
 * the building. Rows are recycled through a holder kept in each row's tag.
 */
package ttt.htong.store;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nn.com.addrInf;

import ttt.bedalo.store.R;

public class AddrListAdaptor extends ArrayAdapter<addrInf>{
	int layoutResourceId;
	Context context;
	ArrayList<addrInf> data = null;
	listType mType = listType.none;
	
	/**
	 * context must be an Activity, because getView casts it to get its layout inflater.
	 */
	public AddrListAdaptor( Context context, int layoutResourceId, ArrayList<addrInf> addrData) {
		super(context, layoutResourceId, addrData);
	    this.layoutResourceId = layoutResourceId;
	    this.context = context;
	    this.data = addrData;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;
	    AddrHolder holder = null;
	    
	    if(row == null){
	    	LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	    	row = inflater.inflate(layoutResourceId, parent, false);
	    	
	    	holder = new AddrHolder();
	    	holder.txtAddr = (TextView)row.findViewById( R.id.txt_addr );
	    	
	    	row.setTag(holder);
	    }else{
	    	holder = (AddrHolder)row.getTag();
	    }
	    
	    // For a position past the end of the data, a recycled row keeps its old text.
	    if( data.size() > position ){
	    	addrInf a = data.get( position );
	    	
	    	// For example, title X with a differing address Y shows as X (Y). With no address, or
	    	// with a building that matches the address, only X is shown.
	    	String title = a.title() + ( a.hasAddress() && !a.buildingIsSameWithAddress() ? " (" + a.addr() + ")" : "" );
	    	
	    	holder.txtAddr.setText( title );
	    }

	    return row;
	}

	static class AddrHolder{
		TextView txtAddr;
	}
}
