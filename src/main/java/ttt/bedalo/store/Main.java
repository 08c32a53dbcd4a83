/*
 * Main screen of a delivery ordering client with two tabs: one registers orders, the other lists
 * them. Requests go out through Global.Service.sendToService to a bound background service.
 * Replies come back through the registered messenger into handleMsg, doHandle and handleRequest,
 * which update the shared Global.Data lists and then refresh the adapters. When the store config
 * enables distance pay, the v2 form resolves the destination position, measures its distance from
 * the store, looks the fee up in the distance table and applies over-area rules before submitting.
 * Store area, order list and over-area data are requested only once login succeeds, and the v2
 * form cannot price anything until the store area reply has filled the dong list, fee table and
 * store position.
 */
package ttt.bedalo.store;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import gps.Geo;
import gps.daum.daumGeoItem;
import gps.daum.daumGeoResult;
import gps.daum.daumRun;
import gps.daum.daumService;
import gps.geoLonLat;
import gps.google.GeocodeResponse;
import gps.google.GeocodeResult;
import gps.google.googleService;
import gps.htong.aiItem;
import gps.htong.aiResult;
import gps.htong.aiService;
import gps.htong.itOnAiSearched;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nn.com.addrInf;
import nn.com.cfgDefine;
import nn.com.cfgItem;
import nn.com.changeState;
import nn.com.distPay;
import nn.com.editItem;
import nn.com.gpsAddr;
import nn.com.gpsDictionary;
import nn.com.ordInf;
import nn.com.ordState;
import nn.com.overArea;
import nn.com.storeAddr;
import nn.ncallui.MessageBox;
import nn.ncallui.Sound;
import nn.util.prefUtil;

import sn.srv.addrType;
import sn.srv.overAreaGroup;
import sn.srv.snAddr;
import sn.srv.snCancelOrder;
import sn.srv.snCashProcAnswer;
import sn.srv.snEditReq;
import sn.srv.snLogin;
import sn.srv.snNew;
import sn.srv.snOrdList;
import sn.srv.snOrdState;
import sn.srv.snOverArea2;
import sn.srv.snPpayReq;
import sn.srv.snSelAddr;
import sn.srv.snStoreArea;
import sn.srv.snType;
import sn.srv.srAddr;
import sn.srv.srAssign;
import sn.srv.srCallStat;
import sn.srv.srCallStop;
import sn.srv.srCashProc;
import sn.srv.srCashProcAnswer;
import sn.srv.srCashProcAsk;
import sn.srv.srCfg;
import sn.srv.srData;
import sn.srv.srDone;
import sn.srv.srEditCall;
import sn.srv.srEditReq;
import sn.srv.srGstPay;
import sn.srv.srLogin;
import sn.srv.srNew;
import sn.srv.srNotice;
import sn.srv.srOrdList;
import sn.srv.srOrdState;
import sn.srv.srOverArea;
import sn.srv.srOverArea2;
import sn.srv.srPolicy;
import sn.srv.srRemain;
import sn.srv.srSelAddr;
import sn.srv.srStoreArea;

import ttt.htong.custom.RegOrdDlg;
import ttt.htong.gps.MapActivity;
import ttt.htong.gps.PayTableDlg;
import ttt.htong.store.AddrListAdaptor;
import ttt.htong.store.AiSearchActivity;
import ttt.htong.store.AuthListActivity;
import ttt.htong.store.CliHandler;
import ttt.htong.store.Global;
import ttt.htong.store.LoginActivity;
import ttt.htong.store.NoticeActivity;
import ttt.htong.store.Option;
import ttt.htong.store.OrderInfoDlg;
import ttt.htong.store.OrderListAdaptor;
import ttt.htong.store.alarmType;
import ttt.htong.store.cliEvent;
import ttt.htong.store.listType;
import ttt.htong.store.service.NotiManager;
import ttt.htong.store.service.ServiceHandler;
import ttt.htong.store.service.SrDataService;

/**
 * Extends TabActivity so the registration and list panes are hosted as tabs; INST exposes the
 * running instance to code that builds dialogs from it.
 */
public class Main extends TabActivity {

	/**
	 * Assigned at the very start of onCreate, so static users see this instance for the whole of
	 * creation, as the address list click and the connection failure message do.
	 */
	public static Main INST = null;
	
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int ACTIVITY_OPTION = 101;
	public static final int ACTIVITY_LOGIN = 106;
	public static final int ACTIVITY_AISEARCH = 107;
	
	/**
	 * Tab indexes in the order init adds the tabs: registration first, order list second.
	 */
	public static final int LIST_REG = 0;
	public static final int LIST_ORD = 1;
	/**
	 * Notification id for notice alerts; notifying again with the same id replaces the earlier
	 * notice notification instead of adding another.
	 */
	private static final int NOTI_NOTICE = 100;
	
	public static RegOrdDlg ORDREGDLGxx = null;
	
	private boolean mFristRun = true;
	
	/**
	 * Main-thread handler that drives the ten-second wait-time tick; onDestroy removes its
	 * callbacks.
	 */
	private Handler mTH = null;
	
	/**
	 * True only when the stored first-run flag was still unset; loadPreference stores false right
	 * after reading it, so later launches read false.
	 */
	private boolean mFirstRun = false;
	
	private Spinner mAddrSpn = null;

	private TabHost mMainTab = null;
	
	private ListView mOrdList = null;
	private ListView mAddrList = null;
	
	private Button mBtnApart = null;
	private Button mBtnAddr = null;
	
	private TextView mTxtState = null;
	private TextView mTxtCallState = null;
	private TextView mTxtSummary = null;
	
	private googleService mGoogle = new googleService();
	private aiService mAiService = new aiService();
	
	private Button mBtnOptMenu = null;
	
	
	/*
	 *  Register area. v1
	 */
	
	// current selected order. occur when edit mode.
	private ordInf mSelOrd = null;
	
	// registration control container VIEW group.
	private ViewGroup mRegCont = null;
	
	// registration v1 old area.
	private ViewGroup mRegv1 = null;
		
	/*
	 *  Register area. v2
	 */
	private enum v2PrcType {
		/**
		 * Tells computeDistNPay and ggSelectGgSearch what to do once a position is known: reg
		 * submits the order, compute only fills distance and fee, map opens MapActivity.
		 */
		none,
		reg,		
		compute,
		map
	}
	
	// registration v2 new area.
	private ViewGroup mRegv2 = null;
	private EditText  mv2txtBunji = null;
	private EditText  mv2txtDetail = null;
	private TextView  mv2txtDist = null;
	private TextView  mv2txtPay = null;
	private EditText  mv2txtDongHo = null;
	private Button    mv2BtnOk = null;
	private Button    mv2BtnCompute = null;
	private Button    mv2BtnPayTable = null;
	private ImageButton    mv2BtnMap = null;
	private Button    mv2BtnNew = null;
	
	private ArrayAdapter<String> mv2DongAdt = null;
	/**
	 * Spinner labels kept index-aligned with mv2GpsArea: position 0 holds the placeholder label
	 * and a null area, so any selected index above 0 maps straight to its gpsAddr.
	 */
	private ArrayList<String>    mv2DongData = new ArrayList<String>();
	private ArrayList<gpsAddr> mv2GpsArea = new ArrayList<gpsAddr>();
	/**
	 * Distance fee table from the store area reply; getPayForDist compares each entry's mDist
	 * against a distance in meters and returns that entry's mPay.
	 */
	private ArrayList<distPay> mDistPay = new ArrayList<distPay>();
	private ArrayAdapter       mv2spnDongAdt = null;
	private Spinner mv2spnDong = null;
	
	/**
	 * Asynchronous geocoder used for the store and destination positions; its callbacks hand UI
	 * work to runOnUiThread.
	 */
	private daumService mDaum = new daumService();
	
	
	// registration: time control
	private RadioButton mv2Time1 = null;
	private RadioButton mv2Time2 = null;
	private RadioButton mv2Time3 = null;
	private RadioButton mv2Time4 = null;
	private RadioButton mv2Time5 = null;
	private RadioButton mv2Time6 = null;
	private RadioButton mv2Time7 = null;
	private RadioButton mv2Time8 = null;
	/**
	 * The eight time buttons in order, used by clearInput to uncheck them and by editOrder to
	 * match labels.
	 */
	private RadioButton[] mv2Times = null;
	
	// registration: option control
	// and phone number control
	private CheckBox    mv2Pack = null;
	private CheckBox    mv2Card = null;
	private CheckBox    mv2OnPay = null;
	private CheckBox    mv2StoreCard = null;
	private EditText    mv2Price = null;
	private EditText    mv2Cmt = null;
	private EditText    mv2ToTel = null;
	private Button      mv2JaSearch = null;
	
	// save new detail and new address.
	// this is tmp vars. set in computeDistNPay() and used in v2RegOrder().
	private String mTmpDetail2 = null;
	/**
	 * Address text from the last mDaum lookup, with the building name appended; sent as the new
	 * address in v2RegOrder and reset to null before each lookup.
	 */
	private String mTmpNewAddr = null;
	/**
	 * Store position, set from the store area reply or geocoded from the store address;
	 * computeDistNPay refuses to measure anything while it is null.
	 */
	private geoLonLat mStoreLonLat = null;
	/**
	 * Destination position from the last lookup; clearDist nulls it on every bunji, detail or dong
	 * change, which forces the OK button to resolve the position again before submitting.
	 */
	private geoLonLat mTargetLonLat = null;
	
	// for map display. get short address formatted.
	private String mv2ShortAddr = null;
	
	
	private aiService mAiServcie = new aiService();
	
	
	/**
	 * Over-area rule groups: type "A" groups adjust the fee by address, "D" groups adjust the
	 * distance by address and "P" groups adjust the fee by polygon.
	 */
	private List<overAreaGroup> mOverAreaGroup = null;
	
	/**
	 * Banner shown while the call-stop policy is on; init hides it at start.
	 */
	private TextView mCallStop;
	
	private String mStoreAddr1;
	private String mStoreAddr2;
	
/*****************************************************************************************
* Handle Activity                                                                        *
*****************************************************************************************/	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		INST = this;
		super.onCreate(savedInstanceState);
		
		// Process-wide HTTP settings: restricted request headers become settable and keep-alive is
		// off, so each HTTP request opens a fresh connection.
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		System.setProperty("http.keepAlive", "false");
		
		// The custom title feature has to be requested before setContentView and its layout set
		// after it; Android rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title);
		
		// Preferences and launch extras are read before the service and views start, so later
		// steps see the stored alarm, color and login values.
		loadPreference();
		checkIntentParam();
		
		// Starting the service as well as binding it keeps it alive after this activity unbinds; a
		// bound-only service would end with its last connection.
		if(!Global.Service.isRunning(this)) {
			startService(new Intent(this, SrDataService.class));
		}
		
		// bind to the data service on a worker thread.
		if(Global.Service.Service == null) {
			// bindService is issued from a new thread; onServiceConnected later stores the
			// messenger and registers this client.
			new Thread(new Runnable() {
				@Override
				public void run() {					
					try {
						bindService(new Intent(Main.this, SrDataService.class), mConnection, Context.BIND_AUTO_CREATE);
					}
					catch(Exception e) { Log.e("Main.onCreate", "bindService error", e); }
				}
			}).start();
			Log.i("Main.onCreate", "Service binded");
		}
		else {
			Log.i("Main.onCreate", "Service is not binded");
		}
		
		// Global.init runs before init, which reads Global config, lists and StCfg to build the
		// views.
		Global.init(this);
		init();
		
		updateCallStat();
		
		// Every ten seconds onTimerTick recomputes order wait times; the runnable reposts itself
		// until onDestroy clears the handler.
		mTH = new Handler();
		mTH.postDelayed(new Runnable() {			
			@Override
			public void run() {
				onTimerTick(10);
				mTH.postDelayed(this, 10 * 1000);
			}
		}, 10 * 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tick so it stops reposting once the activity is destroyed.
		mTH.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.activity_main, menu);		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection	
		TabHost MainTab = getTabHost();
		// Refresh only acts on the order list tab while logged in; the reply arrives as ORDLIST,
		// whose handling closes this wait dialog.
		int tabIdx = MainTab.getCurrentTab();		
		
