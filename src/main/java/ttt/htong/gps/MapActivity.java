/*
 * Shows a map page in a WebView for the logged-in store, then marks the guest location that was
 * passed in the starting intent. onCreate reads the ADDR, LON and LAT extras, and getView loads
 * the page. When the page finishes loading, the WebViewClient callback calls loadGuest, which
 * passes the coordinates and address to the page's addGuest JavaScript function.
 */
package ttt.htong.gps;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gps.geoLonLat;

import java.net.URLEncoder;

import ttt.bedalo.store.R;
import ttt.htong.store.Global;

//---------------------------------------------------------
// Map display with the guest location
//---------------------------------------------------------
public class MapActivity extends Activity {
	private WebView			mWV		= null;
	private String			mAddr	= null;

	private geoLonLat		mTo	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		try{
			mAddr = getIntent().getStringExtra("ADDR");
			geoLonLat tmp = new geoLonLat(0, 0);
			tmp.lon = getIntent().getDoubleExtra("LON", 0);
			tmp.lat = getIntent().getDoubleExtra("LAT", 0);

			// A zero longitude or latitude counts as no location, so mTo stays null and loadGuest
			// adds nothing.
			if( tmp.lon != 0 && tmp.lat != 0 ){
				mTo = tmp;
			}
			
			getView();
		}catch( Exception e ){

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void getView() throws Exception{
		mWV = (WebView)findViewById(R.id.map_wv);
		mWV.getSettings().setJavaScriptEnabled(true);
		mWV.getSettings().setPluginsEnabled(true);
		mWV.setHorizontalScrollBarEnabled(true);
		mWV.setVerticalScrollBarEnabled(true);
		// onPageFinished fires after every page load in this WebView, so addGuest is called again
		// each time a page finishes.
		mWV.setWebViewClient( new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					loadGuest();
				}catch( Exception e ){
					Log.e( "MapActivity", "onPageFinished", e );
				}
			}
		});
		
		// The store id is URL-encoded by ue before being appended to the path.
		String url = "http://map2.shop.example/store/v3/" + ue(Global.Login.Id);
		mWV.loadUrl( url );
	}
	
	private void loadGuest() throws Exception{
		if( mTo != null ){
			// escape the address so it stays inside the JavaScript string literal
			String addr = mAddr != null ? mAddr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") : "";
			// %f always prints six decimals with a dot, so 127.0276 is sent as 127.027600.
			mWV.loadUrl( String.format(java.util.Locale.US, "javascript:addGuest( %f, %f, '%s' )", mTo.lon, mTo.lat, addr ) );
		}
	}
	
	/**
	 * If encoding throws, the exception is logged and the input is returned unchanged.
	 */
	private String ue(String v){
		try{
			v = URLEncoder.encode(v);
		}catch( Exception e ){
			Log.e("","", e);
		}
		return v;
	}
}
