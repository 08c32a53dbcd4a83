/*
 * Shows update information in a WebView for the "ID" extra given by the caller. The page URL
 * carries the encoded id and the app's version name and code. Close ends the activity. The other
 * button loads a second page at path "l" with the same parameters.
 */
package ttt.htong.webactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import ttt.bedalo.store.R;
import ttt.htong.store.Global;

//WebView 와 WebViewClient 생성해서 연결하고, 주소설정.
//확인, 전체 이동 버튼 추가

public class UpdateViewActivity extends Activity 
{
    private WebView mWv         = null;
    private Button  mBtnClose   = null;
    private Button  mBtnAll     = null;
    private String  mId         = null;
    private PackageInfo mPkgInfo= null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_view);
        
        try
        {
            Intent i = getIntent();
            if(i != null)
            {
                mId = i.getStringExtra("ID");
            }
            // Any exception from building the view is only logged. A null mId is sent as an empty id.
            getView(); // 뷰를 얻고 필요한 이벤트 핸들러를 등록한다.
        } 
        catch (Exception e)
        {
            Log.e("", "", e);
        }
    }

    private void getView() throws Exception
    {
        // 1.
        mWv = (WebView)findViewById(R.id.uptv_wv);
        // Lets pages ask to open new windows.
        mWv.getSettings().setSupportMultipleWindows(true);
        mWv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,   String url) 
            {
                // Keeps followed links inside this WebView instead of handing them to another app.
                view.loadUrl(url); 
                return false;
            }                 
        });
        
        // 2.
        mBtnClose   = (Button)findViewById(R.id.uptv_btn_close);
        mBtnAll     = (Button)findViewById(R.id.uptv_btn_all);
        // A package lookup failure is thrown from here up to the catch in onCreate, so the buttons
        // keep no listeners and no page loads.
        mPkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

        // 3.
        mBtnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mBtnAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mId is read when the button is clicked, so it uses the id taken from the intent
                // in onCreate.
                String ueId = Global.Util.urlEncode(mId); 
                String url = "https://updates.example/updateview/l?type=S&id="+ueId+"&vername="+mPkgInfo.versionName+"&vercode="+mPkgInfo.versionCode;
                mWv.loadUrl(url);
            }
        });
        
        // 4.
        String ueId = Global.Util.urlEncode(mId); 
        // With version name 1.2 and code 12, the URL ends in &vername=1.2&vercode=12; the version
        // name is not encoded.
        String url = "https://updates.example/updateview/view?type=S&id="+ueId+"&vername="+mPkgInfo.versionName+"&vercode="+mPkgInfo.versionCode;
        mWv.loadUrl(url);
    }

    
}