		switch(item.getItemId()) {
			case R.id.mni_refresh: 
				if(Global.Login.IsLogin) {
					switch(tabIdx) {
						case LIST_ORD:
							snOrdList olReq = new snOrdList();
							Global.Service.sendToService(olReq);
							
							MessageBox.waitMsg(this, "처리중입니다.");
							break;
					}
				}
				break;
			
			case R.id.mni_card:
				Intent i = new Intent(this, AuthListActivity.class);
				i.putExtra("URL", "http://cards.example/store/lookup");
				startActivity(i);
				break;
			
			case R.id.menu_settings:
				Intent i2 = new Intent(this, Option.class);
				startActivityForResult(i2, ACTIVITY_OPTION);
				break;
				
			case R.id.mni_notice:
				Intent i3 = new Intent(this, NoticeActivity.class);
				startActivity(i3);
				break;
				
			case R.id.mni_exit:	
				// Exit unregisters and stops the service, waits one second for that thread, clears
				// notifications and ends the process.
				stopSvcNCheck();
				new NotiManager(this,"").cancelAll();
				System.exit(0);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never finishes this activity; leaving goes through the exit menu
		// item.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			switch(requestCode) {			
				case ACTIVITY_OPTION:
					// After the options screen the preferences are reloaded, the list redrawn with
					// new colors and sizes, the settings written to prefinfo, and the login saved
					// when SaveLogin is on.
					loadPreference();
					refreshList(listType.ordList);
					Global.Util.saveFileText(getFilesDir() + "/prefinfo", Global.Pref.toString(), false);
					if(Global.Pref.SaveLogin) {
						Global.Util.saveLogin(this);
					}
					break;
					
				case ACTIVITY_LOGIN:
					// EXIT from the login screen shuts down the service and the process; SUC puts
					// the config name and login name into the custom title.
					if(resultCode == LoginActivity.LA_RCODE_EXIT) {
						stopSvcNCheck();
						finish();
						System.exit(0);
					}
					else if(resultCode == LoginActivity.LA_RCODE_SUC) {
						TextView txtAppTitle = (TextView)findViewById(R.id.apptit_left);
						
						if(txtAppTitle != null) {
							txtAppTitle.setText(Global.Config.Name + (Global.Login.Name != null ? "(" + Global.Login.Name + ")" : "")
							);
						}
					}
					
					break;
					
				case ACTIVITY_AISEARCH:
					// Missing coordinates default to 0, and a zero lon or lat is treated as
					// unknown, so null is passed and computeDistNPay geocodes the bunji itself.
					// The temporary address fields are reset because they belong to an earlier
					// lookup.
					if(resultCode == AiSearchActivity.AI_SUC) {
						String bunji = intent.getStringExtra("BUNJI");
						String building = intent.getStringExtra("BUILDING");
						geoLonLat lonlat = new geoLonLat(
								intent.getDoubleExtra("LON", 0),
								intent.getDoubleExtra("LAT", 0)
						);
						
						if(building != null) {							
							mTmpNewAddr = null;
							mTmpDetail2 = null;
							mv2txtBunji.setText(bunji != null ? bunji : "");
							mv2txtDetail.setText(building != null ? building : "");
							// Runs after the two setText calls above, whose text watcher has
							// already cleared the old distance, fee and target.
							computeDistNPay(v2PrcType.compute, lonlat.lon != 0 && lonlat.lat != 0 ? lonlat : null);
						}
					}
					break;
			}
		}
		catch(Exception e) { Log.e("Main","onActivityResult",e); }
	}
	
	@Override
	public void onResume() {
		// Runs on every resume so settings changed in other screens show up in the title, form
		// version, time buttons and state line.
		applyCfgUi();		
		super.onResume();		
	}

	
	
	/*****************************************************************************************
	* Application control                                                                    *
	*****************************************************************************************/
	
	private void loadPreference() {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);		
			
			mFirstRun = prefUtil.getBoolean(this, "firstrun", true);
			if(mFirstRun) {
				prefUtil.save(this, "firstrun", false);
			}	
			
			Global.Pref.SaveLogin = pref.getBoolean("pf_savelogin", true);		
			String defaultAlarm = Global.SoundUtil.getDefaultAlarm(this);
			// On first run all three alarm sounds take the system default alarm and UseDefault is
			// on, ignoring stored values.
			if(mFirstRun) {
				Global.Pref.Alarm.Default = defaultAlarm;
				Global.Pref.Alarm.Assign = defaultAlarm;
				Global.Pref.Alarm.Complete = defaultAlarm;
				Global.Pref.Alarm.UseDefault = true;
			}
			else {
				Global.Pref.Alarm.Default = pref.getString("pf_alarm", defaultAlarm);						
				Global.Pref.Alarm.Assign = pref.getString("pf_alarm_assign", defaultAlarm);
				Global.Pref.Alarm.Complete = pref.getString("pf_alarm_complete", defaultAlarm);
				Global.Pref.Alarm.UseDefault = pref.getBoolean("pf_state_default", true);
			}
			
						
			Global.Pref.Volume = pref.getInt("pf_volume", Global.Pref.Volume);
			
			// With the login kept, the current id and password are written to their files under
			// the app's files directory.
			if(Global.Login.IsLogin && Global.Pref.SaveLogin) {
				if(Global.Login.Id != null && Global.Login.Pw != null) {
					Global.Util.saveFileText(getApplicationContext().getFilesDir() + Global.Login.IdFile, Global.Login.Id, true);
					Global.Util.saveFileText(getApplicationContext().getFilesDir() + Global.Login.PwFile, Global.Login.Pw, true);					
				}
			}			
			
			Global.List.FontSize =	pref.getInt("pf_ord_fontsize", Global.List.FontSize);
			Global.List.Color.None = pref.getInt("pf_ord_default", Global.List.Color.None);
			Global.List.Color.Delivery = pref.getInt("pf_ord_delivery", Global.List.Color.Delivery);
			Global.List.Color.Complete = pref.getInt("pf_ord_complete", Global.List.Color.Complete);
			Global.List.Color.Card = pref.getInt("pf_ord_card", Global.List.Color.Card);
			Global.List.Color.Cancel = pref.getInt("pf_ord_cancel", Global.List.Color.Cancel);		
			// Column widths are parsed from the stored string, whose default is the current widths
			// serialized.
			Global.Pref.OrdWidth.Inf.from(pref.getString("pf_wid", Global.Pref.OrdWidth.Inf.toString()));
			
		}
		catch(Exception e) {
			Log.e("Main", "loadPreference", e);
		}
		
	}
	
	/**
	 * Sets the alarm stream to a percentage of its maximum: volume 50 on a stream whose maximum is
	 * 7 gives (int)(7 * 0.5) = 3.
	 */
	public void testSound(int volume) {
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, (int)(maxVol * ((float)volume / (float)100)), 0);
	}
	
	private boolean isOverIcecream() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	/**
	 * Finds the widgets and calls TabHost.setup, which has to precede the addTab calls in init. It
	 * also chooses the form version through adjustTab and wires the list touch and title menu
	 * button.
	 */
	private void getView() {
		mMainTab = getTabHost();
		mMainTab.setup();
		
		mOrdList = (ListView)this.findViewById(R.id.lord);
		mAddrList = (ListView)this.findViewById(R.id.laddr);
		
		mBtnApart = (Button)this.findViewById(R.id.btn_apart);
		mBtnAddr = (Button)this.findViewById(R.id.btn_addr);
		mAddrSpn = (Spinner)this.findViewById(R.id.spn_addr);
		
		// v2 registration widgets. these widgets are grouped by regv1, regv2
		mRegCont = (ViewGroup)this.findViewById(R.id.regcontainer);
		mRegv1 = (ViewGroup)this.findViewById(R.id.regv1);
		mRegv2 = (ViewGroup)this.findViewById(R.id.regv2);		
		
		mv2txtBunji = (EditText)this.findViewById(R.id.v2_bunji);
		mv2txtDetail = (EditText)this.findViewById(R.id.v2_detail);
		mv2txtDongHo = (EditText)this.findViewById(R.id.v2_dongho);
		mv2txtDist = (TextView)this.findViewById(R.id.v2_disttxt);
		mv2txtPay = (TextView)this.findViewById(R.id.v2_paytxt);
		mv2BtnOk = (Button)this.findViewById(R.id.v2_ok);
		mv2BtnCompute = (Button)this.findViewById(R.id.v2_compute);
		mv2BtnPayTable = (Button)this.findViewById(R.id.v2_paytable);
		mv2spnDong = (Spinner)this.findViewById(R.id.v2_dongspn);
		mv2BtnMap = (ImageButton)this.findViewById(R.id.v2_map);
		mv2BtnNew = (Button)this.findViewById(R.id.v2_new);
		
		mv2Time1 = (RadioButton)this.findViewById(R.id.v2_time1);
		mv2Time2 = (RadioButton)this.findViewById(R.id.v2_time2);
		mv2Time3 = (RadioButton)this.findViewById(R.id.v2_time3);
		mv2Time4 = (RadioButton)this.findViewById(R.id.v2_time4);
		mv2Time5 = (RadioButton)this.findViewById(R.id.v2_time5);
		mv2Time6 = (RadioButton)this.findViewById(R.id.v2_time6);		
		mv2Time7 = (RadioButton)this.findViewById(R.id.v2_time7);		
		mv2Time8 = (RadioButton)this.findViewById(R.id.v2_time8);
		mv2Times = new RadioButton[] { 
				mv2Time1, mv2Time2, mv2Time3, mv2Time4, mv2Time5, mv2Time6, mv2Time7, mv2Time8
		};
		
		mv2Pack = (CheckBox)this.findViewById(R.id.v2_pack);
		mv2Card = (CheckBox)this.findViewById(R.id.v2_card);
		mv2OnPay = (CheckBox)this.findViewById(R.id.v2_onpay);
		mv2StoreCard = (CheckBox)this.findViewById(R.id.v2_storecard);
		
		mv2Price = (EditText)this.findViewById(R.id.v2_price);
		mv2Cmt = (EditText)this.findViewById(R.id.v2_cmt);
		mv2ToTel = (EditText)this.findViewById(R.id.v2_totel);
		mv2JaSearch = (Button)this.findViewById(R.id.v2_jasearch);
		
		mTxtState = (TextView)this.findViewById(R.id.txtState);
		mTxtCallState = (TextView)this.findViewById(R.id.txtCallStat);
		mTxtCallState.setText("");
		
		mTxtSummary = (TextView)this.findViewById(R.id.txtSummary);
		
		mBtnOptMenu = (Button)this.findViewById(R.id.apptit_btn_menu);
		
		// show the v1 or v2 registration area.
		adjustTab();
		
		if(mAddrList != null) {
			// Claims the gesture from the scrolling parent on ACTION_DOWN and releases it on
			// ACTION_UP, so the list itself scrolls instead of its container.
			mAddrList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {			
					int action = event.getAction();
					
					switch(action) {
						case MotionEvent.ACTION_DOWN:
							// Disallow ScrollView to intercept touch events for List.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							break;
							
						case MotionEvent.ACTION_UP:
							// Allow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
					
					// Handle ListView touch events.
					v.onTouchEvent(event);
					return true;
				}
			});
		}
		
		mBtnOptMenu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
	}
	
	// show regv1 or regv2 by the distance pay option.
	// set v2 event handlers.
	private void adjustTab() {
		// initv2 runs every time the v2 form is shown; it builds the spinner adapter only when
		// none is set yet.
		if(Global.StCfg.DistPay) {
			mRegv1.setVisibility(View.GONE);
			mRegv2.setVisibility(View.VISIBLE);
			
			initv2();
		}
		else {
			mRegv1.setVisibility(View.VISIBLE);
			mRegv2.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Sizes the address list to the screen height minus the first tab indicator's height and a
	 * fixed 270 pixel allowance: a 1280 screen with an 80 pixel tab gives 930.
	 */
	private void adjustAddrListxx() {
		try {
			TextView tv = (TextView)this.findViewById(R.id.addr_select_desc);
			ViewGroup addrBtnLayer = (ViewGroup)this.findViewById(R.id.addr_btn_layer);
			
			int topHeight = 0;
			if(tv != null && tv.getLayoutParams() != null) {
				topHeight += tv.getLayoutParams().height;
			}
			if(addrBtnLayer != null && addrBtnLayer.getLayoutParams() != null) {
				topHeight += addrBtnLayer.getLayoutParams().height;
			}
			
			// set address list height into desired screen area.
			if(mAddrList != null) {
				int widgetHeight = mMainTab.getTabWidget().getChildAt(0).getLayoutParams().height;
				int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
				
				ViewGroup.LayoutParams params = mAddrList.getLayoutParams();
				final int offset = 270;
				params.height = screenHeight - widgetHeight - offset;				
			}
			
		}
		catch(Exception e) {
			Log.e("Main.adjustAddrList", "", e);
		}
	}
	
	/**
	 * Uses the first geocoder item as the target, measures straight-line km from the store,
	 * truncates to 0.1 km and applies distance rules for the gpsAddr's dong and the item's bunji;
	 * 3.47 km becomes floor(34.7) / 10 = 3.4. Sets mTargetLonLat as a side effect and returns 0
	 * when there are no items.
	 */
	private double getDist(gpsAddr g, daumGeoResult r) {
		double dist = 0;
		
		if(r != null && r.item != null && r.item.size() > 0) {
			mTargetLonLat = new geoLonLat(r.item.get(0).lng, r.item.get(0).lat);			
			dist = Geo.DistanceBetweenPlaces(mStoreLonLat.lon, mStoreLonLat.lat, r.item.get(0).lng, r.item.get(0).lat);
			dist = Math.floor(dist * 10) / 10;

			daumGeoItem i = r.item.get(0);
			
			// Bunji is the main number plus "-" and the sub number when present, so main 123 and
			// sub 4 give 123-4, the form used by over-area start and end values.
			String bunji = i.mainAddress + (i.subAddress != null && i.subAddress.length() > 0 ? "-" + i.subAddress : "");			
		
			dist = checkOverDist(mergeDongAddr(g), bunji, dist);
			
		}			
		
		return dist;
	}
	
	/**
	 * Same measurement for a search item using its own coordinates and bunji; a null item returns
	 * 0 and leaves mTargetLonLat as it was.
	 */
	private double getDist(gpsAddr g, aiItem r) {
		double dist = 0;
	
		
		if(r != null) {
			mTargetLonLat = new geoLonLat(r.mLon, r.mLat);
			dist = Geo.DistanceBetweenPlaces(mStoreLonLat.lon, mStoreLonLat.lat, 
					mTargetLonLat.lon, mTargetLonLat.lat);
			
			// round down to 0.1 km
			dist = Math.floor(dist * 10) / 10;
			dist = checkOverDist(mergeDongAddr(g), r.mBunji, dist);			
		}
		return dist;
	}
	
	/**
	 * Known-position variant with no lookup: lonlat must be non-null and becomes mTargetLonLat.
	 */
	private double getDist(gpsAddr g, String bunji, geoLonLat lonlat) {
		mTargetLonLat = lonlat;		
		double dist = Geo.DistanceBetweenPlaces(mStoreLonLat.lon, mStoreLonLat.lat, mTargetLonLat.lon, mTargetLonLat.lat);
		dist = Math.floor(dist * 10) / 10;		
		dist = checkOverDist(mergeDongAddr(g), bunji, dist);		
		
		return dist;
	}
	
	/**
	 * Geocode-result variant: sets mTargetLonLat and truncates to 0.1 km but applies no distance
	 * rule; returns 0 when geometry is missing.
	 */
	private double getDist(gpsAddr g, GeocodeResult r) {
		double dist = 0;
	
		
		if(r != null && r.geometry != null) {
			mTargetLonLat = new geoLonLat(r.geometry.location.lng, r.geometry.location.lat);			
			dist = Geo.DistanceBetweenPlaces(mStoreLonLat.lon, mStoreLonLat.lat, 
					r.geometry.location.lng, r.geometry.location.lat);
			
			// round down to 0.1 km
			dist = Math.floor(dist * 10) / 10;
		}
		
		return dist;
	}
	
	
	/**
	 * Validates the v2 form and resolves the destination in one of four ways: a given lonlat is
	 * used at once; a selected dong with a bunji is geocoded by mDaum; a dong with only a detail
	 * goes to the search service and then ggSelectGgSearch; anything else shows an error. doType
	 * then fills the figures, submits or opens the map. Returns false only after showing a
	 * message; returns true while a lookup is still pending.
	 */
	private boolean computeDistNPay(final v2PrcType doType, final geoLonLat lonlat) {
		if(mv2spnDong != null) {
			if(mStoreLonLat == null) {
				askMsg("등록 오류", "상점 위치를 확인하지 못해 거리를 계산할 수 없습니다.", "확인", null, null, null);
				return false;
			}
			final int idx = mv2spnDong.getSelectedItemPosition();
			String bunji = Global.Util.trim(mv2txtBunji.getText().toString());
			Global.Util.trim(mv2txtDongHo.getText().toString());
			String detail = Global.Util.trim(mv2txtDetail.getText().toString());
			
			// Index 0 is the placeholder with a null area, so only positions above 0 yield an
			// address.
			final gpsAddr addr = idx > 0 ? mv2GpsArea.get(idx) : null;
			final String dongAddr = addr != null ? addr.toString() : null;
			
			if(lonlat != null) {				
				mv2ShortAddr = addr.dong() + (bunji != null ? " " + bunji : "") + (detail != null ? " " + detail : "");
				double distdp = getDist(addr, bunji, lonlat);
				switch(doType) {
					case reg:
						mv2txtDist.setText("" + distdp);
						// The fee starts from the distance table and is then raised or replaced by
						// the address and polygon rules in checkOverPay.
						long pay2 = checkOverPay(addr, bunji, lonlat, getPayForDist(distdp));
						mv2txtPay.setText("" + pay2);
						v2RegOrder();
						break;
						
					case compute:
						MessageBox.stopWait();
						mv2txtDist.setText("" + distdp);
						long pay1 = checkOverPay(addr, bunji, lonlat, getPayForDist(distdp));
						mv2txtPay.setText("" + pay1);
						break;
						
					case map:
						MessageBox.stopWait();
						Intent i = new Intent(this, MapActivity.class);
						i.putExtra("ADDR", mv2ShortAddr);
						i.putExtra("LON", mTargetLonLat.lon);
						i.putExtra("LAT", mTargetLonLat.lat);
						startActivity(i);
						break;
				}
			}
			
			// search the address position with the daum service.
			else if(idx > 0 && bunji != null) {
				// The query is the full dong address followed by the bunji; the map label uses
				// only the dong, bunji and detail.
				String addr2 = dongAddr + " " + bunji;
				mv2ShortAddr = addr.dong() + " " + bunji + (detail != null ? " " + detail : "");
			
				MessageBox.waitMsg(this, "처리중입니다...");
				mDaum.getAddrLonLat(addr2, new daumRun() {
					@Override
					public void run(final daumGeoResult result) {
						// Reset before reading the result so a failed lookup cannot carry a
						// previous address into the order.
						mTmpNewAddr = null;
						mTmpDetail2 = null;
						if(result != null && result.item != null && result.item.size() > 0) {
							final double dist = getDist(addr, result);
							
					        // mTmpNewAddr becomes the item's new address, or empty, with the
					        // building name appended; mTmpDetail2 keeps the building name alone
					        // for the detail part of the order.
					        mTmpNewAddr = result.item.get(0).newAddress != null && result.item.get(0).newAddress.length() > 0 ? result.item.get(0).newAddress : "";
					        if(result.item.get(0).buildingAddress != null && 
					        		result.item.get(0).buildingAddress.length() > 0){
					        	
					        	mTmpNewAddr += (result.item.get(0).buildingAddress != null && result.item.get(0).buildingAddress.length() > 0) ? " " + result.item.get(0).buildingAddress : "";
					        	mTmpDetail2 = result.item.get(0).buildingAddress != null ? result.item.get(0).buildingAddress : "";
					        	
					        	// append building address info into detail editor box
					        	runOnUiThread(new Runnable() { 
									@Override
									public void run() {
										mv2txtDetail.setText(result.item.get(0).buildingAddress);										
									}
								});
					        	
					        }
					       
					        
					        switch(doType) {
					        	case reg:
					        		runOnUiThread(new Runnable() { 
										@Override
										public void run() {
											// Set again because the detail change posted above has
											// already cleared it, and v2RegOrder returns without
											// doing anything when the target is null.
											mTargetLonLat = new geoLonLat(result.item.get(0).lng, result.item.get(0).lat);
											
											mv2txtDist.setText("" + dist);										
											long pay = checkOverPay(addr, bunji, mTargetLonLat, getPayForDist(dist));
											mv2txtPay.setText("" + pay);	
											v2RegOrder();
										}
					        		});
							        break;
							        
					        	case compute:
					        		runOnUiThread(new Runnable() { 
										@Override
										public void run() {
											MessageBox.stopWait();
											mTargetLonLat = new geoLonLat(result.item.get(0).lng, result.item.get(0).lat);						
											mv2txtDist.setText("" + dist);										
											long pay = checkOverPay(addr, bunji, mTargetLonLat, getPayForDist(dist));
											mv2txtPay.setText("" + pay);	
											
										}
					        		});
					        		
							        break;
							        
					        	case map:
					        		runOnUiThread(new Runnable() { 
										@Override
										public void run() {
											MessageBox.stopWait();
											mTargetLonLat = new geoLonLat(result.item.get(0).lng, result.item.get(0).lat);
											Intent i = new Intent(Main.this, MapActivity.class);
											i.putExtra("ADDR", mv2ShortAddr);
											i.putExtra("LON", mTargetLonLat.lon);
											i.putExtra("LAT", mTargetLonLat.lat);
											startActivity(i);
										}
					        		});
							        break;
					        }
						}
						else {
							// No item came back: the wait dialog closes and the user is asked to
							// check the bunji.
							runOnUiThread(new Runnable() { 
								@Override
								public void run() {
									MessageBox.stopWait();
									askMsg("등록 오류", "거리를 계산할 수 없습니다. 번지를 확인해 주세요.", "확인", null, null, null);																			
								}
							});
						}
					}
				});
			}
			else if(idx < 1) {
				askMsg("등록 오류", "동을 선택해 주세요", "확인", null, null, null);
				return false;
			}
			else if(bunji == null && detail == null) {				
				askMsg("등록 오류", "번지나 건물명을 입력해 주세요.", "확인", null, null, null);
				mv2txtBunji.requestFocus();
				return false;				
			}			
			else {
				// Building-name search: sido, gugun, dong and detail are sent with the login id,
				// and any result is handed to ggSelectGgSearch on the UI thread.
				mTmpNewAddr = null;
				mTmpDetail2 = null;
				MessageBox.waitMsg(this, "주소 검색중 ...");
				String addr2 = addr.mSido + " " + addr.mGugun + " " + addr.mDong + " " + detail;
				mAiService.searchWithStore(
						addr.mSido, addr.mGugun, addr.mDong, detail, 
						Global.Login.Id, new itOnAiSearched() {						
							@Override
							public void onSearched(final aiResult result) {			
								
								if(result != null) {
									try {
										runOnUiThread(new Runnable() { 
											@Override
											public void run() {
												ggSelectGgSearch(doType, addr, result);
											}			
										});
									}
									catch(Exception e) {
										Log.e("Main", "", e);
									}
								}
								// stopWait runs whether or not a result arrived.
								MessageBox.stopWait();
							}
						}
					);
			}
		}
		return true;
	}
	
	/**
	 * Rebuilds the dong spinner and fee table from the store area reply, then geocodes the store
	 * address when the reply left the position unset. Does nothing unless distance pay is on. The
	 * form is cleared at the end because earlier selections no longer line up with the new list.
	 */
	private void updateV2Dong(srStoreArea srRes) throws Exception {
		if(Global.StCfg.DistPay) {
			
			mStoreAddr1 = srRes.mStoreAddr1;
			mStoreAddr2 = srRes.mStoreAddr2;
			
			if(mv2spnDong != null) {
				mv2GpsArea.clear();
				mv2DongData.clear();
				
				mv2DongData.add("동 선택");
				mv2GpsArea.add(null);
				
			
				if(srRes != null && srRes.mItems != null) {
					// Areas pass through gpsDictionary.sort with "UP" before being added, so
					// spinner order follows that sort.
					List<gpsAddr> sortList = gpsDictionary.sort(srRes.mItems, "UP");
					for(gpsAddr g : sortList) {
						mv2GpsArea.add(g);
						mv2DongData.add(g.name());
					}
				}	
				
				mDistPay.clear();
				if(srRes.mPays != null) {
					for(distPay p : srRes.mPays) {
						mDistPay.add(p);
					}
				}
				
				mv2spnDongAdt.notifyDataSetChanged();
				
				// get store geo lonlat pos. with daum map service.
				
				if(mStoreLonLat == null) {
					mDaum.getAddrLonLat(mStoreAddr1 + " " + mStoreAddr2, new daumRun() {
						@Override
						public void run(daumGeoResult result) {
							if(result != null && result.item != null && result.item.size() > 0) {
								mStoreLonLat = new geoLonLat(result.item.get(0).lng, result.item.get(0).lat);
							}
						}
					});
				}
			}
			clearV2Input();
		}
	}
	
	/**
	 * Resets the dong selection and the address, distance, fee and dongHo boxes, leaving time,
	 * options, price and phone as they are, unlike clearInput.
	 */
	private void clearV2Input() throws Exception {
		if(mv2spnDong != null) {
			mv2spnDong.setSelection(0);
		}
		
		if(mv2txtBunji != null) {
			mv2txtBunji.setText("");
		}
		
		if(mv2txtDetail != null) {
			mv2txtDetail.setText("");
		}
		
		if(mv2txtBunji != null) {
			mv2txtBunji.setText("");
		}
		
		if(mv2txtDist != null) {
			mv2txtDist.setText("");
		}
		
		if(mv2txtPay != null) {
			mv2txtPay.setText("");
		}
		
		if(mv2txtDongHo != null) {
			mv2txtDongHo.setText("");
		}
	}
	
	/**
	 * Sets up the v2 spinner and every v2 listener. The placeholder row is added only to empty
	 * lists and the adapter only when none is set, so repeated calls keep one adapter over the
	 * shared lists.
	 */
	private void initv2() {
		if(mv2spnDong != null) {
			if(mv2DongData.size() <= 0) {			
				mv2DongData.add("동 선택");
				mv2GpsArea.add(null);
			}
			
			if(mv2spnDong.getAdapter() == null) {			
				mv2spnDongAdt = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item, mv2DongData);
				mv2spnDongAdt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						
				mv2spnDong.setAdapter(mv2spnDongAdt);
			}
		}
		
		if(mv2BtnOk != null) {
			mv2BtnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A target plus a non-zero fee means the shown figures are current and the
						// order is sent directly; otherwise the position is resolved first with
						// reg, which submits afterwards. A fee of 0 also results from an empty or
						// unmatched fee table.
						String txtPay = mv2txtPay.getText().toString();
						int pay = Global.Util.toInt(txtPay);
					
						if(mTargetLonLat != null && pay != 0) {
							v2RegOrder();						
						}
						else {
							computeDistNPay(v2PrcType.reg, mTargetLonLat);
						}
					}					
					catch(Exception e) {
						Log.e("Main.initv2", "", e);
					}
				}
			});
		}
		
		if(mv2BtnCompute != null) {
			mv2BtnCompute.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					computeDistNPay(v2PrcType.compute, mTargetLonLat);
				}
			});
		}
		
		if(mv2BtnPayTable != null) {
			mv2BtnPayTable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PayTableDlg d = new PayTableDlg(Main.this, mDistPay);
					d.show();
				}
			});
		}
		
		// map button.
		if(mv2BtnMap != null) {
			mv2BtnMap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a target the position is resolved first and that lookup opens the
					// map; with one the map opens straight from the stored label and position.
					if(mTargetLonLat == null) {
						computeDistNPay(v2PrcType.map, mTargetLonLat);
					}
					else {
						Intent i = new Intent(Main.this, MapActivity.class);
						i.putExtra("ADDR", mv2ShortAddr);
						i.putExtra("LON", mTargetLonLat.lon);
						i.putExtra("LAT", mTargetLonLat.lat);
						startActivity(i);
					}
				}
			});
		}
		
		if(mv2BtnNew != null) {
			mv2BtnNew.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearInput();
				}
			});
		}
		
		// Makes the time buttons act as one group: checking any of them unchecks all the others.
		if(mv2Time3 != null) {
			final RadioButton[] v2Times = new RadioButton[] { 
					mv2Time1,mv2Time2,mv2Time3,mv2Time3,mv2Time4,mv2Time5,mv2Time6,mv2Time7,mv2Time8 
			};
			for(final RadioButton r : v2Times) {
				r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) {
							for(RadioButton tr : v2Times ) {
								if(!buttonView.equals(tr)) {
									tr.setChecked(false);
								}
							}
						}
					}
				});
			}
		}
		
		// Any change to bunji or detail, and any dong selection, clears distance, fee and target,
		// so the next OK recomputes them.
		TextWatcher bunjiChange = new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				clearDist();		
			}
		};
		if(mv2txtBunji != null) {
			mv2txtBunji.addTextChangedListener(bunjiChange);
		}
		if(mv2txtDetail != null) {
			mv2txtDetail.addTextChangedListener(bunjiChange);
		}
		if(mv2spnDong != null) {
			mv2spnDong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					clearDist();					
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {					
				}			
			});
		}
		
		if(mv2JaSearch != null) {
			mv2JaSearch.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Address search needs a selected dong; its result returns through
					// onActivityResult with ACTIVITY_AISEARCH.
					int idx = mv2spnDong.getSelectedItemPosition();
					final gpsAddr addr = idx > 0 ? mv2GpsArea.get(idx) : null;
					if(addr != null) {
						Intent ai = new Intent(Main.this, AiSearchActivity.class);
						ai.putExtra("SIDO", addr.mSido);	
						ai.putExtra("GUGUN", addr.mGugun);
						ai.putExtra("DONG", addr.mDong);
						
						startActivityForResult(ai, ACTIVITY_AISEARCH);
					}
					else {
						Toast.makeText(Main.this, "동을 선택하지 않았습니다", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	
	/**
	 * Empties the v2 inputs, unchecks time and option boxes and leaves edit mode so the form is
	 * ready for a new order; mv2StoreCard and the dong selection keep their state.
	 */
	public void clearInput() {
		if(mv2txtBunji != null) {
			mv2txtBunji.setText("");
		}
		
		if(mv2txtDetail != null) {
			mv2txtDetail.setText("");
		}
		
		if(mv2txtDist != null) {
			mv2txtDist.setText("");
		}
		
		if(mv2txtPay != null) {
			mv2txtPay.setText("");
		}
		if(mv2txtDongHo != null) {
			mv2txtDongHo.setText("");
		}
		
		if(mv2Times != null && mv2Times.length > 0) {
			for(RadioButton r : mv2Times) {
				if(r != null) {
					r.setChecked(false);
				}
			}
		}
		
		if(mv2Price != null) {
			mv2Price.setText("");
		}
		
		if(mv2Cmt != null) {
			mv2Cmt.setText("");
		}
		
		if(mv2Pack != null) {
			mv2Pack.setChecked(false);
		}
		
		if(mv2Card != null) {
			mv2Card.setChecked(false);
		}
		
		if(mv2OnPay != null) {
			mv2OnPay.setChecked(false);
		}
		
		if(mv2Cmt != null) {
			mv2Cmt.setText("");
		}

		if(mv2ToTel != null) {
			mv2ToTel.setText("");
		}		
		
		mSelOrd = null;
		editMode(false);
	}
	
	/**
	 * Called on every address change; nulling mTargetLonLat is what makes OK and the map button
	 * resolve the position again.
	 */
	private void clearDist() {
		if(mv2txtDist != null) {
			mv2txtDist.setText("");
		}		
		
		if(mv2txtPay != null) {
			mv2txtPay.setText("");
		}
		
		
		mTargetLonLat = null;
	}
	
	/**
	 * With several geocode results, offers them sorted and without the country prefix and fills
	 * address, distance and fee for the one picked; with one result, fills them directly. reg then
	 * submits and map opens the map; compute stops once the fields are filled.
	 */
	private void ggSelectGgSearch(final v2PrcType doType, final gpsAddr addr, final GeocodeResponse res) {
		
		if(res != null && res.results != null && res.results.size() > 0) {
			// if result size > 1. ask must be select address.
			if(res.results.size() != 1) {				
				AlertDialog.Builder bld = new AlertDialog.Builder(Main.this);
				bld.setIcon(Global.AppIcon);
				bld.setTitle("아파트/건물 선택");
				
				final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Main.this, android.R.layout.select_dialog_item);				
				
				List<String> list = new ArrayList<String>();
				for(GeocodeResult r : res.results) {
					// The country prefix is stripped for display; the pick is matched back by
					// comparing the label both with and without that prefix.
					list.add(r.formatted_address.replace("대한민국 ", ""));
				}
				
				Collections.sort(list);				
				for(String s : list) {
					arrayAdapter.add(s);
				}
				
				bld.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				bld.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String sel = arrayAdapter.getItem(which);	
					
						GeocodeResult sr;
						for(int i=0; i<res.results.size(); i++) {
							if(sel.equals(res.results.get(i).formatted_address) ||
							   ("대한민국 " + sel).equals(res.results.get(i).formatted_address)) {
								
								sr = res.results.get(i);
								sr.parse();
									
								double dist = getDist(addr, sr);
								mv2txtDist.setText("" + dist);
								mv2txtPay.setText("" + getPayForDist(dist));
								
								mv2txtBunji.setText(sr.mBunji != null ? sr.mBunji : "");
								mv2txtDetail.setText(sr.mBuilding != null ? sr.mBuilding : "");
								
								mv2ShortAddr = addr.dong() + (sr.mBunji != null ? " " + sr.mBunji : "") + 
										(sr.mBuilding != null ? " " + sr.mBuilding : "") + 
										(sr.mDong != null ? " " + sr.mDong : "");
								
								// Set after the bunji and detail changes above, whose watcher had
								// cleared it.
								mTargetLonLat = new geoLonLat(sr.geometry.location.lng, sr.geometry.location.lat);
									
								dist = getDist(addr, sr);
								mv2txtDist.setText("" + dist);
								
								// check over pay.
								long pay = checkOverPay(addr, sr.mBunji, mTargetLonLat, getPayForDist(dist));
								mv2txtPay.setText("" + pay);
								
								switch(doType) {
									case reg:
										v2RegOrder();
										break;
										
									case map:
										MessageBox.stopWait();
										Intent it = new Intent(Main.this, MapActivity.class);
										it.putExtra("ADDR", mv2ShortAddr);
										it.putExtra("LON", sr.geometry.location.lng);
										it.putExtra("LAT", sr.geometry.location.lat);
										startActivity(it);
										break;
								}
							}
						}					
					}
				});
				bld.show();
			}
			else {
				GeocodeResult r = res.results.get(0);
				r.parse();
				
				mv2ShortAddr = addr.dong() + (r.mBunji != null ? " " + r.mBunji : "") + 
								(r.mBuilding != null ? " " + r.mBuilding : "") + 
								(r.mDong != null ? " " + r.mDong : ""); 
				mv2txtBunji.setText(r.mBunji != null ? r.mBunji : "");
				mv2txtDetail.setText(r.mBuilding != null ? r.mBuilding : "");
				
				double dist = getDist(addr, r);
				mv2txtDist.setText("" + dist);
				mv2txtPay.setText("" + getPayForDist(dist));
				mTargetLonLat = new geoLonLat(r.geometry.location.lng, r.geometry.location.lat);
				
				switch(doType) {
					case reg:
						v2RegOrder();
						break;
						
					case map:
						MessageBox.stopWait();
						Intent it = new Intent(Main.this, MapActivity.class);							
						it.putExtra("ADDR", mv2ShortAddr);
						it.putExtra("LON", r.geometry.location.lng);
						it.putExtra("LAT", r.geometry.location.lat);
						startActivity(it);
						break;
				}
			}			
		}
	}
	
	/**
	 * Search-result variant: for a picked or single item it fills distance, fee and fields from
	 * the item, then geocodes the item's jibunAddr() through mDaum and recomputes distance and fee
	 * from that position before reg or map runs. The dialog lists items in result order and
	 * matches the pick by index.
	 */
	private void ggSelectGgSearch(final v2PrcType doType, final gpsAddr addr, final aiResult res) {
		
		if(res != null && res.mResult != null && res.mResult.size() > 0) {
			// if result size > 1. ask must be select address.
			if(res.mResult.size() != 1) {				
				AlertDialog.Builder bld = new AlertDialog.Builder(Main.this);
				bld.setIcon(Global.AppIcon);
				bld.setTitle("아파트/건물 선택");
				
				final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Main.this, android.R.layout.select_dialog_item);				
				
				List<String> list = new ArrayList<String>();
				for(aiItem r : res.mResult) {
					list.add(r.toString());
				}
				
				for(String s : list) {
					arrayAdapter.add(s);
				}
				
				bld.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				bld.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String sel = arrayAdapter.getItem(which);	
					
						for(int i=0; i<res.mResult.size(); i++) {							
							if(i != which) continue;
									
								final aiItem sr = res.mResult.get(i);
								double dist = getDist(addr, sr);
								mv2txtDist.setText("" + dist);
								
								int idx = mv2spnDong.getSelectedItemPosition();
								// Re-reads the selected area from the spinner; this local shadows
								// the method's addr for the rest of this handler.
								final gpsAddr addr = idx > 0 ? mv2GpsArea.get(idx) : null;
								long pay = checkOverPay(addr, sr.mBunji, new geoLonLat(sr.mLon, sr.mLat), getPayForDist(dist));
								mv2txtPay.setText("" + pay);
								
								mv2txtBunji.setText(sr.mBunji != null ? sr.mBunji : "");
								mv2txtDetail.setText(sr.mBuilding != null ? sr.mBuilding : "");
								
								mv2ShortAddr = addr.dong() + (sr.mBunji != null ? " " + sr.mBunji : "") + 
										(sr.mBuilding != null ? " " + sr.mBuilding : "") + 
										(sr.mDong != null ? " " + sr.mDong : "");
								
								
								mDaum.getAddrLonLat(sr.jibunAddr(), new daumRun() {
									@Override
									public void run(final daumGeoResult result) {
										if(result != null && result.item != null && result.item.size() > 0) {										
											// Set here, after the text changes above had cleared
											// it through the watcher.
											mTargetLonLat = new geoLonLat(result.item.get(0).lng, result.item.get(0).lat);
											
											runOnUiThread(new Runnable() { 
												@Override
												public void run() {		
													double dist = getDist(addr, result);
													mv2txtDist.setText("" + dist);													
													// This fee check uses the item's own sido, gugun and
													// dong through the aiItem overload.
													long pay = checkOverPay(sr, sr.mBunji, mTargetLonLat, getPayForDist(dist));
													mv2txtPay.setText("" + pay);
													
													switch(doType) {
														case reg:
															v2RegOrder();
															break;
															
														case map:
															MessageBox.stopWait();
															Intent it = new Intent(Main.this, MapActivity.class);															
															it.putExtra("ADDR", mv2ShortAddr);
															it.putExtra("LON", mTargetLonLat.lon);
															it.putExtra("LAT", mTargetLonLat.lat);
															startActivity(it);
															break;
													}												
												}
											});
											
										}										
									}
								});
									
							
						}	
					}
				});
				bld.show();
			}
			else {
				final aiItem r = res.mResult.get(0);				
				
				mv2ShortAddr = addr.dong() + (r.mBunji != null ? " " + r.mBunji : "") + 
								(r.mBuilding != null ? " " + r.mBuilding : "") + 
								(r.mDong != null ? " " + r.mDong : ""); 
				mv2txtBunji.setText(r.mBunji != null ? r.mBunji : "");
				mv2txtDetail.setText(r.mBuilding != null ? r.mBuilding : "");
				
				double dist = getDist(addr, r);
				mv2txtDist.setText("" + dist);
				
				long pay = checkOverPay(addr, r.mBunji, new geoLonLat(r.mLon, r.mLat), getPayForDist(dist));
				mv2txtPay.setText("" + pay);
				
				// The item's coordinates give a first estimate; the geocoded jibunAddr() position
				// then replaces the target and the figures before any submit or map.
				mDaum.getAddrLonLat(r.jibunAddr(), new daumRun() {
					@Override
					public void run(daumGeoResult result) {
						if(result != null && result.item != null && result.item.size() > 0) {
							mTargetLonLat = new geoLonLat(result.item.get(0).lng, result.item.get(0).lat);
							runOnUiThread(new Runnable() { 
								@Override
								public void run() {									
									double dist = getDist(addr, r.mBunji, mTargetLonLat);
									mv2txtDist.setText("" + dist);	
									long pay = checkOverPay(r, r.mBunji, mTargetLonLat, getPayForDist(dist));
									mv2txtPay.setText("" + pay);
									
									switch(doType) {
										case reg:
											v2RegOrder();
											break;
										case map:
											MessageBox.stopWait();
											Intent it = new Intent(Main.this, MapActivity.class);											
											it.putExtra("ADDR", mv2ShortAddr);
											it.putExtra("LON", mTargetLonLat.lon);
											it.putExtra("LAT", mTargetLonLat.lat);
											startActivity(it);
											break;
									}
								}
							});
						}
					}
				});
			}
		}
	}
	
	
	/**
	 * Turns the v2 form into a new-order request or, while mSelOrd is set, an edited ordInf sent
	 * after confirmation. Returns silently without a selected dong or a known target. Distance and
	 * fee are read back from the text boxes, so a lookup must have filled them first.
	 */
	private void v2RegOrder() {
		try {
			int idx = mv2spnDong.getSelectedItemPosition();
			gpsAddr g = idx > 0 ? mv2GpsArea.get(idx) : null;
			
			if(g == null || mTargetLonLat == null) return;
			
			String bunji = Global.Util.trim(mv2txtBunji.getText().toString());
			String dongHo = Global.Util.trim(mv2txtDongHo.getText().toString());
			String detail = Global.Util.trim(mv2txtDetail.getText().toString());
			
			mv2ShortAddr = g.dong() + 
					(bunji != null ? " " + bunji : "") +
					(detail != null ? " " + detail : "") +
					(dongHo != null ? " " + dongHo : "" );
			
			// Cnt concatenates the labels of the checked time buttons, the first button
			// contributing a fixed marker instead of its label.
			String Cnt = mv2Time1.isChecked() ?   "(즉)" : "";
			Cnt = Cnt + (mv2Time2.isChecked() ? mv2Time2.getText().toString() : "");
			Cnt = Cnt + (mv2Time3.isChecked() ? mv2Time3.getText().toString() : "");
			Cnt = Cnt + (mv2Time4.isChecked() ? mv2Time4.getText().toString() : "");
			Cnt = Cnt + (mv2Time5.isChecked() ? mv2Time5.getText().toString() : "");
			Cnt = Cnt + (mv2Time6.isChecked() ? mv2Time6.getText().toString() : "");
			Cnt = Cnt + (mv2Time7.isChecked() ? mv2Time7.getText().toString() : "");
			Cnt = Cnt + (mv2Time8.isChecked() ? mv2Time8.getText().toString() : "");			
			
			int addrNo = 0; 
			boolean ppay = false;			
			int price = Global.Util.toInt(mv2Price.getText().toString());
			double guestDist = Global.Util.toDouble(mv2txtDist.getText().toString());
			int pay = Global.Util.toInt(mv2txtPay.getText().toString());
			String tel = mv2ToTel.getText().toString();
			boolean isOnPay = mv2OnPay.isChecked();
			boolean isPack = mv2Pack.isChecked();
			boolean isCard = mv2Card.isChecked();
			String cmt = mv2Cmt.getText().toString();
			
			// Detail and dongHo travel as one string joined by "|", which editOrder splits back;
			// with no building and dongHo 101 this gives "|101", which splits into an empty detail
			// and 101.
			String detailDongho = (mTmpDetail2 != null && mTmpDetail2.length() > 0 ? mTmpDetail2 : "")
			    +(dongHo != null && dongHo.length() > 0 ? "|" + dongHo : "");			
			
			if(mSelOrd == null) {
				snNew newReq = new snNew(
					addrNo, mv2ShortAddr, Cnt, tel, 
					isCard, isPack, price, ppay, cmt, 
					g.mSido, g.mGugun, g.mDong, bunji, detailDongho, mTmpNewAddr, pay, guestDist,
					mTargetLonLat.lon, mTargetLonLat.lat, isOnPay, null, null, null);
				
				// The form is cleared without waiting for the reply, which arrives as NEW and
				// moves the view to the list tab.
				newReq.mSellNo = 0;
				Global.Service.sendToService(newReq);
				clearInput();
			}
			else {				
				// Keeps the original SEQ and FROM; the edit request goes out only after the user
				// confirms.
				final ordInf edit = new ordInf(mSelOrd.SEQ, mSelOrd.FROM, mv2ShortAddr, 0, addrNo, 
						null, null, null, tel, 
						g.mSido, g.mGugun, g.mDong, bunji, detailDongho, mTmpNewAddr, guestDist, 
						mTargetLonLat.lon, mTargetLonLat.lat, null, 
						isOnPay, 
						null, null, null, null, null,
						null, 0, 0, null, null, null);
				
				edit.PPAY = ppay;
				edit.PRICE = price;
				edit.PAY = pay;
				edit.MSG = cmt;
				edit.CNT = Cnt;
				edit.CARD = isCard;
				edit.PACK = isPack;
				
				final String editDesc = mSelOrd.TO + "로(으로) 가는 콜을 수정하시겠습니까 ?";
				
				AlertDialog.Builder bld = new AlertDialog.Builder(this);								
				bld.setMessage(editDesc).setCancelable(true);
	            bld.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						snEditReq editReq = new snEditReq(edit);
						Global.Service.sendToService(editReq);
						clearInput();
					}
				})
	            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {												
						dialog.dismiss();
					}
				});
	            bld.show();
			}
		}
		catch(Exception e) {
			Log.e("Main.v2RegOrder", "", e);
		}
	}
	
	/**
	 * Picks the fee bracket for a distance: km become meters, the first entry covers everything up
	 * to its mDist, a middle entry covers from its mDist up to the next entry's, and the last
	 * covers everything from its mDist. With entries 1000→3000, 2000→3500, 3000→4000: 0.8 km gives
	 * 3000, 2.5 km gives 3500, 3.4 km gives 4000. An empty table returns 0.
	 */
	private long getPayForDist(double km) {
		// convert km to m
		int m = (int)(km * 1000);
		 
		distPay next;
		for(int i=0; i<mDistPay.size(); i++) {
			if(mDistPay.size() > (i + 1)) {
				next = mDistPay.get(i + 1);
			}
			else {
				next = null;
			}
			
			if(i == 0 && mDistPay.get(i).mDist >= m) {
				return mDistPay.get(i).mPay;
			}
			else if(next != null) {
				if(mDistPay.get(i).mDist <= m && next.mDist > m) {
					return mDistPay.get(i).mPay;
				}
			}
			else if(mDistPay.get(i).mDist <= m) {
				return mDistPay.get(i).mPay;
			}
		}
		
		return 0;
	}
	
	
	
