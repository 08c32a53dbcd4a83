/*
 * Runs as a background service that builds a client, a notification manager and a handler, and
 * shares the handler with the client and with a Messenger. Bound callers get that Messenger's
 * binder, so they talk to the service through messages handled by mSH. A restart with a null
 * intent triggers an auto-login and restores preferences from a saved file. Teardown cancels all
 * notifications and closes the client.
 */
package ttt.htong.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import ttt.bedalo.store.R;
import ttt.htong.store.Global;

// 백그라운드 엑션 처리용 서비스
//
public class SrDataService extends Service
{
	private int        NOTIFICATION = 0;
	private SrCli      mCli = null;      // 통신 담당자
	private NotiManager mNM = null;
	
	private ServiceHandler  mSH = null;  // 서비스 핸들러
	
	private Messenger mMessenger = null; // 서비스의 매신저
	
	@Override
	public void onCreate()
	{
	    Log.i("ncallr", "Service created");
	    Global.init(this);
        
        mCli = new SrCli(this);
	    mNM  = new NotiManager(this, getResources().getString(R.string.app_name));
        
	    // The handler takes the client and notification manager, so both must exist before this
	    // line.
	    mSH       = new ServiceHandler(mCli, this, mNM);
	    mMessenger = new Messenger(mSH);
	    
	    // The client is given the handler only after the handler exists, because the handler needs
	    // the client first.
	    mCli.setSH(mSH);
	}	 

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    Log.i("ncallr", " Service start command. Received start id " + startId + ": " + intent);
	    // START_STICKY restarts come back with a null intent, so this branch handles restarts by
	    // the system.
	    if(intent == null) // 서비스의 리부팅 엔트리임.
	    {
	        Log.i("ncallr", "Service restart. try auto login.");
	        mSH.tryAutoLogin();
	        
	        // 저장된 설정 파일에서 직접 읽어 설정을 복원한다.
            String Sz = Global.Util.readFileText(getFilesDir() + "/prefinfo", false);
            // Settings are restored only when both the global preference object and the file text
            // exist; otherwise they stay as they were.
            if(Global.Pref != null && Sz != null)
                Global.Pref.fromString(Sz);
	    }
	    
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
	}
	@Override
	public void onDestroy()
	{
	    Log.i("ncallr", "Service destroyed");
	    
	    mNM.cancelAll();
	    
		if(mCli != null)
			mCli.close();
	}
	
	//-----------------------------------------------------------------
	// 핸드러의 사용을 위한것 
	//
    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }

    public class LocalBinder extends Binder
    {
        SrDataService getService()
        {
            return SrDataService.this;
        }
    }
    
    private final IBinder mBinder = new LocalBinder();

}
