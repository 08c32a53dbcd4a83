/*
 * Lets the user pick a building in the area given by the SIDO, GUGUN and DONG extras by tapping
 * one of sixteen initial-character buttons. Each tap shows a progress dialog and calls
 * aiService.jfind. The callback copies the results into mAiItems on the UI thread, refreshes the
 * list and dismisses the dialog. Tapping a result puts its lot number, building name and
 * coordinates into the starting intent and finishes with AI_SUC.
 */
package ttt.htong.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import gps.htong.aiItem;
import gps.htong.aiResult;
import gps.htong.aiService;
import gps.htong.itOnAiSearched;

import java.util.ArrayList;

import ttt.bedalo.store.R;

//-----------------------------------------------------------
// Apartment / building name search by initial character
//-----------------------------------------------------------
public class AiSearchActivity extends Activity {
	private Button[] mJaBtns = null;
	private ListView mListBuilding				= null;
	/**
	 * This is the backing list shared with mListAdt. It is changed only inside runOnUiThread, and
	 * each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<aiItem> mAiItems				= new ArrayList<aiItem>();
	private AiSearchAdaptor mListAdt 			= null;
	
	private aiService mAiService				= new aiService();
	private String mSido						= null;
	private String mGugun						= null;
	private String mDong						= null;

	private ProgressDialog mWait				= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai_jasearch);
		
		try{
			initData();
			getView();
		}catch( Exception e ){
			Log.e( "AiSearchActivity", "", e );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ai_search, menu);
		return true;
	}

	/**
	 * Returns true only when DONG is present and non-empty; onCreate does not use the result.
	 */
	private boolean initData(){
		Intent i = getIntent();
		mSido = i.getStringExtra("SIDO");
		mGugun = i.getStringExtra("GUGUN");
		mDong = i.getStringExtra("DONG");
		if( mDong != null ) this.setTitle( mDong + " 아파트/건물명 검색" );
		
		return mDong != null && mDong.length() > 0;
	}
	
	//-------------------------------------------------------
	// Builds the views
	//-------------------------------------------------------
	private void getView(){
		// The sixteen ids must all exist in the ai_jasearch layout, because each found button is
		// dereferenced right away to attach its listener.
		int[] btnids = {
			R.id.as_btn_1,
			R.id.as_btn_2,
			R.id.as_btn_3,
			R.id.as_btn_4,
			R.id.as_btn_5,
			R.id.as_btn_6,
			R.id.as_btn_7,
			R.id.as_btn_8,
			R.id.as_btn_9,
			R.id.as_btn_10,
			R.id.as_btn_11,
			R.id.as_btn_12,
			R.id.as_btn_13,
			R.id.as_btn_14,
			R.id.as_btn_15,
			R.id.as_btn_16
		};
		
		mJaBtns = new Button[btnids.length];
		for( int i = 0; i < btnids.length; i ++ ){
			mJaBtns[i] = (Button)findViewById( btnids[i] );
			mJaBtns[i].setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					Button btn = (Button)v;
					String ja = btn.getText().toString();
					// Any label starting with A is sent as just A, and any starting with 0 as just
					// 0; every other label is sent as written.
					if( ja.startsWith( "A" ) ) ja = "A";
					else if( ja.startsWith("0") ) ja = "0";
					
					// The indeterminate dialog stays up until the search callback calls stopWait.
					mWait = ProgressDialog.show(AiSearchActivity.this, "", "검색중 ...", true);
					mAiService.jfind( mSido, mGugun, mDong, ja, new itOnAiSearched(){
						@Override
						public void onSearched(final aiResult result) {
							// A null result leaves the list as it was. stopWait still runs below,
							// so the dialog is dismissed either way.
							if( result != null ){
								try{
									runOnUiThread( new Runnable(){
										@Override
										public void run() {
											mAiItems.clear();
											// A zero count or a null result array leaves the list
											// empty after the clear, so rows from the previous
											// search never remain.
											if( result.mCount > 0 && result.mResult != null ){
												for( aiItem a : result.mResult ){
													mAiItems.add( a );
												}
											}
											
											mListAdt.notifyDataSetChanged();
										}
									});
								}catch( Exception e ){
									Log.e( "AiSearchActivity", "", e );
								}
							}
							
							stopWait();
						}
					});
				}
			});
		}
		
		mListBuilding = (ListView)findViewById( R.id.as_list );
		mListAdt = new AiSearchAdaptor(this, R.layout.ai_jasearch_item, mAiItems );
		mListBuilding.setAdapter(mListAdt);
		mListBuilding.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parentView, View clickedView, int position, long id) {
				// Clicks on positions beyond the current item count are ignored.
				if( position < mAiItems.size() ){
					aiItem a = mAiItems.get( position );
					if( a != null ){
						Intent i = getIntent();
						// Null lot or building values are sent as empty strings, so the caller
						// never reads null for these two extras.
						i.putExtra("BUNJI", a.mBunji != null ? a.mBunji : "");
						i.putExtra("BUILDING", a.mBuilding != null ? a.mBuilding : "");
						i.putExtra("LON", a.mLon );
						i.putExtra("LAT", a.mLat );
						
						// The caller gets these extras in onActivityResult with result code
						// AI_SUC.
						setResult( AI_SUC, i );
						finish();
					}
				}
			}
			
		});
	}
	
	/**
	 * mWait is cleared after dismissing, so later calls do nothing until another search opens a
	 * new dialog.
	 */
	private void stopWait(){
		if( mWait != null ){
			mWait.dismiss();
			mWait = null;
		}
	}
	//-------------------------------------------------------
	// Result codes
	//-------------------------------------------------------
	public final static int AI_FAIL		= 0;
	/**
	 * AI_SUC is set when a building is picked. Leaving without a pick returns
	 * Activity.RESULT_CANCELED, which is 0 and so equals AI_FAIL.
	 */
	public final static int AI_SUC		= 1;
}
