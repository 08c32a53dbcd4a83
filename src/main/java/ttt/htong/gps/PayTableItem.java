/*
 * Adapts a list of distPay entries for a ListView, showing each entry's distance in kilometres and
 * its fee formatted as money. Rows are recycled, with their text views cached in a holder kept in
 * each row's tag.
 */
package ttt.htong.gps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nn.com.distPay;

import ttt.bedalo.store.R;
import ttt.htong.store.Global;

//------------------------------------------------------
// List adapter for the distance / fee table
//------------------------------------------------------
public class PayTableItem extends ArrayAdapter<distPay>{
	private int mResource;
	private Context mCtx;
	
	private ArrayList<distPay> mData = null;
	
	/**
	 * context must be an Activity, because getView casts it to get a LayoutInflater.
	 */
	public PayTableItem( Context context, int layoutResourceId, ArrayList<distPay> data ) {
		super(context, layoutResourceId, data);
		mResource = layoutResourceId;
		mCtx = context;
		mData = data;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PayTableItemHolder holder = null;

		// A new row is inflated and its text views are cached in the tag; a recycled row reuses
		// the holder that is already cached there.
		if(row == null){
			LayoutInflater inflater = ((Activity)mCtx).getLayoutInflater();
			row = inflater.inflate( mResource, parent, false );

			holder = new PayTableItemHolder();
			holder.mDist = (TextView)row.findViewById(R.id.paytable_dist);
			holder.mPay = (TextView)row.findViewById(R.id.paytable_pay);
			
			row.setTag(holder);
		}else{
			holder = (PayTableItemHolder)row.getTag();
		}

		// For a position past the end of the list, a recycled row keeps its previous text.
		if( mData.size() > position ){
			distPay info = mData.get( position );
			// Dividing by 100, flooring and then dividing by 10 keeps one decimal and drops the
			// rest. For example, 2350 becomes 23 and is shown as 2.3 km.
			holder.mDist.setText( (Math.floor(info.mDist/100)/10.) + " km" );
			holder.mPay.setText( Global.Util.toMoney( info.mPay ) );
		}
		
		return row;
	}

	static private class PayTableItemHolder{
		public TextView mDist;
		public TextView mPay;
	}
}
