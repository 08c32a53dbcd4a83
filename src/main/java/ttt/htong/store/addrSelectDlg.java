/*
 * Shows a full-screen dialog whose two tabs split Global.Data.TotAddr into apartment entries and
 * all others, each listed through addrSelAdaptor. Tapping an entry stores it in the static RetData
 * and dismisses the dialog. The cancel button clears RetData and cancels. RetData is reset in the
 * constructor and again in onCreate, so a value left by an earlier dialog is not read as this
 * one's choice.
 */
package ttt.htong.store;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nn.com.addrInf;

import ttt.bedalo.store.R;

public class addrSelectDlg extends Dialog {
	/**
	 * Static, so all instances share one result slot.
	 */
	public static addrInf RetData = null;
	private List<addrInf> mBldData = new ArrayList<addrInf>();
	private List<addrInf> mAddrData = new ArrayList<addrInf>();

	private TabHost mTab;
	private Button mBtnCancel;
	private Context mCtx;
	private ListView mListBld;
	private ListView mListAddr; 
	public addrSelectDlg(Context context) {
		super(context);
		mCtx = context;
		RetData = null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RetData = null;
		// Must precede setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addrselect);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		//Tab 
		mTab = (TabHost) findViewById(R.id.addrsel_tabhost);
		// setup() is required because the TabHost is looked up by id rather than supplied by a
		// TabActivity.
		mTab.setup();
		TabHost.TabSpec spc = mTab.newTabSpec("addrsel_tab1");
		spc.setContent(R.id.addrsel_tab1);
		spc.setIndicator("아파트");
		mTab.addTab(spc);
		TabHost.TabSpec spc2 = mTab.newTabSpec("addrsel_tab2");
		spc2.setContent(R.id.addrsel_tab2);
		spc2.setIndicator("번지/동");
		mTab.addTab(spc2);

		adjustTabTitle(mTab, 20);
		//Data
		for (addrInf a : Global.Data.TotAddr){
			// Entries are split on mApart and keep their order from TotAddr.
			if (a.mApart)
				mBldData.add(a);
			else
				mAddrData.add(a);
		}

		//Addr.
		mListBld = (ListView)findViewById(R.id.addrsel_list1);
		mListAddr = (ListView)findViewById(R.id.addrsel_list2);

		//bld
		addrSelAdaptor bldapt =  new addrSelAdaptor(mCtx, R.layout.addrsel_item, mBldData);
		mListBld.setAdapter(bldapt);

		addrSelAdaptor addrapt =  new addrSelAdaptor(mCtx, R.layout.addrsel_item, mAddrData);
		mListAddr.setAdapter(addrapt);

		mListBld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The position is checked against the list size before it is read, so an
				// out-of-range click does nothing.
				if (mBldData.size() > position){
					RetData = mBldData.get(position);
					dismiss();
				}
			}
		});
		mListAddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if (mAddrData.size() > position){
					RetData = mAddrData.get(position);
					dismiss();
				}
			}
		});
		//버튼
		mBtnCancel = (Button)findViewById(R.id.seladdr_cancel);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RetData = null;
				cancel();
			}
		});
	}


	/**
	 * Sets every tab title to fontSize and centers it, skipping tabs without a title TextView. One
	 * shared LayoutParams object is applied to all titles.
	 */
	private void adjustTabTitle(TabHost tabHost, int fontSize) { 	  
	  RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	  param.addRule(RelativeLayout.CENTER_IN_PARENT);

	  TabWidget tw = (TabWidget)tabHost.findViewById(android.R.id.tabs);
	  if (tw != null) {
	    for (int i=0; i<tw.getChildCount(); i++) {
	      View tabView = tw.getChildTabViewAt(i);
	      if (tabView == null)
	    	  continue;
	      TextView tv = (TextView)tabView.findViewById(android.R.id.title);
	      if (tv != null) {
	        tv.setTextSize(fontSize);
	        tv.setLayoutParams(param);
	      }
	    }
	    return;
	  }
	}
}
