/*
 * Fills address list rows with a title and a formatted pay amount. Recycled rows are reused
 * through a holder stored as the view tag.
 */
package ttt.htong.store;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nn.com.addrInf;

import ttt.bedalo.store.R;

public class addrSelAdaptor extends ArrayAdapter<addrInf> {
	private List<addrInf> mData;
	private int mResId;
	private Context mCtx;
	
	public addrSelAdaptor(Context context, int resource,
			List<addrInf> data) {
		super(context, resource, data);
		mResId = resource;
		mCtx = context;
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		AddrHolder hold;
		if (row == null){
			// The context must be an Activity, since the inflater is taken from it.
			LayoutInflater inflater = ((Activity)mCtx).getLayoutInflater();
			row = inflater.inflate(mResId, parent, false);
			hold = new AddrHolder();
			hold.txtAddr = (TextView)row.findViewById(R.id.addrsel_addr);
			hold.txtPay = (TextView)row.findViewById(R.id.addrsel_pay);
			row.setTag(hold);
		}else{
			hold = (AddrHolder)row.getTag();
		}
		if (mData != null && mData.size() > position){
			addrInf a = mData.get(position);
			hold.txtAddr.setText(a.title());
			// The pay text is cleared when mPay is zero or less, so a recycled row never keeps the
			// previous entry's amount.
			hold.txtPay.setText(a.mPay > 0 ? Global.Util.toMoney(a.mPay) : "");
		}
		return row;
	}

	static class AddrHolder{
		TextView txtAddr;
		TextView txtPay;
	}
}
