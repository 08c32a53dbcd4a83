/*
 * Service-side message hub between bound client Messengers and the SrCli socket client. A
 * MSG_CONNECT carrying login data goes to tryLogin, which saves it, fetches server info over HTTP
 * on a background thread and connects, or else may send clients a bad-server, server-message or
 * new-version notice; tryAutoLogin instead rebuilds both from saved files. SrCli calls back into
 * handleCliEvent on connection events, sending the login frame once connected, and into
 * handleRequest for every decoded server frame, which updates shared Global state before
 * broadcasting the frame to clients as MSG_SRV_REPLY.
 */
package ttt.htong.store.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import sn.srv.snData;
import sn.srv.snLogin;
import sn.srv.snType;
import sn.srv.srData;
import sn.srv.srLogin;
import sn.srv.srOfficeState;

import ttt.htong.store.Global;
import ttt.htong.store.SrSrvInfo;
import ttt.htong.store.cliEvent;

public class ServiceHandler extends Handler{
	public static final int MSG_REGISTER_CLIENT   = 100;
	public static final int MSG_UNREGISTER_CLIENT = 101;
	public static final int MSG_SET_VALUE         = 102;
	public static final int MSG_CONNECT           = 200;
	public static final int MSG_CONNECT_FAIL      = 200;
	
	public static final int MSG_LOGIN_STAT        = 201;
	public static final int MSG_NOTLOGIN_STAT     = 202;

	public static final int MSG_NEW_VER           = 302;

	public static final int MSG_BAD_SRV           = 304;


	public static final int MSG_PREF_CHANGE       = 400;

	public static final int MSG_SRV_REPLY = 300;
	public static final int MSG_SRV_REQ   = 301;

	public static final int MSG_SRV_MSG   = 303;

	public static final String PATH_GSSRV = "gssrvinfo";
	public static final String PATH_LOGIN = "crlogin";


	public ServiceHandler(SrCli cli,Context ctx,NotiManager NM){
		mCli=cli;
		mCtx=ctx;
		mNM=NM;
	}

	/**
	 * Registered client messengers; each broadcast drops any whose send throws RemoteException.
	 */
	ArrayList<Messenger> mMsgClients = new ArrayList<Messenger>();
	SrSrvInfo mSrvInfo=null;
	SrCli mCli=null;
	
	dsLogin mLoginInfo=null;
	Context mCtx=null;
	private boolean mIsLogin = false;
	private boolean mAutoLogin = false;
	private NotiManager mNM = null;
	