/*****************************************************************************************
* Service control                                                                        *
*****************************************************************************************/	
	private Messenger mService = null;
	/**
	 * Messenger over CliHandler, passed as replyTo on register and unregister so the service's
	 * replies reach this client.
	 */
	private Messenger mMessenger = new Messenger(new CliHandler());
	
	private ServiceConnection mConnection = new ServiceConnection() {		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// keep the service messenger and register this client.
			Global.Service.Service = new Messenger(service);
			
			try {
				Message msg = Message.obtain(null, ServiceHandler.MSG_REGISTER_CLIENT);
				msg.replyTo = mMessenger;
				Global.Service.sendToService(msg);
			}
			catch(Exception e) { Log.e("ServiceConnection", "onServiceConnected", e); }
		}
	
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			Global.Service.Service = null;
		}
	};
	
/*****************************************************************************************
* TabWidget tab body search                                                              *
*****************************************************************************************/
	// only order tab setup order list view.
	// and tab 0 is visible default.
	
	private void init() {
		// Reads list colors and alarm URIs from the default preferences, finds the views, adds the
		// two tabs and wires the order list, address list, address spinner and address-type
		// buttons. The v2 area is hidden after getView; applyCfgUi on resume runs adjustTab again
		// and shows it when distance pay is on.
		setTitle(Global.Config.HeaderName);
		
		// default preference loading.	
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		Global.List.FontSize = pref.getInt("pf_ord_fontsize", Global.List.FontSize);
		Global.List.Color.None = pref.getInt("pf_ord_default", Global.List.Color.None);
		Global.List.Color.Delivery = pref.getInt("pf_ord_delivery", Global.List.Color.Delivery);
		Global.List.Color.Complete = pref.getInt("pf_ord_complete", Global.List.Color.Complete);
		Global.List.Color.Card = pref.getInt("pf_ord_card", Global.List.Color.Card);
		Global.List.Color.Cancel = pref.getInt("pf_ord_cancel", Global.List.Color.Cancel);
		
		Log.d("Main.init", String.format("Color info. none:%d, delivery:%d, complete:%d, card:%d, cancel:%d",
				Global.List.Color.None, Global.List.Color.Delivery, Global.List.Color.Complete,
				Global.List.Color.Card, Global.List.Color.Cancel));
		
		Global.Pref.Alarm.Default = pref.getString("pf_alarm", "content://settings/system/notification_sound");
		Global.Pref.Alarm.Assign = pref.getString("pf_alarm_assign", "");
		Global.Pref.Alarm.Complete = pref.getString("pf_alarm_complete", "");
		
		getView();
		
		TabHost.TabSpec spc = mMainTab.newTabSpec("tab_order");
		spc.setContent(R.id.tab_order);
		spc.setIndicator("배달 등록");
		mMainTab.addTab(spc);
		
		spc = mMainTab.newTabSpec("tab_list");
		spc.setContent(R.id.tab_list);
		spc.setIndicator("배달 현황");
		mMainTab.addTab(spc);
		
		mMainTab.setCurrentTab(LIST_REG);
		adjustTabTitle(mMainTab, 20);
		
		
		mRegv2.setVisibility(View.GONE);
		
		isOverIcecream();
		
        if(mOrdList != null) {        	
        	int widgetHeight = mMainTab.getTabWidget().getChildAt(0).getLayoutParams().height;
			int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
			
			OrderListAdaptor orderAdapter = new OrderListAdaptor(this, R.layout.litem_ord, Global.Data.OrdList);		
			mOrdList.setAdapter(orderAdapter);		
			
			mOrdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
				@Override
				public void onItemClick(AdapterView<?> parentView, View clickedView,
										int position, long id) {
					// The position indexes Global.Data.OrdList directly because the adapter was
					// built over that same list.
					ordInf o = Global.Data.OrdList.get(position);
					OrderInfoDlg dlg = new OrderInfoDlg(Main.this, o);
					
					dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// check call edit.
					    	// if set order id, show the regist area or dialog and update call info.
					    	int callEdit = OrderInfoDlg.getCallEdit();
					    	if( callEdit > 0) {
					    		if(Global.StCfg.DistPay) {
					    			mMainTab.setCurrentTab(LIST_REG);
					    			editOrder(callEdit);
					    		}
					    		else {					    			
						    		RegOrdDlg dlg = new RegOrdDlg(Main.this, callEdit);
						    		dlg.show();
					    		}
					    	}
						}
					});					
					dlg.show();
				}
			});
			
			
			
			// context menu for the order list.
			registerForContextMenu(mOrdList);
			
			
			
			mOrdList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {			
					int action = event.getAction();
					
					switch(action) {
						case MotionEvent.ACTION_DOWN:
							// Disallow ScrollView to intercept touch events for List.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							break;
							
						case MotionEvent.ACTION_UP:
							// Allow ScrollView to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
					
					// Handle ListView touch events.
					v.onTouchEvent(event);
					return true;
				}
			});
			
			
		}
		
		if(mAddrList != null) {
			AddrListAdaptor addrAdapter = new AddrListAdaptor(this, R.layout.litem_addr, Global.Data.AddrList);		
			mAddrList.setAdapter(addrAdapter);		
			
			// - event for select. 
			mAddrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
				@Override
				public void onItemClick(AdapterView<?> parentView, View clickedView,
										int position, long id) {
					addrInf a = Global.Data.AddrList.get(position);
					RegOrdDlg dlg = new RegOrdDlg(Main.INST, a);
					dlg.show();										
				}
			});	
		}
		
		// address search spinner.
		if(mAddrSpn != null) {
			// Position 0 is the placeholder and 1 opens direct entry; every later item is sent as
			// the address search prefix.
			String[] addrPrefix = new String[] {
					"주소선택", "직접입력", "가", "나", "다", "라", "마", "바", "사",
					"아", "자", "차", "카", "타", "파", "하", "A-Z", "0-9"
		    };						
			
			ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, addrPrefix);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mAddrSpn.setAdapter(adapter);
			
			final String[] prefix = addrPrefix;
			mAddrSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if(Global.Login.IsLogin && arg2 > 0) {
						if(arg2 != 1) {
							snAddr adReq = new snAddr(prefix[arg2]);
							Global.Service.sendToService(adReq);
						}
						// direct input.
						else {
							RegOrdDlg dlg = new RegOrdDlg(Main.this, null);
							dlg.show();
						}
						
						// Resetting to 0 lets the same group be picked again; the selection event
						// this causes is ignored because position 0 fails the arg2 > 0 test.
						mAddrSpn.setSelection(0);
					}					
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {					
				}
			});
		}
		
		if(mBtnApart != null) {
			mBtnApart.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Asks for the store's saved addresses of apart type; the SELADDR reply
					// refills the address list.
					snSelAddr saReq = new snSelAddr();
					saReq.mType = addrType.apart;
					Global.Service.sendToService(saReq);
				}
			});
		}
		
		if(mBtnAddr != null) {
			mBtnAddr.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Same request with type none.
					snSelAddr saReq = new snSelAddr();
					saReq.mType = addrType.none;
					Global.Service.sendToService(saReq);
				}
			});
		}
		
		mCallStop = (TextView)this.findViewById(R.id.txtCallStop);
		mCallStop.setVisibility(View.GONE);
	}
	
	/**
	 * Hides time buttons listed in StCfg.HideTime: each label has 분 removed and is compared as a
	 * number, while hidden time 0 matches the 즉시 button. Hidden time 15 hides the button labelled
	 * 15분.
	 */
	private void adjustDistpayTime() {
		if(Global.StCfg.HideTime.size() > 0 && Global.StCfg.DistPay) {	
			RadioButton[] tbs = new RadioButton[] {mv2Time1,mv2Time2,mv2Time3,mv2Time4,mv2Time5,mv2Time6,mv2Time7,mv2Time8};
			for(Integer t : Global.StCfg.HideTime) {
				for(RadioButton r : tbs) {
					String lb = r.getText().toString().replace("분", "");
					if(t == 0 && "즉시".equals(lb)) {
						r.setVisibility(View.GONE);
						break;
					}
					else if(Global.Util.toInt(lb) == t) {
						r.setVisibility(View.GONE);
						break;
					}
				}				
			}
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater mInflater;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		switch(v.getId()) {
			case R.id.lord:
				mInflater = getMenuInflater();
	            mInflater.inflate(R.menu.order_cmenu, menu);
			
	            if(info.position > -1) {
	            	ordInf o = Global.Data.OrdList.get(info.position);
	            	
	            	boolean isDone = o.DONETIME != null && o.DONETIME.length() > 0;
	            	
	            	menu.setHeaderTitle("메뉴 (" + o.TO + ")");
	            	if(o.DEL) {
	            		menu.findItem(R.id.cm_ord_cancel).setEnabled(false);
	            		menu.findItem(R.id.cm_ord_ppay).setEnabled(false);
	            		menu.findItem(R.id.cm_ord_setcard).setEnabled(false);
	            		menu.findItem(R.id.cm_ord_cancelcard).setEnabled(false);
	            	}
	            	
	            	// set cancel current order call.
	            	if(o.ASSEQ > 0) {
	            		boolean cceEnable = (!isDone && Global.StCfg.CancelAssign);
	            		MenuItem ccMenu = menu.findItem(R.id.cm_ord_cancel);
	            		ccMenu.setEnabled(cceEnable);
	            	}
	            	
	            	if(o.ASSEQ <= 0 || !o.PPAY){ 
	            		menu.findItem(R.id.cm_ord_ppay).setEnabled(false);
	            	}
	            	
	            	if(o.CARD) { 
	            		menu.findItem(R.id.cm_ord_setcard).setEnabled(false);
	            	}
	            	else {
	            		menu.findItem(R.id.cm_ord_cancelcard).setEnabled(false);
	            	}
	            }
	            
				break;
		}		
	}
	
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {		
		TabHost MainTab = getTabHost();
		int tabIdx = MainTab.getCurrentTab();		
		
		try {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
			
			int mid = item.getItemId();
			
			switch(mid) {
				case R.id.cm_ord_cancel:
					final ordInf o = Global.Data.OrdList.get(info.position);
					askMsg(
						"오더 취소", "목적지 \""+o.TO+"\" 오더를 취소하시겠습니까?", 
						"취소하기", "닫기", null, new onOkListenner() {
							@Override
							public void onOk(Object obj) {
								snCancelOrder ccReq = new snCancelOrder(o.SEQ);
								Global.Service.sendToService(ccReq);								
							}
						}
					);
					break;					
				
				case R.id.cm_ord_setcard:
					final ordInf ord = Global.Data.OrdList.get(info.position);
					askMsg(
						"카드 설정", "목적지 \"" + ord.TO + "\" 오더를 카드 설정하시겠습니까?",
						"설정하기", "닫기", null, new onOkListenner() {							
							@Override
							public void onOk(Object obj) {
								snOrdState statReq = new snOrdState(ord.SEQ, changeState.setCard);
								Global.Service.sendToService(statReq);
							}
						}
					);
					break;
					
				case R.id.cm_ord_cancelcard:
					final ordInf ord2 = Global.Data.OrdList.get(info.position);
					askMsg(
						"카드 설정", "목적지 \"" + ord2.TO + "\" 오더를 카드 해제하시겠습니까?",
						"해제하기", "닫기", null, new onOkListenner() {							
							@Override
							public void onOk(Object obj) {
								snOrdState statReq = new snOrdState(ord2.SEQ, changeState.cancelCard);
								Global.Service.sendToService(statReq);
							}
						}
					);
					break;
					
				case R.id.cm_ord_ppay:
					final ordInf o2 = Global.Data.OrdList.get(info.position);
					askMsg(
						"오더 취소", "목적지 \""+o2.TO+"\" 오더를 기사 모바일결재 하시겠습니까?", 
						"확인", "닫기", null, new onOkListenner() {
							@Override
							public void onOk(Object obj) {
								snPpayReq ppayReq = new snPpayReq(o2.SEQ, o2.CRHP, o2.PRICE);
								Global.Service.sendToService(ppayReq);								
							}
						}
					);
					break;					
			}
			
			return true;
		}
		catch(Exception e) {
			Log.e("", "bad menuInfo" + e.toString());
			return false;
		}
	}
	
	/**
	 * def plays the chosen default sound; assign and complete play bundled raw sounds while
	 * UseDefault is on, otherwise their chosen URIs. Failures are swallowed so a sound problem
	 * never interrupts reply handling.
	 */
	private void alarm(alarmType type) {
		try {
			switch(type) {
				case def:
					Sound.play(this, Uri.parse(Global.Pref.Alarm.Default));
					break;
					
				case assign:
					if(Global.Pref.Alarm.UseDefault) {
						playSound(R.raw.assign);
					}
					else {
						Sound.play(this, Uri.parse(Global.Pref.Alarm.Assign));
					}
					break;
					
				case complete:
					if(Global.Pref.Alarm.UseDefault) {
						playSound(R.raw.done);
					}
					else {
						Sound.play(this, Uri.parse(Global.Pref.Alarm.Complete));
					}
					break;
			}
		}
		catch(Exception e) {
			
		}
	}
	
	
	
	/**
	 * Plays a raw resource and releases the player once playback completes.
	 */
	private void playSound(int resId) {
		try {
			final MediaPlayer mp = MediaPlayer.create(this, resId);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {				
				@Override
				public void onPrepared(MediaPlayer p) {
					p.start();					
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();					
				}
			});
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Recomputes each order's wait in seconds from its REG time minus the login time offset, and
	 * refreshes only when some order's whole-minute count grows: WAIT 119 s shows 1 minute, a new
	 * value of 125 s gives 2, so the list refreshes.
	 */
	public void onTimerTick(final int elapsedSec) {
		runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				boolean doRefresh = false;
				for(int i=0; i<Global.Data.OrdList.size(); i++) {
					ordInf o = Global.Data.OrdList.get(i);
					
					int m2 = Global.Util.nowDiffSec(o.REG) - Global.Login.TimeDiff;
					if(m2/60 > o.WAIT/60) {
						doRefresh = true;
					}					
					o.WAIT = m2;					
				}				
				if(doRefresh) refreshList(listType.ordList);
			}			
		});
	}
	
