/*
 * Opens the web page named by the intent's "URL" extra, with a login query string appended.
 * onCreate sets the layout, reads the URL, then runs getView to configure the WebView and init to
 * load the page. Any exception is only logged.
 */
package ttt.htong.custom;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ttt.bedalo.store.R;
import ttt.htong.store.Global;

public class WebActivity extends Activity {
	
	private WebView mWV = null;
	private String mUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_man);
		
		try {
			
			mUrl = getIntent().getStringExtra("URL");
			
			getView();
			init();
			
		} catch(Exception e) {
			Log.e("", "", e);
		}
	}
	
	private void getView() throws Exception { 
		mWV = (WebView)findViewById(R.id.wv_wb1);

		WebSettings webSettings = mWV.getSettings();
		if(webSettings!=null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setUseWideViewPort(true);
		}
		
		// Returning false lets this WebView follow links itself instead of handing them to another
		// app.
		mWV.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});			
		
		mWV.setVerticalScrollBarEnabled(true);
		mWV.setHorizontalScrollBarEnabled(true);
	}
	
	private void init() throws Exception {
		if(mUrl!=null) {
			// Nothing loads when the extra is missing. Example: "x" becomes "x?" plus the query
			// string from Global.Login.getQueryString.
			mWV.loadUrl(mUrl + "?" + Global.Login.getQueryString("store", "pw", true));
		}
	}
	
}
