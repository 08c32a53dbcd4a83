/*
 * TCP client for the store server built on a java.nio selector. connect closes any previous
 * connection, opens a channel to the address and port from SrSrvInfo, reports the outcome to
 * ServiceHandler through handleCliEvent and starts a network thread that waits on the selector and
 * reads. Incoming bytes gather in cliBuff, and each complete string is decoded to srData and
 * passed to ServiceHandler.handleRequest. writeUTF sends length-prefixed UTF-8 frames through a
 * single writer thread, and a remote close or read error starts a retry loop; setSH must be called
 * before connect because every event goes to the handler.
 */
package ttt.htong.store.service;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nn.ncallui.WebUtil;
import nn.util.cliBuff;
import nn.util.xmlParser;
import nn.web.srvInfStore;

import sn.srv.srData;

import ttt.htong.store.Global;
import ttt.htong.store.SrSrvInfo;
import ttt.htong.store.cliEvent;

public class SrCli {
	/**
	 * Bytes read per readable event; longer frames arrive over several reads and are joined in
	 * mBuff.
	 */
	public static int READBUF_SIZE=1024;
	private cliBuff mBuff;


	private Selector mSelector;
	private SocketChannel mSc;
	
	private int mReadTimeout = 1; // 1 sec
	private Object mLock=new Object();

	/**
	 * Zero lets the network loop and reConnect run; close sets it to 1 and connect resets it to 0.
	 */
	private AtomicInteger mStop = new AtomicInteger();

	/**
	 * Events reported after the next connect attempt; reConnect switches them to the RECONNECTED
	 * and RECONNFAILED variants.
	 */
	private cliEvent mCurSucEvent = cliEvent.CONNECTED;
	private cliEvent mCurFailEvent = cliEvent.CONNFAILED;
	private SrSrvInfo mSrvInfo = null;
	private ServiceHandler mSH=null;
	private Thread mRun = null; 
	// one writer thread, so frames reach the server in the order of the writeUTF calls
	private final ExecutorService mWriter = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public void setSH(ServiceHandler SH){ mSH=SH; }

	private String mSeqPath = null; 

	public SrCli(Context ctx){
		mCurSucEvent = cliEvent.CONNECTED;
		mCurFailEvent = cliEvent.CONNFAILED;
		checkSeqPath(ctx);
	}
	
	private Runnable mThreadMain=new Runnable() {			
		public void run() {
			Log.d("SrCli","Network thread start.");
			while(mStop.get()==0){
				try {
					if ( mSelector != null ){
						// The timeout bounds each wait to mReadTimeout seconds, so the loop
						// rechecks mStop about once a second even with no traffic.
						mSelector.select(mReadTimeout*1000);
						@SuppressWarnings("rawtypes")
						Iterator i = mSelector.selectedKeys().iterator();
						while (i.hasNext()) {
							SelectionKey k = (SelectionKey) i.next();
							// Selected keys must be removed by hand or the same key would be
							// handled again after the next select.
							i.remove();
							if (k.isReadable()) {
								SocketChannel cc = (SocketChannel) k.channel();
								read(cc);
							}
						}
					}
				}catch(Exception e){
					Log.e("SrCli","",e);
				}
			}
			Log.d("SrCli","Network thread shutdown.");
		}
	};

	public void close(){
		try {

			mStop.set(1);
			if ( mRun != null && mRun.isAlive() ){
				long waitStart=System.nanoTime();
				boolean stopped = false;
				// Elapsed nanoseconds are divided by 10^9 with integer division, so joining in 500
				// ms steps goes on until about 4 s have passed (3.9 s still counts as 3); a thread
				// still alive then is interrupted.
				do {
					if ( mRun.getState() == Thread.State.TERMINATED ) { stopped = true; break; }
					mRun.join(500);
				}while ( (System.nanoTime()-waitStart)/1000000000 <= 3  );
				if ( !stopped ){
					Log.d("SrCli","Network close wait-time-out. interrupt main thread.");
					mRun.interrupt();
				}
			}

			// Dropping the buffer discards any partial frame; initNetwork creates a new one.
			mBuff=null;

			if ( mSc != null ){
				try { if ( mSc.socket() != null ) mSc.socket().close(); } catch(Exception e){ Log.e("SrCli.close","",e); }
				try { mSc.close(); } catch(Exception e){ 
					Log.e("SrCli.close","",e); 
				}
			}
			if ( mSelector != null ){
				try { mSelector.close(); } catch (Exception selectorCloseError) { Log.e("SrCli.close","",selectorCloseError); }
			}

			mSc = null;
			mSelector = null;

			Log.d("SrCli","Client closed");
		}catch(Exception e){
			Log.e("SrCli.close","",e); 
		}
	}

