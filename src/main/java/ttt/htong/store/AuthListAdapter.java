/*
 * Binds each wAuthItem in the activity's shared list to one row of the given layout. A row's
 * TextViews are looked up once, kept in an alHolder stored as the view's tag, and reused when the
 * list recycles the row. Because the list is the activity's own instance, its changes appear after
 * notifyDataSetChanged.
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

import nn.web.wAuthItem;

import ttt.bedalo.store.R;

public class AuthListAdapter extends ArrayAdapter<wAuthItem> {

	private int mResId;
	private Context mCtx;
	private ArrayList<wAuthItem> mData;

	public AuthListAdapter(Context context, int layoutResourceId,
			ArrayList<wAuthItem> data) {
		super(context, layoutResourceId, data);
		mResId = layoutResourceId;
		mCtx = context;
		// This keeps the same list the activity fills, not a copy of it.
		mData = data;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		alHolder holder = null;

		if (row == null) {
			// The context is cast to Activity, so the adapter must be built with an Activity.
			LayoutInflater inflater = ((Activity) mCtx).getLayoutInflater();
			row = inflater.inflate(mResId, parent, false);

			holder = new alHolder();
			holder.mTxtReqType = (TextView) row.findViewById(R.id.ai_reqtype);
			holder.mTxtAuthNo = (TextView) row.findViewById(R.id.ai_authno);
			holder.mTxtDate = (TextView) row.findViewById(R.id.ai_date);
			holder.mTxtCmt = (TextView) row.findViewById(R.id.ai_to);
			holder.mTxtAmount = (TextView) row.findViewById(R.id.ai_total);
			holder.mTxtCardName = (TextView) row.findViewById(R.id.ai_cardname);
			holder.mTxtCardNo = (TextView) row.findViewById(R.id.ai_cardno);
			
			row.setTag(holder);
		} else {
			holder = (alHolder) row.getTag();
		}

		// Positions past the end of the list keep whatever text the recycled row last showed.
		if (mData.size() > position) {
			wAuthItem d = mData.get(position);

			holder.mTxtReqType.setText(d.mAorC);
			holder.mTxtDate.setText(d.mDate);
			holder.mTxtAuthNo.setText(d.mAuthNo);
			// The amount goes through Global.Util.toMoney, and a null result becomes an empty
			// string.
			holder.mTxtAmount.setText(nullToEmpty(Global.Util.toMoney(d.mTotal)));
			holder.mTxtCmt.setText(nullToEmpty(d.mCmt));
			holder.mTxtCardNo.setText(nullToEmpty(d.mCardNo));
			holder.mTxtCardName.setText(nullToEmpty(d.mIsName));
		}
		return row;
	}

	private String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	private String zeroToEmpty(int value) {
		return (value == 0) ? "" : String.valueOf(value);
	}

	/**
	 * Holds one row's views so recycled rows skip findViewById.
	 */
	private class alHolder {
		public TextView mTxtCardName;
		public TextView mTxtReqType;
		public TextView mTxtAuthNo;
		public TextView mTxtDate;
		public TextView mTxtAmount;
		public TextView mTxtCardNo;
		public TextView mTxtCmt;
	}
}
