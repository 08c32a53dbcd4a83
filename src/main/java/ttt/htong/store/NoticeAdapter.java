/*
 * Draws each notice row with a date, its text and a button, reading the same list that
 * NoticeActivity fills and changes. The row whose mClick flag is set is expanded to MAXLINE lines
 * on a grey background; every other row shows one line on a transparent background. Row views are
 * reused, with a holder kept in each row's tag. The button collapses its row by clearing the flag
 * of the item whose position is stored in the button's tag.
 */
package ttt.htong.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import ttt.bedalo.store.R;

public class NoticeAdapter extends ArrayAdapter<noticeAdtItem>
{
	private Context			mCtx;
	private	int				mResId;
	private	ArrayList<noticeAdtItem> mData;
	private final int		MAXLINE = 100;

	public	NoticeAdapter(Context context, int layoutResourceId, ArrayList<noticeAdtItem> data)
	{
		super(context, layoutResourceId, data);
		mResId = layoutResourceId;
		mCtx = context;
		mData = data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		notHolder holder = null;

		if(row == null)
		{
			// The cast needs the context to be an Activity.
			LayoutInflater inflater = ((Activity)mCtx).getLayoutInflater();
			row = inflater.inflate(mResId, parent, false);

			holder = new notHolder();
			holder.mTxtDate = (TextView)row.findViewById(R.id.notice_date);
			holder.mTxtCnt = (TextView)row.findViewById(R.id.notice_cnt);
			holder.mTxtCnt.setMaxLines(1);
			holder.mBtnZoom = (Button)row.findViewById(R.id.notice_zoom);
			holder.mBtnZoom.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The tag is reset to the bound position every time the row is drawn, so a
					// reused row clears the flag of the item it shows now.
					mData.get((Integer)v.getTag()).mClick = false;
					View rootView = (View)v.getParent();
					TextView txtCnt = (TextView)rootView.findViewById(R.id.notice_cnt);
					TextView txtDate = (TextView)rootView.findViewById(R.id.notice_date);

					txtCnt.setMaxLines(1);
					notifyDataSetChanged();
				}
			});

			row.setTag(holder);
		}
		else
		{
			holder = (notHolder)row.getTag();
		}

		// Skips binding when the position is past the end of the list, so the reused row keeps its
		// old contents.
		if (mData.size() > position)
		{
			noticeAdtItem item = mData.get(position);
			holder.mBtnZoom.setTag(position);

			holder.mTxtDate.setText(Global.Util.listDate(item.mItem.mReg));
			holder.mTxtCnt.setText(item.mItem.mCnt);

			if(item.mClick)
			{
				holder.mTxtCnt.setMaxLines(MAXLINE);
				row.setBackgroundColor(Color.rgb(60, 60, 60));
			}
			else
			{
				holder.mTxtCnt.setMaxLines(1);
				row.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		return row;
	}

	private class notHolder
	{
		public TextView		mTxtDate;
		public TextView 	mTxtCnt;
		public Button		mBtnZoom;
	}
}