	private void sendEvent(cliEvent Event){
		Log.i("SrCli.sendEvent","Connection event");
		mSH.handleCliEvent(Event);		
	}

	/**
	 * SocketChannel.open connects in blocking mode, and the channel must be switched to
	 * non-blocking before it can be registered with the selector. On any failure the partly opened
	 * channel and selector are closed and nulled, so isConnected and writeUTF see no channel.
	 */
	public boolean initNetwork(){
		try {
			mBuff=new cliBuff();
			mSelector = Selector.open();
			mSc = SocketChannel.open(new InetSocketAddress(mSrvInfo.mAddr,mSrvInfo.getPort(mSeqPath)));
			mSc.configureBlocking(false);
			mSc.socket().setSoTimeout(0);
			mSc.register(mSelector,SelectionKey.OP_READ);
			Log.d("SrCli","Network initialized.");
			return true;
		}catch(Exception e){
			Log.e("SrCli","initNetowrk",e);
			if ( mSc != null ){    
				if(mSc.socket() != null) { try{ mSc.socket().close(); } catch(Exception socketCloseError){ Log.e("SrCli","connect", socketCloseError); }}
				try { mSc.close(); } catch(Exception channelCloseError){ Log.e("SrCli","connect", channelCloseError); } 
				mSc = null;
			}			
			if ( mSelector != null ){
				try { mSelector.close(); } catch (Exception selectorCloseError) {
					Log.e("SrCli","Close selector",selectorCloseError); 
				}
				mSelector = null;
			}
			return false;
		}
	}	

	public boolean connect(SrSrvInfo gsSrv){
		mSrvInfo=gsSrv;
		// close stops the old network thread and releases its channel before a new one is opened.
		close();
		// close left mStop at 1; clearing it lets the new network thread loop.
		mStop.set(0);
		
		boolean ok = false;
		
		if ( initNetwork() ) {
			// The success event reaches the handler, which queues the login frame, before the
			// network thread is started.
			sendEvent(mCurSucEvent);
			if ( mRun == null || mRun.getState() != Thread.State.RUNNABLE ){
				mStop.set(0);
				mRun = new Thread(mThreadMain);
				mRun.start();
			}
			ok = true;
		}else
			sendEvent(mCurFailEvent);
		
		return ok;
	}

	/**
	 * Marking the global login active lets reConnect's guard pass during auto-login.
	 */
	public void setAutoMode(){
		mStop.set(0);
		Global.Login.IsLogin=true;
	}

	public void reConnect(){
		Thread th=new Thread(new Runnable() {
			public void run() {
				Log.d("SrCli","reConnect start.");
				if ( mStop.get() != 0 || !Global.Login.IsLogin ){ 
					Log.d("SrCli","SrCli is in stop state.");
					return;
				}
				mCurSucEvent = cliEvent.RECONNECTED;
				mCurFailEvent = cliEvent.RECONNFAILED;
				// Retries without limit: each pass closes, waits RetrySec seconds and connects,
				// until connect returns true.
				do {
					Log.d("SrCli","reConnect try");
					close();
					SystemClock.sleep(Global.Client.RetrySec*1000); 
				}while(!connect(mSrvInfo));
				Log.d("SrCli","SrCli reconnected.");
			}
		});
		th.start();
	}

	public boolean isConnected(){
		return ( mSc!=null && mSc.socket()!=null && mSc.socket().isConnected() );
	}

	private void closeChannel(SocketChannel cc){
		if ( cc == null ) return;
		try { 
			if ( cc.socket() != null ) cc.socket().close(); 
			cc.close();
			Log.d("SrCli","Socket channel is closed.");
		}catch(Exception e){
			Log.e("SrCli.closeChannel","",e); 
		}
	}	

	private void handleRequest(String msg){
		srData data = srData.desr(msg);
		if ( data != null ){
			@SuppressWarnings("unused")
			int dataType = data.dataType;
			mSH.handleRequest(data);
		}else{
			Log.e("SrCli.handleRequest","Parsed data is null");
		}
	}