/**
 * Variant that advances each WAIT by elapsedSec instead of recomputing it from REG, with the same
 * whole-minute refresh test.
 */
public void onTimerTickxx(final int elapsedSec) {
	runOnUiThread(new Runnable() { 
		@Override
		public void run() {
			boolean doRefresh = false;
			for(int i=0; i<Global.Data.OrdList.size(); i++) {
				ordInf o = Global.Data.OrdList.get(i);
				
				int m2 = (o.WAIT + elapsedSec) / 60;
				if(m2 > o.WAIT/60) {
					doRefresh = true;
				}
				o.WAIT += elapsedSec;
			}
			
			if(doRefresh) refreshList(listType.ordList);
		}			
	});
}
	
	/**
	 * Connection events from the service: a first connection logs in only when not yet logged in,
	 * a reconnection logs in again unconditionally with the stored id, password and device id, and
	 * a failure shows the exit message.
	 */
	public void handleEvent(final cliEvent type) {
		runOnUiThread(new Runnable() { 
			@Override
			public synchronized void run() {				
				switch(type) {
					case CONNECTED:
						if(!Global.Login.IsLogin) {
							// do login.
							snLogin login = new snLogin(Global.Login.Id, Global.Login.Pw, Global.getDeviceId(Main.this));
							Global.Service.sendToService(login);
						}
						break;
						
					case CONNFAILED:
						MessageBox.exitMsg(Main.INST, null, "서버에 접속할 수 없습니다.", "확인");						
						break;
						
					case RECONNECTED:			
						snLogin login = new snLogin(Global.Login.Id, Global.Login.Pw, Global.getDeviceId(Main.this));
						Global.Service.sendToService(login);
						break;
						
					default:
						break;
				}					
			}			
		});
	}
	/**
	 * Posts handleRequest to the UI thread since replies touch views and adapters; exceptions are
	 * logged so one bad reply does not stop later ones.
	 */
	public void doHandle(final srData data) {
		runOnUiThread(new Runnable() { 
			@Override
			public synchronized  void run() {			
				try {
					handleRequest(data);
				}
				catch(Exception e) { Log.e("Main.doHandle", "", e); }
			}			
		});
	}
	/**
	 * Dispatches a server reply by dataType: updates Global.Data and shared state, refreshes
	 * adapters, plays alarms and updates the summary line. Orders are matched by SEQ, and replies
	 * for orders not in the list mostly do nothing.
	 */
	public void handleRequest(final srData data) throws Exception {
		if(data == null) {
			Log.e("Main.handleRequest", "null data");
			return;
		}
		
		switch (data.dataType) {
	    	case snType.LOGIN: // srLogin
	    		// The login screen gets the reply when it is open; otherwise this was an automatic
	    		// re-login and only a toast is shown. On success the order list and full address
	    		// list are requested.
	    		if(LoginActivity.INST != null) LoginActivity.INST.doHandle(data);
	    		else Toast.makeText(this, "재로그인하였습니다.", Toast.LENGTH_SHORT).show();	    		
	    		
	    		srLogin lgRes = (srLogin)data;
	    		if(lgRes.Result) {
	    			snOrdList olReq = new snOrdList();
	        		Global.Service.sendToService(olReq);
	        		MessageBox.waitMsg(this, "처리중입니다.");
					
					snAddr addReq = new snAddr();
	        		Global.Service.sendToService(addReq);
	    		}
	    		
	    		Global.StCfg.PrePay = lgRes.PrePay;
	    		break;
	    	
	    	case snType.NEW: // srNew          		
	    		RegOrdDlg.doHandle(data);
	    		
	    		srNew newRes = (srNew)data;
	    		if(newRes.Result) {
	    			// New orders go to the head of the list and the view switches to the list tab.
	    			Global.Data.OrdList.add(0, newRes.Order);
	    			refreshList(listType.ordList);
	    			
	    			Toast.makeText(this, "오더가 등록되었습니다.", Toast.LENGTH_SHORT).show();
	    			
	    			// change tab.
	    			mMainTab.setCurrentTab(LIST_ORD);
	    		}
	    		else {	    			
	    			askMsg("오더등록 결과", newRes.Msg, "확인", null, null, null);
	    		}
	    		
	    		MessageBox.stopWait();
	    		updateCallStat();
	    		break;
	        	
	    	case snType.ASSIGN: // assign
	    		srAssign asRes = (srAssign)data;
	    		// Copies driver and assignment fields onto the listed order and plays the assign
	    		// sound; orders not in the list are skipped.
	    		ordInf o = findOrder(asRes.mOrder.SEQ);
	    		if(o != null) {
	    			o.STATE = asRes.mOrder.STATE;
	    			o.CRHP = asRes.mOrder.CRHP;
	        		o.CRNAME = asRes.mOrder.CRNAME;
	    			o.ASSEQ = asRes.mOrder.ASSEQ;
	    			o.ASTIME = asRes.mOrder.ASTIME;
	    			
	    			refreshList(listType.ordList);
	    			alarm(alarmType.assign);
	    		}    		
	    		updateCallStat();
	    		break;
	    		
	    	case snType.DONE: // done
	    		srDone donRes = (srDone)data;
	    		o = findOrder(donRes.mOrder.SEQ);
	    		if(o != null) {	    			
	    			o.STATE = donRes.mOrder.STATE;
	    			o.CRHP = donRes.mOrder.CRHP;
        			o.CRNAME = donRes.mOrder.CRNAME;
        			
	    			o.ASSEQ = donRes.mOrder.ASSEQ;
	    			o.ASTIME = donRes.mOrder.ASTIME;
	    			
	    			o.DONETIME = donRes.mOrder.DONETIME;
	        		o.CHARGE = donRes.mOrder.CHARGE;
	    			o.PRICE = donRes.mOrder.PRICE;
	    			
	    			refreshList(listType.ordList);
	    			alarm(alarmType.complete);
	    		}    		
	    		updateCallStat();
	    		break;
	    		
	    	case snType.ADDR:  // addrList
	    		srAddr adRes = (srAddr)data;
	    		Global.Data.AddrList.clear();
	    		
	    		// A reply without mSearch is the full address set and replaces TotAddr; one with
	    		// mSearch fills the visible AddrList, which is emptied in both cases.
	    		if(adRes.size() > 0) {
	    			if(adRes.mSearch == null) { 
	    				Global.Data.TotAddr.clear();
	    				for(addrInf a : adRes.mAddr) {
	    					Global.Data.TotAddr.add(a);
	    				}
	    			}
	    			else {
	    				for(addrInf a : adRes.mAddr) {
	    					Global.Data.AddrList.add(a);
	    				}	    				
	    			}
	    		}
	    		
	    		refreshList(listType.addrList);
	    		break;
	    		
	    	case snType.ORDLIST: // orList   
	    		srOrdList olRes = (srOrdList)data;
	    		Global.Data.OrdList.clear();
	    		
	    		// next() yields orders until it returns null; the list is replaced, not merged.
	    		for(;;) {
	    			ordInf ord = olRes.next();
	    			if(ord == null) break;
	    			// new line adding.
	    			Global.Data.OrdList.add(ord);    			
	    		}
	    		
	    		refreshList(listType.ordList);
	    		
	    		MessageBox.stopWait();
	    		updateCallStat();
	    		break;	    		
	    	
	    	case snType.NOTICE: // notice
	    		srNotice list = (srNotice)data;	    		
	    		
	    		// Zero total with the alarm flag sounds the notice alarm. In the foreground it
	    		// opens the notice screen or forwards the data; in the background it posts a
	    		// notification that opens the notice screen once and removes itself when tapped.
	    		if(list.mTotal == 0 && list.mAlarm) {
	    			NoticeActivity.alarm(this);
	    		}
	    		
	    		if(isForeground()) {
	    			// if total zero, move to notice activity.    			
	    			if(list.mTotal == 0 && list.mAlarm) {
	    				Intent it = new Intent(this, NoticeActivity.class);
	    				it.putExtra("ALARM", true);
	    				startActivity(it);
	    			}
	    			else {
	    				NoticeActivity.doHandle(data);
	    			}
	    		}
	    		else {
		    		Intent it = new Intent(this, NoticeActivity.class);
		    		
		    		if(list.mTotal == 0 && list.mAlarm) {
	    				it.putExtra("ALARM", true);
	    			}
		    		
		            NotificationManager ntm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		            Notification notification = new Notification(R.drawable.ic_launcher, "공지가 도착했습니다", System.currentTimeMillis());
		            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, it, PendingIntent.FLAG_ONE_SHOT);
		            notification.setLatestEventInfo(getApplicationContext(), "공지", "공지가 도착했습니다", pendingIntent);
		            notification.flags |= Notification.FLAG_AUTO_CANCEL;
		            ntm.notify(NOTI_NOTICE, notification);  
	    		}
	    		
	    		break;
	    	    		
	        case snType.ORDSTATE: // order status(gsDelay1...)
	        	srOrdState stRes = (srOrdState)data;
	        	o = findOrder(stRes.mOrder); 
	        	if(o != null) {
	        		// cancelAssign returns the order to unassigned; normalDone and cardDone set
	        		// complete or card; cancel and cancelLocal only set DEL; pickup and delivery
	        		// delay states are stored while mOnOff is set and reset to none otherwise; the
	        		// card states set CARD.
	        		switch(stRes.mState) {
	        			case cancelAssign:
	        				o.STATE = ordState.none;
	        				o.CRHP = null;
	        				o.CRNAME = null;
	        				o.ASSEQ = 0;
	        				o.ASTIME = null;
	        				refreshList(listType.ordList);
	    	        		alarm(alarmType.def);
	        				break;
	        				
						case normalDone:
						    o.STATE = ordState.complete;
						    refreshList(listType.ordList);
						    alarm(alarmType.complete);
						    break;
							
						case cardDone:
						    o.STATE = ordState.card;
						    refreshList(listType.ordList);
						    alarm(alarmType.complete);
						    break;
						    
	        			case cancel:
						case cancelLocal:
						    o.DEL = true;
						    refreshList(listType.ordList);		    		
						    break;
						    
						case gsDelay1:
						case gsDelay2:
						case gsPickupDelayClear:
						case gsPickupDelay0:
						case gsPickupDelay5:
						case gsPickupDelay10:
						case gsPickupDelay15:
						case gsPickupDelay20:
							o.PICKUP = stRes.mOnOff ? stRes.mState : changeState.none;
							o.mPickupEstm = stRes.mTime;
							refreshList(listType.ordList);
							alarm(alarmType.def);
							break;
							
						case dlDelay1:
						case dlDelay2:
							o.DELIVERY = stRes.mOnOff ? stRes.mState : changeState.none;
							refreshList(listType.ordList);
							alarm(alarmType.def);
							break;

						case cancelCard:	
						case setCard:
							o.CARD = stRes.mState == changeState.setCard;
							refreshList(listType.ordList);
							alarm(alarmType.def);
							break;
						
						default:
							break;
	        		}
	        	}
	        	
	        	updateCallStat();
	        	break;
	        	
	        case snType.SELADDR: // srSelAddrs
	        	srSelAddr addrs = (srSelAddr)data;
	        	Global.Data.AddrList.clear();
	        	
	        	if(addrs.mAddr != null && addrs.mAddr.size() > 0) {
	        		for(int i=0; i<addrs.mAddr.size(); i++) {
	        			storeAddr a = addrs.mAddr.get(i);
	        			addrInf add = a.toAddr();
	        			Global.Data.AddrList.add(add);
	        		}
	        	}
	        	
	        	refreshList(listType.addrList);
	        	break;	        
	        	
	        case snType.OFFICESTATE:
	        	applyOfcState();
	        	break;
	        
	        case snType.POLICY:
	        	srPolicy plRes = (srPolicy)data;
	        	Global.Policy.CallStop = plRes.mCallStop;
	        	Global.Policy.CallStopMsg = plRes.mCallStopMsg;
	        	updateCallStopState();
	        	break;
	        	
	        case snType.GSTPAY:
	        	// guest pay state changed.
        		srGstPay payRes = (srGstPay)data;
        		
        		// Charge state is updated on the listed order, and its price only when the reply
        		// carries a positive one; the refresh and alarm run even when the order is not
        		// found.
        		o = findOrder(payRes.Ord);
        		if(o != null) {
        			o.CHARGE = payRes.Stat;
        			if(payRes.Price > 0) o.PRICE = payRes.Price; 
        		}
        			
        		refreshList(listType.ordList);
        		alarm(alarmType.def);
        		break;
	        
	        case snType.REMAIN:
	        	srRemain rmRes = (srRemain)data;
	        	Global.Remain = rmRes.Remain;
	        	updateRemain();
	        	break;
	        
	        case snType.STOREAREA: // srStoreArea
	        	srStoreArea saRes = (srStoreArea)data;
	        	// store location lon,lat
	        	if(saRes.mStoreLon != 0) {
	        		mStoreLonLat = new geoLonLat(saRes.mStoreLon, saRes.mStoreLat);
	        	}
	        	updateV2Dong(saRes);
	        	break;
	        	
	        case snType.CFG: // srCfg	  
	        	srCfg cfgRes = (srCfg)data;
	        	if(cfgRes.Items != null) {
	        		for(cfgItem item : cfgRes.Items) {
	        			// adjustTab runs for each distance-pay key in the config, so the v2 form
	        			// shows or hides to match the new setting.
	        			if(cfgDefine.Pay.KEY_DISTPAY.equals(item.Key)) {
	        				adjustTab();
	        			}
	        		}
	        		
	        		adjustDistpayTime();
	        	}
	        	break;
	        	
	        case snType.CALLSTAT: // srCallStat
	        	srCallStat cs = (srCallStat)data;
	        	if(Global.StCfg.ShowCallStat && mTxtCallState != null) {
	        		mTxtCallState.setText("전체신규콜:" + cs.mNewCall + "개");
	        	}
	        	break;
	        	
	        case snType.EDITCALL: // srEditCall
	        	srEditCall seRes = (srEditCall)data;	        	
		    	if(seRes.mItems != null) {
		        	for(editItem itm : seRes.mItems) {
		        		switch(itm.mWhich) {
		        			// Kind 1 sets the fee to the sum of both values; kind 2 sets the price
		        			// from the first value; other kinds are ignored.
		        			case 1: //pay
		        				o = Global.Data.getOrd(itm.mOrdSeq);
		        				if(o != null) {
		        					o.PAY = itm.mIntVal1 + itm.mIntVal2;
		        				}
		        				break;
		        				
		        			case 2: // price	        	        				
		        				o = Global.Data.getOrd(itm.mOrdSeq);
		        				if(o != null) {
		        					o.PRICE = itm.mIntVal1;
		        				}
		        				break;	        					
		        		}	        			
		        	}
		        	
		        	refreshList(listType.ordList);
	        	}
	        	break;
	        	
	        case snType.OVERAREA: // srOverArea
	        	// receive area data.
	        	Log.d("ncallr", "OverArea received.");
	        	
	        	// OVERAREA appends its list as one more address-type group, while OVERAREA2
	        	// replaces all groups at once.
	        	srOverArea oaRes = (srOverArea)data;
	        	if(mOverAreaGroup == null) mOverAreaGroup = new ArrayList<overAreaGroup>();
	        	mOverAreaGroup.add(new overAreaGroup("A", oaRes.mList));
	        	break;
	        	
	        case snType.EDITREQ: // srEditReq
	        	MessageBox.stopWait();
	        	
	        	srEditReq editRes = (srEditReq)data;	     
	        	// On success the listed order takes the edited fields, and the view moves to the
	        	// list tab.
	        	if(editRes.mSuc) {
	        		updateOrdInfo(editRes.mNew);
	        		askMsg(null, "콜정보를 수정했습니다.", "확인", null, null, null);
	        		
	        		if(!Global.StCfg.DistPay) {
	        			RegOrdDlg.doHandle(data);
	        		}
	        		refreshList(listType.ordList);
	    			mMainTab.setCurrentTab(LIST_ORD);
	        	}
	        	else {
	        		askMsg(null, editRes.mMsg != null ? editRes.mMsg : "콜 수정을 실패했습니다", "확인", null, null, null);
	        	}
	        	break;	          
	        	
	        case snType.OVERAREA2: // srOverArea2
	        	// receive area data.
	        	Log.d("ncallr", "OverArea2 received.");
	        	
	        	srOverArea2 oa2Res = (srOverArea2)data;
	        	mOverAreaGroup = oa2Res.mGroup;
	        	break;
	        
	        case snType.CASHPROC:
	        	srCashProc srCpDone = (srCashProc)data;
	        	showCashProc(srCpDone);
	        	break;
	        	
	        case snType.CASHPROCASK:
	        	srCashProcAsk cpAsk = (srCashProcAsk)data;
	        	askCashProc(cpAsk);
	        	break;
	        	
	        case snType.CASHPROCANSWER:
	        	srCashProcAnswer cpAns = (srCashProcAnswer)data;
	        	// find order and set cash.
	        	o = Global.Data.getOrd(cpAns.mOrd);
	        	// An accepted request sets mGsCash to mMuch and mStoreCash to its negative: mMuch
	        	// 5000 gives 5000 and -5000.
	        	if(o != null && o.SEQ > 0) {
	        		if(cpAns.mSuc) {
	        			o.mGsCash = cpAns.mMuch;
	        			o.mStoreCash = -cpAns.mMuch;
	        			refreshList(listType.ordList);
	        		}
	        	}
	        	break;
	        	
        case snType.CALLSTOP:
        	srCallStop csRes = (srCallStop)data;
        	Global.Policy.CallStop = csRes.mStop;
        	Global.Policy.CallStopMsg = csRes.mMsg;
        	updateCallStopState();
        	break;
	    }
	}
	
	
