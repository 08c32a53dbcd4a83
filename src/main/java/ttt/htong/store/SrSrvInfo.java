/*
 * Holds server connection and update details that toString and fromString write to and read from
 * XML with the Simple XML Persister. newVer compares the stored version string with the installed
 * version name. getPort adds an offset below mListenCount to mPort, taken from a sequence file or
 * picked at random. The dialog methods offer mNewPkgUrl for download and can end the process.
 */
package ttt.htong.store;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Random;

import nn.util.adIoUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Element names come from the field names, since no name attributes are given.
 */
@Root
public class SrSrvInfo {
	@Element(required=false)
	public String mAddr;
	/**
	 * mPort and mSuc lack required=false, so reading XML without them fails, and fromString then
	 * logs and keeps the old values.
	 */
	@Element
	public int mPort;
	@Element(required=false)
	public String mVer;
	@Element(required=false)
	public String mNewPkgUrl;
	@Element
	public boolean mSuc;
	@Element(required=false)
	public String mMsg;
	@Element(required=false)
	public String mMarketUrl;
	@Element(required=false)
	public int mVerCode;
	/**
	 * Number of consecutive ports starting at mPort; zero or less makes the random pick return
	 * mPort itself.
	 */
	@Element(required=false)
	public int mListenCount;
	
	public SrSrvInfo(){}
	public SrSrvInfo(String addr, int port, String ver, String newPkgUrl, boolean suc, String msg, String market, int verCode, int listenCount){
		mAddr = addr;
		mPort = port;
		mVer = ver;
		mNewPkgUrl = newPkgUrl;
		mSuc = suc;
		mMsg = msg;
		mMarketUrl = market;
		mVerCode = verCode;
		mListenCount = listenCount;
	}
	
	/**
	 * Any difference in the version name counts as new, including a null mVer. An exception logs
	 * and returns false, and test id or test mode always yields false.
	 */
	public boolean newVer(Context c){
		boolean ret = false;
		try{
			if (Global.isTestId() || Global.TestMode)
				return false;
			PackageInfo pkgInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			if (!pkgInfo.versionName.equals(mVer)){
				ret = true;
			}
		}catch(Exception e){
			Log.e("cliGsSrv.newVer", e.toString());			
		}
		return ret;
	}
	
	/**
	 * The integer from adIoUtil.readNIncFile picks the offset as idx % mListenCount; for example,
	 * mPort 9000, mListenCount 3 and idx 7 give 9001. A null path or any exception, such as
	 * division by zero when mListenCount is 0, falls back to the random pick.
	 */
	public int getPort(String seqPath){
		int retPort = 0;
		if (seqPath == null){
			retPort = getPort();			
		}else{
			try {
				int idx = adIoUtil.readNIncFile(seqPath);
				retPort = mPort + idx % mListenCount;
				Log.i("BrCli", "seq-path:" + seqPath + ", port:" + retPort);
			} catch(Exception e) {
				retPort = getPort();
			}
		}
		return retPort;
	}
	
	private int getPort(){
		int retPort = mPort;
		if (mListenCount > 0){
			Calendar c = Calendar.getInstance();
			// Seeded with the current time in milliseconds; nextInt yields 0 to mListenCount - 1,
			// so 9000 with 3 gives 9000, 9001 or 9002.
			Random r = new Random(c.getTime().getTime());
			retPort =  mPort + r.nextInt(mListenCount);
		}
		return retPort;
	}
	
	/**
	 * The back key cannot close the dialog. A non-null msg shows a fixed Korean text rather than
	 * msg. The neutral button copies mNewPkgUrl to the clipboard.
	 */
	public void openDownMsg(final Context c, String title, String msg, final boolean exit){
		AlertDialog.Builder bld = new AlertDialog.Builder(c);
		bld.setCancelable(false);
		if (title != null)
			bld.setTitle(title);
		if (msg != null)
			bld.setMessage("새 버전이 있습니다.");
		
		bld.setPositiveButton("다운 받기", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dlg, int id) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mNewPkgUrl));
			    	c.startActivity(i);
			    	if (exit)
			    		System.exit(0);
				}catch(Exception e){
					Log.e("GsSRvInfo", "", e);
				}
				// Reached even when starting the viewer fails, because the exception is only logged.
				dlg.dismiss();	
			}
		}).setNeutralButton("다운로드주소 복사", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					ClipboardManager cb = (ClipboardManager)c.getSystemService(Context.CLIPBOARD_SERVICE);
					cb.setText(mNewPkgUrl);
				}catch(Exception e){
					Log.e("GsSRvInfo", "", e);
				}
				
			}
		}).setNegativeButton("닫기", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dlg, int id) {
		    	if (exit)
		    		System.exit(0);
				dlg.cancel();
			}
		});
		Dialog d = bld.create();
		d.show();
	}

	/**
	 * Same dialog as openDownMsg but without the copy button; before System.exit it asks
	 * ActivityManager to end the package's background processes.
	 */
	public void openDownMsg2(final Context c, String title, String msg, final boolean exit){
		AlertDialog.Builder bld = new AlertDialog.Builder(c);
		bld.setCancelable(false);
		if (title != null)
			bld.setTitle(title);
		if (msg != null)
			bld.setMessage("새 버전이 있습니다.");
		
		bld.setPositiveButton("다운 받기", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dlg, int id) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mNewPkgUrl));
			    	c.startActivity(i);
			    	if (exit){						
						ActivityManager mng = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
						mng.restartPackage(c.getPackageName());
						System.exit(0);
			    	}
				}catch(Exception e){
					Log.e("GsSRvInfo", "", e);
				}
				dlg.dismiss();	
			}
		}).setNegativeButton("닫기", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dlg, int id) {
				if (exit){
					ActivityManager mng = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
					mng.killBackgroundProcesses(c.getPackageName());
					System.exit(0);
				}
				dlg.cancel();
			}
		});		
		Dialog d = bld.create();
		d.show();
	}
	
	@Override
	public String toString(){
		// Returns null when serialization fails.
		String xmlData = null;
		try{
			StringWriter sw = new StringWriter();
			Serializer serializer = new Persister();
			serializer.write(this, sw);
			xmlData = sw.toString();
		}catch(Exception e){
			Log.e("GsSrvInfo.toString", "Fail parse.", e);
		}
		return xmlData;
	}

	/**
	 * Parses into a temporary object and copies all nine fields, so a failed parse or a null txt
	 * only logs and leaves this object unchanged.
	 */
	public void fromString(String txt){
		try{
			StringReader reader = new StringReader(txt);
			Serializer dsr = new Persister();
			SrSrvInfo o = dsr.read(SrSrvInfo.class, reader);
			mAddr = o.mAddr;
			mPort = o.mPort;
			mVer = o.mVer;
			mNewPkgUrl = o.mNewPkgUrl;
			mSuc = o.mSuc;
			mMsg = o.mMsg;			
			mVerCode = o.mVerCode;
			mMarketUrl = o.mMarketUrl;
			mListenCount = o.mListenCount;
			reader.close();
		}catch(Exception e){
			Log.e("dsLogin", "fromString", e);
		}		
	}
	

}