	private void read(SocketChannel cc){
		try {
			ByteBuffer buf=ByteBuffer.allocateDirect(READBUF_SIZE);
			int size=cc.read(buf);
			// A read of zero or fewer bytes is treated as the remote side closing, and
			// reconnecting begins.
			if( size <= 0){// 리모트의 닫기 이벤트..
				Log.i("SrCli","Remote close detected.");
				closeChannel(cc);					
				Log.i("SrCli","Try to reconnect.");
				reConnect();
			}else if ( mBuff.recv(buf, size) ){
				do {
					String ds = mBuff.getStr();
					if ( ds == null ){
						Log.e("SrCli.read","null buff data.");
						return;
					}
					handleRequest(ds);
				}while( mBuff.parse() );
			}
		}catch(SocketException se){
			Log.e("SrCli.read socketexception","",se);
			closeChannel(cc);
			reConnect();
		}catch(Exception e){
			Log.e("SrCli.read","",e);
			closeChannel(cc);
			Log.d("SrCli","Network read exception. try reconnect.");
			reConnect();
		}
	}	

	/**
	 * Each frame is a 4-byte big-endian length followed by the UTF-8 bytes, e.g. "abc" becomes 00
	 * 00 00 03 61 62 63. The write loops because a non-blocking channel may take only part of the
	 * buffer; frames are dropped without error when the channel is missing or unconnected when the
	 * writer runs.
	 */
	public synchronized void writeUTF(final String d) {
		mWriter.execute(new Runnable() {
			public void run() {
				try {
					if ( mSc != null ){
						byte[] strBytes = d.getBytes("UTF-8");
						ByteBuffer b=ByteBuffer.allocateDirect(4+strBytes.length);
						b.putInt(strBytes.length);
						b.put(strBytes);
						((Buffer) b).flip();
						if ( mSc.socket() != null && mSc.socket().isConnected() ){
							while ( b.hasRemaining() ) mSc.write(b);
						}
					}
				}catch(ClosedChannelException ce){
					if ( Global.Login.Id != null )
						Log.e("SrCli.writeUTF","",ce);
				}catch(Exception e){
					Log.e("SrCli.writeUTF","",e);
				}
			}
		});
	}

	/**
	 * Reads the server info XML; suc is true only when the suc text equals "suc" ignoring case,
	 * and any failure returns null.
	 */
	public SrSrvInfo getSrv(String url){
		SrSrvInfo info;
		try {
			String text = WebUtil.get(url);
			
			xmlParser xpp = new xmlParser(text);
			String addr = xpp.getText("addr");
			int port = xpp.getInt("port");
			String ver = xpp.getText("ver");
			String newPkg = xpp.getText("newpkg");
			String msg = xpp.getText("msg");
			String sucTxt = xpp.getText("suc");
			boolean suc = "suc".equalsIgnoreCase(sucTxt);
			info = new SrSrvInfo(addr, port, ver,newPkg, suc, msg,null,0,0);
			info.mMarketUrl = xpp.getText("market");
			info.mVerCode = xpp.getInt("vercode");
		}catch(Exception e){
			Log.e("SrCli.getSrv",e.toString());
			info=null;
		}
		return info;
	}

	/**
	 * Used by tryLogin; returns null when the reply does not parse into srvInfStore or any error
	 * occurs.
	 */
	public SrSrvInfo getSrv2(String url){
		try {
			String text = WebUtil.get(url);
			
			srvInfStore inf = srvInfStore.from(text);
			if ( inf != null ){
				return new SrSrvInfo(inf.mSrvInf.mAddr, inf.mSrvInf.mPort, inf.mSrvInf.mVer,
						inf.mSrvInf.mNewPkg, inf.mSuc, inf.mMsg, inf.mSrvInf.mMarket, inf.mSrvInf.mVerCode, inf.mSrvInf.mListenCount);
			}
		}catch(Exception e){
			Log.e("SrCli.getSrv",e.toString());
		}
		return null;
	}

	/**
	 * Leaves mSeqPath null when there is no context or the files directory lookup throws, and
	 * getPort then receives null.
	 */
	private void checkSeqPath(Context ctx){
		if ( ctx != null ){
			try {
				mSeqPath = ctx.getFilesDir().getAbsolutePath() + "/socketseq";
			}catch(Exception e){}
		}
	}	
}