/*****************************************************************************************
* Methods                                                                        *
*****************************************************************************************/
	private void applyCfgUi() {
		// Puts the config and login name in the title, then reapplies form version, hidden times
		// and state line.
		TextView txtAppTitle = (TextView)findViewById(R.id.apptit_left);
		
		if(txtAppTitle != null) {
			txtAppTitle.setText(Global.Config.Name + (Global.Login.Name != null ? "(" + Global.Login.Name + ")" : "")
			);
		}
		
		adjustTab();	
		adjustDistpayTime();
		applyOfcState();
	}
	
	/**
	 * Writes the state line and enables time buttons, keyed by minutes 0, 5, 10, 15, 20, 25, 30
	 * and 40. With mOfcDelay 15 and AfterGsArriv on, keys 0, 5 and 10 are disabled and the line
	 * shows the delay; with no delay every button is enabled and the line shows OfcName and the
	 * state.
	 */
	private void applyOfcState() {			
		String txt;
		
		SparseArray<RadioButton> chks = new SparseArray<RadioButton>();
		chks.put(0, mv2Time1);
		chks.put(5, mv2Time2);
		chks.put(10, mv2Time3);
		chks.put(15, mv2Time4);
		chks.put(20, mv2Time5);
		chks.put(25, mv2Time6);
		chks.put(30, mv2Time7);
		chks.put(40, mv2Time8);
		
		
		if(Global.StCfg.mOfcDelay > 0) {
			txt = Global.StCfg.mOfcDelay + "분후에 기사도착"; 
			
			for(int i=0; i<chks.size(); i++) {
				int k = chks.keyAt(i);
				RadioButton r = chks.get(k);
				
				if(Global.StCfg.AfterGsArriv) {
					if(r != null) r.setEnabled(k >= Global.StCfg.mOfcDelay);
				}
				else {
					if(r != null) r.setEnabled(true);
				}
			}
		}
		else {
			switch(Global.StCfg.mOfcState) {				
				case delay:
					txt = "지연";
					break;
					
				case overflow:
					txt = "폭주";
					break;
					
				default:
					txt = "원활";
					break;
			}
			txt = Global.Login.OfcName + " " + txt;
			
			for(int i=0; i<chks.size(); i++) {
				RadioButton r = chks.valueAt(i);
				
				if(r != null) r.setEnabled(true);
			}
		}
		
		mTxtState.setText(txt);
	}
	