	@Override
	public synchronized void handleMessage(Message msg) {
		switch (msg.what) {
		// A new client is told the current login state at once instead of waiting for the next
		// login result.
		case MSG_REGISTER_CLIENT:
			mMsgClients.add(msg.replyTo);
			int nlm = mIsLogin ? MSG_LOGIN_STAT : MSG_NOTLOGIN_STAT;
			final Message msgLogin = Message.obtain(null, nlm, 0, 0, null);
			try {
				msg.replyTo.send(msgLogin);
			} catch (Exception e) {
				Log.e("ServiceHandler","handleMessage",e);
			}
			break;
		case MSG_UNREGISTER_CLIENT:
			mMsgClients.remove(msg.replyTo);
			break;
		case MSG_SET_VALUE:
			int mValue = msg.arg1;

			// Walking backwards keeps remove(i) from shifting entries not yet visited.
			for (int i = mMsgClients.size() - 1; i >= 0; i--) {
				try {
					mMsgClients.get(i).send(Message.obtain(null, MSG_SET_VALUE, mValue, 0));
				} catch (RemoteException e) {
					mMsgClients.remove(i);
				}
			}
			break;
		case MSG_PREF_CHANGE:
			break;			
		case MSG_CONNECT:
			// A manual login clears auto mode so that a failed connection is reported to clients.
			mAutoLogin = false;
			mLoginInfo=(dsLogin)msg.obj;
			tryLogin(mLoginInfo);
			break;

		case MSG_SRV_REQ:
			// The snData text is framed and queued for sending by SrCli.writeUTF.
			snData data = (snData)msg.obj;
			mCli.writeUTF(data.toString());
			break;
		default:
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Requires mLoginInfo to be set; tryLogin calls this only after its null check.
	 */
	public void saveLoginInfo(){
		String loginPath = mCtx.getFilesDir() + "/" + PATH_LOGIN;
		Global.Util.saveFileText(loginPath, mLoginInfo.toString(), false);		
	}

	public void tryAutoLogin(){
		Log.d("ncallr","try auto-login");
		mAutoLogin = true;
		String IdPath = mCtx.getFilesDir() + "/htid";
		String PwPath = mCtx.getFilesDir() + "/htpw";
		String DevicePath = mCtx.getFilesDir() + "/htdevice";
		mLoginInfo=new dsLogin();
		// Saved login and server info come from the files written by saveLoginInfo and by a
		// successful tryLogin.
		mLoginInfo.fromString(Global.Util.readFileText(mCtx.getFilesDir() + "/" + PATH_LOGIN, false));
		Global.Login.Id = mLoginInfo.mId;
		mSrvInfo=new SrSrvInfo();
		mSrvInfo.fromString(Global.Util.readFileText(mCtx.getFilesDir() + "/" + PATH_GSSRV, false));

		// Connecting runs off this thread; setAutoMode marks the login as active so that, if the
		// first connect fails, reConnect keeps retrying instead of returning at its guard.
		Thread th=new Thread(new Runnable() {
			public void run() {
				mCli.setAutoMode();
				if ( !mCli.connect(mSrvInfo) ){ // auto login.
					mCli.reConnect();
				}
			}
		});
		th.start();
	}

	public void tryLogin(dsLogin loginInf){
		Log.d("ncallr","try login");
		mLoginInfo=loginInf;

		if ( mLoginInfo != null ){
			saveLoginInfo();
			final String url = Global.Client.SrvInfoUrl + "?id=" + Global.Util.urlEncode(mLoginInfo.mId) + "&type=S";
			Thread th=new Thread(new Runnable() {
				public void run() {
					mSrvInfo = mCli.getSrv2(url);
					// Connects only for a successful reply that needs no newer version, saving the
					// info first for later auto-login.
					if (mSrvInfo != null && mSrvInfo.mSuc && !mSrvInfo.newVer(mCtx) ){
						Global.Util.saveFileText(mCtx.getFilesDir() + "/" + PATH_GSSRV, mSrvInfo.toString(), false);
						mCli.connect(mSrvInfo);
					}else if ( mSrvInfo == null || mSrvInfo.mAddr == null ){
						Message msgB = Message.obtain(null, MSG_BAD_SRV, 0, 0, null);
						send(msgB);
					}else{
						if ( mSrvInfo.mMsg != null ){
							Message msgNV = Message.obtain(null, MSG_SRV_MSG, 0, 0, mSrvInfo);
							send(msgNV);
						}else if ( mSrvInfo.newVer(mCtx) ){
							Message msgNew = Message.obtain(null, MSG_NEW_VER, 0, 0, mSrvInfo);
							send(msgNew);
						}
					}
				}
			});
			th.start();
		}
	}

	/**
	 * Wraps data in a fresh MSG_SRV_REPLY per client; returns true when at least one client
	 * received it.
	 */
	public synchronized boolean send(srData data){
		int sended=0;
		for (int i = mMsgClients.size() - 1; i >= 0; i--) {
			try {
				Message msg = Message.obtain(null, MSG_SRV_REPLY , data);
				mMsgClients.get(i).send(msg);
				sended++;
			} catch (RemoteException e) {
				mMsgClients.remove(i);
			}
		}
		return sended>0;
	}

	public synchronized boolean send(Message msg){
		int sended=0;
		for (int i = mMsgClients.size() - 1; i >= 0; i--) {
			try {					
				mMsgClients.get(i).send(msg);
				sended++;
			} catch (RemoteException e) {
				mMsgClients.remove(i);
			}
		}
		return sended>0;
	}

	public void handleCliEvent(cliEvent type){
		switch(type){
		case CONNECTED:
		case RECONNECTED:
			// Credentials are the first frame on each new connection; mLoginInfo must already be
			// set by tryLogin or tryAutoLogin.
			snLogin login=new snLogin(mLoginInfo.mId,mLoginInfo.mPw,mLoginInfo.mDevice);
			mCli.writeUTF(login.toString());
			break;
		case CONNFAILED:
			// Clients hear of the failure only before a login has succeeded and outside
			// auto-login.
			if ( !mIsLogin && !mIsLogin && !mAutoLogin ){
				Message msg = Message.obtain(null, MSG_CONNECT_FAIL, 0, 0, null);
				send(msg);
			}
			
			final Thread th=new Thread(new Runnable() {
				public synchronized void run() {
					
				}
			});
			th.start();
			
			break;
		default:
			break;
		}
	}

	public void handleRequest(srData data){
		switch(data.dataType){
		case snType.LOGIN: // login result
			srLogin loginRes=(srLogin)data;
			Global.Login.IsLogin=mIsLogin=loginRes.Result;
			Log.i("ServiceHandler.handleRequest",mIsLogin?"Login succeed":"Login fail");
			if ( mIsLogin ) {
				if ( loginRes.Time != null && loginRes.Time.length() > 0 ){
					// TimeDiff is local minus server time in whole seconds: a parsed server time
					// of 12:00:02.000 against a local 12:00:05.000 on the same day gives 3; an
					// unparseable time makes srvMS equal nowMS and so gives 0.
					long nowMS=Calendar.getInstance().getTime().getTime();
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					long srvMS;
					try {
						srvMS=dateFormat.parse(loginRes.Time).getTime();
					}catch(Exception e){				
						srvMS=nowMS;
					}
					Global.Login.TimeDiff = (int)((nowMS-srvMS)/1000); 
					Global.Login.Name = loginRes.Name;
					Global.Login.OfcName = loginRes.OfficeName;
				}else{
					Global.Login.TimeDiff=0;
				}
			}
			// PrePay is copied whether or not the login succeeded.
			Global.StCfg.PrePay=loginRes.PrePay;

			send(data);
			break;
		case snType.OFFICESTATE: // office state
			srOfficeState ofcStat=(srOfficeState)data;
			Global.StCfg.mOfcDelay=ofcStat.mOfcDelay;
			Global.StCfg.mOfcState=ofcStat.mState;
			send(data);
			break;
		case snType.CFG: // store configuration
			Global.StCfg.parseCfg(data);
			send(data);
			break;
		// Other frame types go to clients unchanged.
		default:
			send(data);
		}
	}
	
}
