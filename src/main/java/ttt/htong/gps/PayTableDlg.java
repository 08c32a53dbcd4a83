/*
 * Shows a fee-by-distance table in a dialog. The constructor sets the layout and title, then binds
 * the given list of distPay entries to a ListView through a PayTableItem adapter.
 */
package ttt.htong.gps;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

import nn.com.distPay;

import ttt.bedalo.store.R;

public class PayTableDlg extends Dialog{
	private ArrayList<distPay> mData			= null;
	private ListView mPayTable			= null;
	private PayTableItem mAdt			= null;
	private Context mCtx				= null;

	/**
	 * context must be an Activity, because PayTableItem casts it to Activity to get its layout
	 * inflater.
	 */
	public PayTableDlg( Context context, ArrayList<distPay> data ) {
		super(context);
		mCtx = context;
		this.setContentView(R.layout.paytable);
		this.setTitle( "거리별 요금표" );
		try{
			mData = data;
			getView();
		}catch (Exception e) {
		}
	}

	private void getView() throws Exception{
		mPayTable = (ListView)findViewById(R.id.paytable_list);
		mAdt = new PayTableItem( mCtx, R.layout.paytable_item, mData );
		mPayTable.setAdapter(mAdt);
	}
}