/*****************************************************************************************
* Methods <ordList>                                                                      *
*****************************************************************************************/	
	private ordInf findOrder(int ordSeq) {
		// Linear scan of the shared order list by SEQ; null when absent.
		ordInf o;
		for(int i=0; i<Global.Data.OrdList.size(); i++) {
			o = Global.Data.OrdList.get(i);
			if(o.SEQ == ordSeq) {
				return o;
			}
		}
		return null;		
	}
	
	/**
	 * Same scan returning the index, or -1 when absent.
	 */
	private int findOrderIdx(int ordSeq) {
		ordInf o;
		for(int i=0; i<Global.Data.OrdList.size(); i++) {
			o = Global.Data.OrdList.get(i);
			if(o.SEQ == ordSeq) {
				return i;
			}
		}
		return -1;		
	}
	
	/**
	 * Notifies the chosen list's adapter; the adapters wrap the Global.Data lists, so changes to
	 * those lists appear only after this call.
	 */
	private void refreshList(listType type) {		
		switch(type) {
			case ordList:
				if(mOrdList != null) {
					OrderListAdaptor adt = (OrderListAdaptor)mOrdList.getAdapter();
					if(adt != null) {
						adt.notifyDataSetChanged();
					}
				}
				break;
				
			case addrList:
				if(mAddrList != null) {
					AddrListAdaptor adt = (AddrListAdaptor)mAddrList.getAdapter();
					if(adt != null) {
						adt.notifyDataSetChanged();
					}
				}
				break;
		}
	}
	
	
/**
 * Callback run by askMsg's positive button with the tag passed to askMsg.
 */
public interface onOkListenner {
	public void onOk(Object tag);
}
	
/*****************************************************************************************
* Methods <common>                                                                      *
*****************************************************************************************/
	private void askMsg(String title, String msg, String okTxt, String cancelTxt, final Object tag, final onOkListenner evListen) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		
		bld.setCancelable(true);
		
		bld.setIcon(Global.AppIcon);
		
		
		
		if(title != null) bld.setTitle(title);
		if(msg != null) bld.setMessage(msg);		
		if(okTxt != null) {
			bld.setPositiveButton(okTxt, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dlg, int id) {
					if(evListen != null) evListen.onOk(tag);
					dlg.dismiss();
				}
			});
		}
		if(cancelTxt != null) {
			bld.setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dlg, int id) {				
					dlg.cancel();
				}
			});
		}
		
		Dialog dlg = bld.create();
		dlg.show();
	}
	
	
	/**
	 * Routes service messages: connection and version problems go to the login screen when open,
	 * replies go to handleRequest, login status requests the initial data and not-logged-in opens
	 * the login screen. A successful login reply additionally requests the store area.
	 */
	public void handleMsg(Message msg) {		
		try {
			switch(msg.what) {
			
				// login related messages are passed to the login activity.
				case ServiceHandler.MSG_CONNECT_FAIL:
				case ServiceHandler.MSG_NEW_VER:
				case ServiceHandler.MSG_SRV_MSG:
				case ServiceHandler.MSG_BAD_SRV:
					if(LoginActivity.INST != null) {
						LoginActivity.INST.handleMsg(msg);
					}
					break;
	
				// data received from the server.
				case ServiceHandler.MSG_SRV_REPLY:
					srData data = (srData)msg.obj;
					
					switch(data.dataType) {
						case snType.LOGIN: // srLogin
							handleRequest(data);			    		
							
							srLogin slRes = (srLogin)data;
							if(slRes.Result) {
								Log.d("", "Login request storearea");
								snStoreArea saReq = new snStoreArea();
								Global.Service.sendToService(saReq);
							}						
							break;
						
						default:
							handleRequest(data);
					}
					
					break;
					
				// login state. request initial data.
				case ServiceHandler.MSG_LOGIN_STAT:	
					// Store area, order list and over-area groups are requested together; their
					// replies fill the dong list and fee table, the order list and the surcharge
					// rules.
					Log.d("", "Login request storearea");
					snStoreArea saReq = new snStoreArea();
					Global.Service.sendToService(saReq);
					
					Log.d("ncallr", "MSG_LOGIN_STAT. request StoreArea.");				
					
					snOrdList olReq = new snOrdList();
					Global.Service.sendToService(olReq);
					Log.d("ncallr", "MSG_LOGIN_STAT. request OrdList.");
					
					snOverArea2 oaReq = new snOverArea2();
					Global.Service.sendToService(oaReq);
					Log.d("ncallr", "MSG_LOGIN_STAT. request OverArea2.");
					
					Log.d("ncallr", "MSG_LOGIN_STAT. request initial data.");
					break;
					
				// not logged in. show the login activity.
				case ServiceHandler.MSG_NOTLOGIN_STAT:
					// Opens the login screen only when not logged in; its result arrives as
					// ACTIVITY_LOGIN.
					if(!Global.Login.IsLogin) {
						Intent iLogin = new Intent(this, LoginActivity.class);
						startActivityForResult(iLogin, ACTIVITY_LOGIN);
					}
					break;
					
				default:
			}
		}
		catch(Exception e) {
			Log.e("Main", "handleMsg", e);
		}
	}	
		
	
	/**
	 * Starts the threaded shutdown and sleeps one second so unregister, unbind and stop can run
	 * before the caller ends the process.
	 */
	public void stopSvcNCheck() {		
		stopSrService(true);
		
		try { Thread.sleep(1000); } catch(Exception e) {}
	}

	/**
	 * Unregisters this client, unbinds and stops the service, on a new thread or inline; stopping
	 * has its own catch so a failed unbind still lets stopService run.
	 */
	public void stopSrService(boolean threaded) {				
		try {
			if(threaded) {
				new Thread(new Runnable() {					
					@Override
					public void run() {
						try {
							Message msg = Message.obtain(null, ServiceHandler.MSG_UNREGISTER_CLIENT);
							msg.replyTo = mMessenger;
							Global.Service.sendToService(msg);
							
							unbindService(mConnection);
						}
						catch(Exception e) {
							Log.e("Main", "Main.stopSrService", e);
						}
						
						try {
							stopService(new Intent(Main.this, SrDataService.class));
						}
						catch(Exception e) {
							Log.e("Main", "Main.stopSrService", e);
						}
					}
				}).start();
			}			
			else {
				try {
					Message msg = Message.obtain(null, ServiceHandler.MSG_UNREGISTER_CLIENT);
					msg.replyTo = mMessenger;
					Global.Service.sendToService(msg);
					
					unbindService(mConnection);
				}
				catch(Exception e) {
					Log.e("Main", "Main.stopSrService", e);
				}
				
				try {
					stopService(new Intent(this, SrDataService.class));
				}
				catch(Exception e) {
					Log.e("Main", "Main.stopSrService", e);						
				}
			}
			
		}
		catch(Exception e) {
			Log.e("Main.stopBrService", "", e);
		}
		Log.i("Main.stopSrService", "Stop service");			
	}
	
	/**
	 * One-button message dialog with the app icon.
	 */
	public void showMsg(String title, String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle(title);
		bld.setMessage(msg);
		bld.setIcon(Global.AppIcon);
		bld.setPositiveButton("확인", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		bld.show();
	}
	
	
	/**
	 * With prepay on, shows the deposit balance in the title: red at 9000 or below, white above.
	 */
	private void updateRemain() {
		if(Global.StCfg.PrePay) {
			TextView txtRm = (TextView)findViewById(R.id.apptit_right);
			if(txtRm != null) {
				txtRm.setText("예치금잔액:" + Global.Util.toMoney(Global.Remain) + "원");
				if(Global.Remain <= 9000) {
					txtRm.setTextColor(Color.RED);
				}
				else {
					txtRm.setTextColor(Color.WHITE);
				}
			}
		}
	}
	
	/**
	 * Id and password from the launching intent are kept as login parameters only when both are
	 * present.
	 */
	private void checkIntentParam() {
		try {
			Intent i = getIntent();
			String id = i.getStringExtra("ID");
			String pw = i.getStringExtra("PW");
			if(id != null && pw != null) {
				Global.Login.LoginParam.Id = id;
				Global.Login.LoginParam.Pw = pw;
			}
		}
		catch(Exception e) {}
	}
	
	/**
	 * True when the top activity of the most recent task belongs to this package.
	 */
	private boolean isForeground() {
		boolean ret = false;
		
		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if(!runningTaskInfos.isEmpty()) {
			 ComponentName topActivity = runningTaskInfos.get(0).topActivity;
		     if(topActivity.getPackageName().equalsIgnoreCase(getPackageName())) {
		    	 ret = true;
		     }
		}
		
		return ret;
	}
	
	
	/**
	 * Converts the item's sido, gugun and dong into a gpsAddr and applies the same rules.
	 */
	private long checkOverPay(aiItem sr, String bunji, geoLonLat pos, long orgPay) {
		gpsAddr ai = new gpsAddr(sr.mSido, sr.mGuGun, sr.mDong);
		return checkOverPay(ai, bunji, pos, orgPay);
	}
	
	/**
	 * Address rules run first and polygon rules on their result, so a non-fixed polygon surcharge
	 * adds to an address surcharge while a fixed one replaces it.
	 */
	private long checkOverPay(gpsAddr ai, String bunji, geoLonLat pos, long orgPay) {		
		long checkedPay = checkAddrOverPay(ai, bunji, orgPay);
		return checkPolygonPay(pos, checkedPay);
	}
	
	/**
	 * Looks in address-type groups for an entry whose dong address, spaces removed, equals the
	 * target's sido, gugun and dong, and whose bunji condition holds; the first such entry
	 * applies. No start and end covers the whole dong; only start or only end needs an equal
	 * bunji; both need innerAddr. Fee 3000 with mPay 500 gives 3500, or 500 when fixed.
	 */
	private long checkAddrOverPay(gpsAddr ai, String bunji, long orgPay) {
		if(bunji != null) bunji = bunji.trim();
		
		if(ai != null && mOverAreaGroup != null && mOverAreaGroup.size() > 0) {
			String target = (ai.mSido + ai.mGugun + ai.mDong).replace(" ", "");
			boolean isAllArea;
			
			for(overAreaGroup g : mOverAreaGroup) {				
				
				// address type group.
				if("A".equals(g.mType) && g.mList != null && g.mList.size() > 0) {					
					for(overArea oa : g.mList) {
						String cmp = oa.toDongRiAddr().replace(" ", "");						
						if(target.equals(cmp)) {							
							isAllArea = (oa.mStart == null || oa.mStart.length() == 0) && (oa.mEnd == null || oa.mEnd.length() == 0);
							if(isAllArea) {							
								return oa.mFix ? oa.mPay : orgPay + oa.mPay;							
							}
							else {
								if(bunji != null && bunji.length() > 0) {									
									if((oa.mEnd == null || oa.mEnd.length() == 0) && bunji.equals(oa.mStart)) {																		
										return oa.mFix ? oa.mPay : orgPay + oa.mPay;
									}
									else if((oa.mStart == null || oa.mStart.length() == 0) && bunji.equals(oa.mEnd)) {
										return oa.mFix ? oa.mPay : orgPay + oa.mPay;
									}
									else if(oa.mStart != null && oa.mStart.length() > 0 && 
											oa.mEnd != null && oa.mEnd.length() > 0) {
										if(innerAddr(oa.mStart, oa.mEnd, bunji)) {
											return oa.mFix ? oa.mPay : orgPay + oa.mPay;	
										}										
									}									
								}
							}
						}
					}
				}
			}			
		}
		return orgPay;
	}
	
	/**
	 * Same matching over distance-type groups with mPay read as meters: mPay 500 gives 0.5 km,
	 * added to the distance or replacing it when fixed. Spaces are removed before comparing, so
	 * the spaced address from mergeDongAddr matches.
	 */
	private double checkOverDist(String addr, String bunji, double orgDist) {
		double od;
		
		boolean isAllArea;				
		if(addr != null) addr = addr.trim();
		
		if(addr != null && addr.length() > 0 && 
				mOverAreaGroup != null && mOverAreaGroup.size() > 0) {			
			String target = addr.replace(" ", "");
			String cmp;
			for(overAreaGroup g : mOverAreaGroup) {
				
				// distance type group.
				if("D".equals(g.mType)) {
					for(overArea oa : g.mList ) {
						cmp = oa.toDongRiAddr().replace(" ", "");
						od = oa.mPay / 1000.0;
						if(target.equals(cmp)) {
							isAllArea = (oa.mStart == null || oa.mStart.length() == 0) && (oa.mEnd == null || oa.mEnd.length() == 0);
							if(isAllArea) {							
								return oa.mFix ? od : orgDist + od;							
							}
							else {
								if(bunji != null && bunji.length() > 0) {									
									if((oa.mEnd == null || oa.mEnd.length() == 0) && bunji.equals(oa.mStart)) {																		
										return oa.mFix ? od : orgDist + od;
									}
									else if((oa.mStart == null || oa.mStart.length() == 0) && bunji.equals(oa.mEnd)) {
										return oa.mFix ? od : orgDist + od;
									}
									else if(oa.mStart != null && oa.mStart.length() > 0 && 
											oa.mEnd != null && oa.mEnd.length() > 0) {
										if(innerAddr(oa.mStart, oa.mEnd, bunji)) {
											return oa.mFix ? od : orgDist + od;
										}										
									}									
								}
							}
						}
					}
				}
			}			
		}
		return orgDist;
	}
	
	/**
	 * The first polygon entry that contains the position sets the fee: fixed entries replace it,
	 * others add to it.
	 */
	private long checkPolygonPay(geoLonLat pos, long orgPay) {				
		if(mOverAreaGroup != null && mOverAreaGroup.size() > 0) {			
			for(overAreaGroup g : mOverAreaGroup) {				
				if("P".equals(g.mType)) {
					for(overArea oa : g.mList) {
						if(isInside(pos, oa.mPolygon)) {
							return oa.mFix ? oa.mPay : orgPay + oa.mPay;
						}
					}
				}				
			}			
		}
		return orgPay;
	}
	
	
	// point in polygon test. polygon is "lng,lat|lng,lat|..." formatted.
	private boolean isInside(geoLonLat B, String polygon) {		
		// Points lacking a second part are skipped; an empty polygon gives no edges, so the test
		// returns false.
		List<geoLonLat> p = new ArrayList<geoLonLat>();
		
		if(polygon != null && polygon.trim().length() > 0) {			
			String[] areaPoints = polygon.split("\\|");

			if(areaPoints != null && polygon.length() > 0) {
				for(int i=0; i<areaPoints.length; i++) {
					double lng;
					double lat;
					String[] latlngStr;
					if(areaPoints[i] != null) {
						latlngStr = areaPoints[i].split(",");
						if(latlngStr != null && latlngStr.length > 1) {
							lng = Global.Util.toDouble(latlngStr[0]);
							lat = Global.Util.toDouble(latlngStr[1]);
							p.add(new geoLonLat(lng, lat));
						}
					}
				}
			}
		}
		
	    int i, j;
	    boolean c = false;
	    // Even-odd ray test: each edge crossing the horizontal line through the point, east of it,
	    // flips c, so an odd count means inside; j trails i so the last edge closes the polygon.
	    for (i = 0, j = p.size() -1; i < p.size(); j=i++) {
	    	if ( 
	          ((p.get(i).lat>B.lat) != (p.get(j).lat>B.lat)) &&
	          (B.lon < (p.get(j).lon-p.get(i).lon) * (B.lat-p.get(i).lat) / (p.get(j).lat-p.get(i).lat) + p.get(i).lon)
	        ) {
	    		c = !c;
	    	}
	    }
	    
	    return c;
	}
	
	
	private long checkOverPay_old(gpsAddr ai, String bunji, long orgPay) {
		return orgPay;
	}
	
	/**
	 * Pads start, end and bunji to shared widths and compares them as strings. With start 12-3,
	 * end 120 and bunji 45-10, widths are 3 and 2, giving 01203, 12000 and 04510, so the bunji is
	 * inside. Without an end the padded bunji must equal the padded start.
	 */
	private boolean innerAddr(String start, String end, String bunji) {
		String fixStart = cvtCmpAddr(start, new String[] { start, end, bunji });
		String fixEnd = cvtCmpAddr(end, new String[] { start, end, bunji });
		String fixBunji = cvtCmpAddr(bunji, new String[] { start, end, bunji });
		
		if(end != null && end.length() > 0) {
			if(fixBunji.compareTo(fixStart) >= 0 &&
					fixBunji.compareTo(fixEnd) <= 0) {
				return true;
			}		
		}
		else if(fixBunji != null){
			return fixBunji.equals(fixStart);
		}			
		return false;
	}
	
	/**
	 * Splits each of the three numbers on "-", takes the longest main and sub parts as widths l1
	 * and l2, then left-pads b's parts to those widths and joins them. A missing sub part becomes
	 * zeros, so 120 with widths 3 and 2 gives 12000; a null or empty b becomes zeros.
	 */
	private String cvtCmpAddr(String b, String[] addrs) {
		int l1 = 0;
		int l2 = 0;
		
		for(String a : addrs) {
			String[] bb = (a != null ? a.split("-") : null);
			 
			if(bb != null && bb.length > 1) {
				if(l1 < bb[0].length()) l1 = bb[0].length();
				if(l2 < bb[1].length()) l2 = bb[1].length();
			}
			else if(bb != null) {
				if(l1 < bb[0].length()) l1 = bb[0].length();
			}				
		}		
		
		String[] bs = b != null && b.length() > 0 ? b.split("-") : 
			new String[] { padLeft(l1, "0"), padLeft(l2, "0") };
		
		return padLeft(l1, (bs != null && bs.length > 0 ? bs[0] : padLeft(l1, "0")))		 
			+ padLeft(l2, (bs != null && bs.length > 1 ? bs[1] : padLeft(l2, "0")));
	}
	
	/**
	 * Prefixes zeros up to len: padLeft(5, "42") formats 0 in width 3 ahead of the value, giving
	 * 00042; values already len long or longer come back unchanged.
	 */
	private String padLeft(int len, String v) {		
		int i = v.length() < len ? len - v.length() : 0;
		return i > 0 ? String.format("%0" + i + "d%s", 0, v) : v;
	}
	
	/**
	 * Loads a listed order into the v2 form: switches edit mode on, selects its dong, fills bunji,
	 * splits detail and dongHo on "|", checks time buttons, then sets options, price, fee,
	 * distance, phone and message.
	 */
	private void editOrder(int ordSeq) {
    	ordInf o = Global.Data.getOrd(ordSeq);
    	
    	if(o != null) {
    		mSelOrd = o;
    		editMode(true);
    		
    		// step 1. find dong.
    		if(mv2GpsArea != null && mv2GpsArea.size() > 1) {
	    		for(int i=1; i<mv2GpsArea.size(); i++) {
	    			gpsAddr a = mv2GpsArea.get(i);
	    			
	    			// A dong-level area matches by dong; an area without a dong matches an order
	    			// with an empty dong by gugun. Index 0 is skipped as the placeholder.
	    			boolean isSameDong = (
	    				(a.mDong != null && a.mDong.equals(o.mGpsDong)) ||
	    				(a.mDong == null && ((o.mGpsDong == null || o.mGpsDong.length() == 0)) && a.mGugun.equals(o.mGpsGuGun)));
	    					
    				if(isSameDong) {    					
    					mv2spnDong.setSelection(i);    					
    					break;
    				}    				
	    		}
    		}
    		
    		// step 2. set bunji
    		mv2txtBunji.setText(o.mGpsBunji != null ? o.mGpsBunji : "");
    		
    		// step 3. split detail, and set it.
    		String[] details = null;
    		
    		if(o.mGpsDetail != null) {
    			details = o.mGpsDetail.split("\\|");
    		}    		
    		
    		
    		if(details != null && details.length > 0) {
    			mv2txtDetail.setText(details[0]);
    			mv2txtDongHo.setText(details.length > 1 ? details[1] : "");
    		}
    		else {
    			mv2txtDetail.setText("");
    			mv2txtDongHo.setText("");
    		}
    		
    		// step 4. set cooking time
    		if(mSelOrd.CNT != null && mSelOrd.CNT.length() > 0) {
	    		// Each space-separated part of CNT is matched against button labels, scanning from
	    		// the last button to the first.
	    		String[] cnts = mSelOrd.CNT.split(" ");
	    		if(cnts != null && cnts.length > 0) {
	    			for(String c : cnts) {
	    				
	    				// check matched time button by its label.
	    				for(int i=mv2Times.length - 1; i>=0; i--) {
	    					String chkTxt = mv2Times[i].getText().toString();
	    					if(chkTxt.equals(c)) {
	    						mv2Times[i].setChecked(true);
	    						break;
	    					}
	    				}
	    			}
	    		}
    		}
    		
    		
    		// step 5. check pack, card
    		mv2Pack.setChecked(mSelOrd.PACK);
    		mv2Card.setChecked(mSelOrd.CARD);
    		mv2OnPay.setChecked(mSelOrd.mOnPay);
    		
    		// step 6. set price, button, pay, dist .. and so on..
    		mv2Price.setText(mSelOrd.PRICE > 0 ? String.valueOf(mSelOrd.PRICE) : "");
    		mv2BtnOk.setText("수정");
    		
    		mv2txtPay.setText(mSelOrd.PAY > 0 ? Global.Util.toMoney(mSelOrd.PAY) : "");
    		mv2txtDist.setText(String.valueOf(mSelOrd.mDist));
    		mv2ToTel.setText(mSelOrd.TOTEL != null ? mSelOrd.TOTEL : "");
    		mv2Cmt.setText(mSelOrd.MSG != null ? mSelOrd.MSG : "");
    		
    		
    	}
	}
	
	/**
	 * Switches the v2 form between edit and new mode: in edit mode each field group is enabled per
	 * StCfg.EditItem, and the OK label changes with the mode.
	 */
	private void editMode(boolean show) {
		TextView txtEditDesc1 = (TextView)findViewById(R.id.v2_editmode1);
		TextView txtEditDesc2 = (TextView)findViewById(R.id.v2_editmode2);
		
		if(txtEditDesc1 != null) txtEditDesc1.setVisibility(show ? View.VISIBLE : View.GONE);
		if(txtEditDesc2 != null) txtEditDesc2.setVisibility(show ? View.VISIBLE : View.GONE);
		
		mv2BtnOk.setText(show ? "수정" : "등록");
		
		if(show) {
			mv2spnDong.setEnabled(Global.StCfg.EditItem.To);
			mv2txtBunji.setEnabled(Global.StCfg.EditItem.To);
			mv2txtDetail.setEnabled(Global.StCfg.EditItem.To);
			mv2txtDongHo.setEnabled(Global.StCfg.EditItem.To);
			mv2JaSearch.setEnabled(Global.StCfg.EditItem.To);
			
			mv2Time1.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time2.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time3.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time4.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time5.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time6.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time7.setEnabled(Global.StCfg.EditItem.Cooktime);
			mv2Time8.setEnabled(Global.StCfg.EditItem.Cooktime);
			
			mv2Price.setEnabled(Global.StCfg.EditItem.Price);
			mv2OnPay.setEnabled(Global.StCfg.EditItem.Card);
			mv2Card.setEnabled(Global.StCfg.EditItem.Card);
			mv2Pack.setEnabled(Global.StCfg.EditItem.Pack);
			
			mv2Cmt.setEnabled(Global.StCfg.EditItem.Msg);
			mv2ToTel.setEnabled(Global.StCfg.EditItem.Msg);
			
			// Enabling every time button above would undo the delay limit, so applyOfcState
			// reapplies it.
			if(Global.StCfg.EditItem.Cooktime) {
				applyOfcState();
			}		
		}
		else {
			mv2spnDong.setEnabled(true);
			mv2txtBunji.setEnabled(true);
			mv2txtDetail.setEnabled(true);
			mv2txtDongHo.setEnabled(true);
			mv2JaSearch.setEnabled(true);
			
			mv2Time1.setEnabled(true);
			mv2Time2.setEnabled(true);
			mv2Time3.setEnabled(true);
			mv2Time4.setEnabled(true);
			mv2Time5.setEnabled(true);
			mv2Time6.setEnabled(true);
			mv2Time7.setEnabled(true);
			mv2Time8.setEnabled(true);
			
			mv2Price.setEnabled(true);
			mv2OnPay.setEnabled(true);
			mv2Card.setEnabled(true);
			mv2Pack.setEnabled(true);
			
			mv2Cmt.setEnabled(true);
			mv2ToTel.setEnabled(true);
		}
	}	
	
	/**
	 * Copies the editable fields of the server's edited order onto the listed order with the same
	 * SEQ, leaving assignment and completion fields untouched.
	 */
	private void updateOrdInfo(ordInf newOrd) {
		if(newOrd != null) {
			ordInf o = Global.Data.getOrd(newOrd.SEQ);			
			
			if(o != null) {
				o.CNT = newOrd.CNT;
				o.CARD = newOrd.CARD;
				o.mOnPay = newOrd.mOnPay;
				o.TO = newOrd.TO;
				o.ADDRSEQ = newOrd.ADDRSEQ;
				o.PACK = newOrd.PACK;
				o.PAY = newOrd.PAY;
				o.PRICE = newOrd.PRICE;
				o.MSG = newOrd.MSG;
				o.PACK = newOrd.PACK;				
				
				o.mGpsBunji = newOrd.mGpsBunji;
				o.mGpsDetail = newOrd.mGpsDetail;
				o.mGpsDong = newOrd.mGpsDong;
				o.mGpsGuGun = newOrd.mGpsGuGun;
				o.mGpsSido = newOrd.mGpsSido;
				
				o.mGstLat = newOrd.mGstLat;
				o.mGstLon = newOrd.mGstLon;
				o.mDist = newOrd.mDist;
				o.mNewAddr = newOrd.mNewAddr;
				o.TOTEL = newOrd.TOTEL;
				
				o.mSelTo = newOrd.mSelTo;
				o.mEtcTo = newOrd.mEtcTo;
			}
		}
	}
	
	/**
	 * Sets each tab title's text size and centers it in its tab view; one LayoutParams object is
	 * shared by all titles.
	 */
	private void adjustTabTitle(TabHost tabHost, int fontSize) {		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView tv;
		TabWidget tw = (TabWidget)tabHost.findViewById(android.R.id.tabs);
		if(tw != null) {		
			for(int i=0; i<tw.getChildCount(); i++) {
				View tabView = tw.getChildTabViewAt(i);
				
				if(tabView != null) {
					tv = (TextView)tabView.findViewById(android.R.id.title);
					if(tv != null) {
						tv.setTextSize(fontSize);
						tv.setLayoutParams(param);
					}
				}
			}
		}
	}
	
	/**
	 * The three overloads build sido, gugun and dong joined by spaces from different sources;
	 * checkOverDist strips the spaces before comparing.
	 */
	private String mergeDongAddr(daumGeoResult r) {
		if(r != null && r.item != null && r.item.size() > 0) {
			daumGeoItem i = r.item.get(0);
			return i.localName_1 + " " + i.localName_2 + " " + i.localName_3;
		}
		
		return null;
	}
	
	private String mergeDongAddr(aiItem i) {
		return i != null ? i.mSido + " " + i.mGuGun + " " + i.mDong : null;
	}
	
	private String mergeDongAddr(gpsAddr i) {
		return i != null ? i.mSido + " " + i.mGugun + " " + i.mDong : null;
	}	
	
	/**
	 * Puts each order in one bucket: DEL as cancelled, else a DONETIME as done, else an ASTIME as
	 * assigned, else new; a deleted order that is also done counts only as cancelled.
	 */
	private void updateCallStat() {
		if(Global.Data.OrdList != null && Global.Data.OrdList.size() > 0) {
			int reg = 0;
			int assign = 0;
			int done = 0;
			int cancel = 0;
			
			for(ordInf o : Global.Data.OrdList) {
				if(o.DEL) cancel++;
				else {
					if(o.DONETIME != null && o.DONETIME.length() > 0) done++;
					else if(o.ASTIME != null && o.ASTIME.length() > 0) assign++;
					else reg++;					
				}
			}
			String desc = String.format("신규:%d, 배정:%d, 완료:%d, 취소:%d", reg, assign, done, cancel);
			mTxtSummary.setText(desc);
			
		}
		else {
			mTxtSummary.setText("신규:0, 배정:0, 완료:0, 취소:0");
		}
	}
	
	// ask whether to accept a driver's deposit withdrawal request.
	// the answer is sent with snCashProcAnswer.
	private void askCashProc(final srCashProcAsk data) {
		// Both buttons answer the request, true on accept and false on decline, echoing the order,
		// amount, mCrSeq and source from the ask.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		
		bld.setTitle("캐쉬전송");
		bld.setCancelable(true);
		
		String msg = data.mCrName + "님이 " + "예치금출금을 요청했습니다. 수락하시겠습니까 ? ";
		bld.setMessage(msg);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);		
		
		TextView txtCr = new TextView(this);
		txtCr.setText("기사 : " + data.mCrName);
		ll.addView(txtCr);
		
		TextView txtTo = new TextView(this);
		txtTo.setText("목적지 : " + data.mTo);
		ll.addView(txtTo);
		
		TextView txtMuch = new TextView(this);
		txtMuch.setText("금액 : " + Global.Util.toMoney(data.mMuch));
		ll.addView(txtMuch);		
		bld.setView(ll);
		
		bld.setPositiveButton("확인", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				snCashProcAnswer answer = new snCashProcAnswer(data.mOrd, "TG", data.mMuch, data.mCrSeq, true, data.mSource);		
				Global.Service.sendToService(answer);
				
				dialog.dismiss();
			}
		});
		
		bld.setNegativeButton("아니요", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				snCashProcAnswer answer = new snCashProcAnswer(data.mOrd, "TG", data.mMuch, data.mCrSeq, false, data.mSource);		
				Global.Service.sendToService(answer);
				
				dialog.dismiss();
			}
		});
		
		bld.show();		
	}
	
	// show the result of a cash transfer.
	private void showCashProc(srCashProc data) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		
		bld.setTitle("캐쉬전송");
		bld.setCancelable(true);
		
		// The amount is shown unsigned, and the sign of mStoreCash chooses the message, 0 counting
		// as a withdrawal: -5000 shows 5000 with the withdrawal text.
		int much = data.mStoreCash;
		if(data.mStoreCash < 0) much = -data.mStoreCash;
		
		String msg;
		if(data.mStoreCash > 0) {
			msg = data.mCrName + "님이 " + "예치금으로 입금했습니다";
		}
		else {
			msg = data.mCrName + "님이 " + "예치금에서 출금했습니다.";
		}
		bld.setMessage(msg);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);		
		
		TextView txtCr = new TextView(this);
		txtCr.setText("기사 : " + data.mCrName);
		ll.addView(txtCr);
		
		TextView txtTo = new TextView(this);
		txtTo.setText("목적지 : " + data.mTo);
		ll.addView(txtTo);
		
		TextView txtMuch = new TextView(this);
		txtMuch.setText("금액 : " + Global.Util.toMoney(much));
		ll.addView(txtMuch);		
		bld.setView(ll);
		
		bld.setPositiveButton("확인", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		bld.show();		
	}
	
	private void updateCallStopState() {
		// Shows the banner only while CallStop is on; its text is empty when no message came.
		mCallStop.setVisibility(Global.Policy.CallStop ? View.VISIBLE : View.GONE);
		mCallStop.setText(Global.Policy.CallStopMsg != null ? Global.Policy.CallStopMsg : "");
	}
}
