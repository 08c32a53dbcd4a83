/*
 * Login screen that takes an ID and password, passes them to a background service, and finishes
 * with a result code once the service replies. tryLogin stores the trimmed credentials in
 * Global.Login, can persist them, and sends a MSG_CONNECT message carrying a dsLogin. The OK
 * button stays disabled until handleRequest, handleMsg or enableLogin turns it back on. doHandle
 * and handleMsg are public entry points for service replies, and INST holds the live instance
 * between onCreate and onDestroy. Callers get LA_RCODE_SUC after a successful login and
 * LA_RCODE_EXIT when the user backs out, cancels, or leaves to install an update.
 */
package ttt.htong.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import nn.util.prefUtil;

import sn.srv.snType;
import sn.srv.srData;
import sn.srv.srLogin;

import ttt.bedalo.store.R;
import ttt.htong.data.config;
import ttt.htong.store.service.ServiceHandler;
import ttt.htong.store.service.dsLogin;
import ttt.htong.webactivity.UpdateViewActivity;

public class LoginActivity extends Activity {
	/**
	 * Result codes for the caller: EXIT when the user backs out, cancels or leaves for an update;
	 * SUC only after the server reports a successful login.
	 */
	public static final int LA_RCODE_EXIT = 200;
	public static final int LA_RCODE_SUC = 201;
	/**
	 * Refers to the live instance from onCreate until onDestroy, and is null otherwise.
	 */
	public static LoginActivity INST = null;
	
	/**
	 * Package URL from the latest MSG_NEW_VER message, used by the web download button.
	 */
	private String mNewVerDowUrl = null;
	private EditText mEditId = null;
	private EditText mEditPw = null;
	private TextView mTxtTitle = null;
	private Button mBtnUpdate = null;
	private config mGlobalConfig = null;
	private CheckBox mChkSave = null;
	/**
	 * Counts checks of the save-login box; see the listener in init.
	 */
	private int mTestTry = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INST = this;
		setContentView(R.layout.login);

	    // getView must run first because initFocus dereferences mEditPw, and init must run before
	    // tryLogin because tryLogin reads mChkSave.
	    getView();
	    initFocus();
		init();
		// When both preset credentials exist, they replace any saved ones that init just loaded,
		// and a login starts with no user input; if either is null the user logs in by hand.
		if (Global.Login.LoginParam.Id != null &&
			Global.Login.LoginParam.Pw != null) {
			mEditId.setText(Global.Login.LoginParam.Id);
			mEditPw.setText(Global.Login.LoginParam.Pw);
			tryLogin();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRes = false;
		
		// Back closes the screen with LA_RCODE_EXIT and consumes the key, so the default back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(LA_RCODE_EXIT);
			finish();
			bRes = true;
		}
		else
			bRes = super.onKeyDown(keyCode, event);
		
		return bRes;
	}

	private void getView() {
		// A missing view throws here and is only logged, which leaves the later fields null.
		try {
			mEditId = (EditText)findViewById(R.id.edit_id);
			mEditPw = (EditText)findViewById(R.id.edit_pw);
			mTxtTitle = (TextView)findViewById(R.id.login_txt_title);
			mBtnUpdate = (Button)findViewById(R.id.login_btn_update);
			mBtnUpdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String id = mEditId.getText().toString();
					if (id != null) id = id.trim();
					// The update notes need an ID, so blank or whitespace-only input shows a toast
					// and stops; otherwise the trimmed ID goes to UpdateViewActivity as the "ID"
					// extra.
					if (id == null || id.length() == 0) {
						Toast.makeText(LoginActivity.this, "아이디를 입력한 후에 업데이트내용을 보실 수 있습니다.", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(LoginActivity.this, UpdateViewActivity.class);
					intent.putExtra("ID", id);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			Log.e("LoginActivity", "", e);
		}
	}	

	private void initFocus() {
		mEditPw.setNextFocusDownId(R.id.login_btn_ok);
		mEditPw.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard submits the login, and returning false leaves the editor's
				// default Done handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					tryLogin();
				}
				return false;
			}
		});
	}
	
	private void tryLogin() {
		Button btnOk = (Button)findViewById(R.id.login_btn_ok);

		// Disabled until a reply arrives, so repeated taps cannot send a second connect while one
		// is pending.
		btnOk.setEnabled(false);

		// The checkbox state is saved on every attempt and before the credentials, so the check
		// below uses the current choice.
		Global.Pref.SaveLogin = mChkSave.isChecked();
		prefUtil.save(this, "pf_savelogin", Global.Pref.SaveLogin);
		
		String id = mEditId.getText().toString();
		String pw = mEditPw.getText().toString();
		// Surrounding spaces are removed, so " user1 " is sent as "user1".
		Global.Login.Id = (id != null) ? id.trim() : null;
		Global.Login.Pw = (pw != null) ? pw.trim() : null;
		if (Global.Pref.SaveLogin)
			Global.Util.saveLogin(this);
		Global.Client.init();
		
		dsLogin dsLogin = new dsLogin(Global.Login.Id, Global.Login.Pw, 
				Global.getDeviceId(this));
		// The service receives the credentials and the device ID as the message object, and both
		// int arguments are 0.
		Message msg = Message.obtain(null, ServiceHandler.MSG_CONNECT, 0, 0, dsLogin);
		Global.Service.sendToService(msg);
	}

	private void init() {
		// The display name and window header come from the bundled config.xml asset.
		mGlobalConfig = config.fromAsset(this, "config.xml");
		Button btnOk = (Button)findViewById(R.id.login_btn_ok);
		Button btnCancel = (Button)findViewById(R.id.login_btn_cancel);
		EditText editId = (EditText)findViewById(R.id.edit_id);
		EditText editPw = (EditText)findViewById(R.id.edit_pw);
		mChkSave = (CheckBox)findViewById(R.id.login_chk_save);
		
		if (mTxtTitle != null)
			mTxtTitle.setText(mGlobalConfig.Name);

		setTitle(mGlobalConfig.HeaderName);
		
		// With no stored preference, saving the login defaults to on.
		Global.Pref.SaveLogin = prefUtil.getBoolean(this, "pf_savelogin", true);
		
		// The box is set before its listener is attached, so restoring the saved state does not
		// count toward test mode.
		mChkSave.setChecked(Global.Pref.SaveLogin);
		mChkSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// checking the box repeatedly switches on test mode
					if (mTestTry++ > 5) {
						Global.TestMode = true;
						Toast.makeText(LoginActivity.this, "Test mode on ...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		if (Global.Pref.SaveLogin) {
			// Saved credentials are read from files under the app's files directory.
			editId.setText(Global.Util.readFileText(getFilesDir() + Global.Login.IdFile, true));
			editPw.setText(Global.Util.readFileText(getFilesDir() + Global.Login.PwFile, true));
		}
		
		if (btnOk != null) {
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tryLogin();
				}
			});
		}
		
		if (btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(LA_RCODE_EXIT);
					finish();
				}
			});
		}

		// This listener replaces the one set in initFocus on the same field, and both submit on
		// Done.
		editPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					tryLogin();
				}
				return false;
			}
		});
	}

	/**
	 * Can be called from any thread; the data is handled on the UI thread.
	 */
	public void doHandle(final srData data) {
		runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {
				handleRequest(data);
			}
		});
	}
	
	/**
	 * Only LOGIN replies are acted on and other types are ignored. On success the activity
	 * finishes with LA_RCODE_SUC; on failure a dialog appears and the user can try again.
	 */
	public void handleRequest(srData data) {
		switch (data.dataType) {
			case snType.LOGIN:
				Button btnOk = (Button)findViewById(R.id.login_btn_ok);
				btnOk.setEnabled(true);
				srLogin lgRes = (srLogin)data;
				Global.Login.IsLogin = lgRes.Result;
					if (Global.Login.IsLogin) {
						setResult(LoginActivity.LA_RCODE_SUC);
						finish();
					}
					else {	// login failed ...
						showMsg(getResources().getString(R.string.app_name)
								+ " 로그인", "로그인 실패했습니다.");
						btnOk.setEnabled(true);
					}
				break;
				
			default :
				break;
		}
	}

	public void handleMsg(Message msg) {

		// Every message re-enables the OK button first, even types the switch ignores, so a failed
		// connect does not leave login blocked.
		enableLogin();
		switch (msg.what) {
			case ServiceHandler.MSG_CONNECT_FAIL:
				showMsg(getResources().getString(R.string.app_name), "서버에 접속할 수 없습니다. 인터넷 접속 상태를 확인해 주세요.");
				break;
		
			case ServiceHandler.MSG_NEW_VER:
				SrSrvInfo gsSrv = (SrSrvInfo)msg.obj;
				mNewVerDowUrl = gsSrv.mNewPkgUrl;
				// The server info also carries the store URL used by the first button.
				showDownloadMsg("업데이트 설치", mNewVerDowUrl, gsSrv);
				break;
				
			case ServiceHandler.MSG_SRV_MSG: {
				gsSrv = (SrSrvInfo)msg.obj;
				showMsg(getResources().getString(R.string.app_name), gsSrv.mMsg);
				break;
			}
			// Shows a fixed cannot-connect notice without using the server info.
			case ServiceHandler.MSG_BAD_SRV: {
				SrSrvInfo srv = (SrSrvInfo)msg.obj;
				showMsg(getResources().getString(R.string.app_name), "서버에 접속할 수 없습니다.");
				break;
			}
			
			default:
				break;
		}
	}
	
	public void enableLogin() {
		Button btnOk = (Button)findViewById(R.id.login_btn_ok);
		btnOk.setEnabled(true);
	}
	
	/**
	 * Update dialog built from the dialog's own three buttons: store and cancel finish the
	 * activity, and web download only opens the URL.
	 */
	private void showDownloadMsgxx(String title, final String downUrl, final SrSrvInfo srvInfo) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setCancelable(true);
		if (title != null)
			bld.setTitle(title);
		
		String msg = "새 버전을 설치하실 수 있습니다. " +
					 "설치방법을 선택해 주세요. " +
					 "웹다운로드는 다운로드된 파일을 터치하면 설치가 진행됩니다.";
		bld.setMessage(msg);
		bld.setIcon(Global.AppIcon);

		bld.setPositiveButton("플레이스토어", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int id) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(srvInfo.mMarketUrl));
				startActivity(it);
				setResult(LA_RCODE_EXIT);
				dlg.dismiss();
				finish();
			}
		});

		bld.setNeutralButton("웹다운로드", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
					startActivity(intent);
					setResult(LA_RCODE_EXIT);
				} catch (Exception e) {
					Log.e("LoginActivity", "", e);
				}
			}
		});

		bld.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int id) {
				setResult(LA_RCODE_EXIT);
				dlg.cancel();
				finish();
			}
		});

		Dialog dlg = bld.create();
		dlg.show();
	}
	
	/**
	 * Update dialog with two stacked buttons in a custom view. Both set LA_RCODE_EXIT but leave
	 * the dialog and the activity open, and only Close finishes. Because the dialog is cancelable,
	 * back dismisses it and keeps the login screen.
	 */
	private void showDownloadMsg(String title, final String downUrl, final SrSrvInfo srvInfo) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setCancelable(true);
		if (title != null)
			bld.setTitle(title);
		
		String msg = "새 버전을 설치하실 수 있습니다. " +
					 "설치방법을 선택해 주세요. " +
					 "웹다운로드는 다운로드된 파일을 터치하면 설치가 진행됩니다.";
		bld.setMessage(msg);
		bld.setIcon(Global.AppIcon);

		Button btnPlayStore = new Button(this);
		btnPlayStore.setText("플레이스토어(기본)");
		Button btnWeb = new Button(this);
		btnWeb.setText("웹다운로드");
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		ll.addView(btnPlayStore);
		ll.addView(btnWeb);
		bld.setView(ll);

		btnPlayStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A launch failure, such as no app that can handle the URL, is logged instead of
				// crashing.
				try {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setData(Uri.parse(srvInfo.mMarketUrl));
					startActivity(it);
					setResult(LA_RCODE_EXIT);
				}
				catch (Exception e) {
					Log.e("", "", e);
				}
			}
		});
		 
		btnWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
					startActivity(intent);
					setResult(LA_RCODE_EXIT);
				} catch (Exception e) {
					Log.e("GsSRvInfo", "", e);
				}
			}
		});

		bld.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int id) {
				setResult(LA_RCODE_EXIT);
				dlg.cancel();
				finish();
			}
		});

		Dialog dlg = bld.create();
		dlg.show();
	}

	/**
	 * Notice dialog with one OK button; a null title or message is left unset.
	 */
	private void showMsg(String title, String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setCancelable(true);
		if (title != null)
			bld.setTitle(title);
		if (msg != null)
			bld.setMessage(msg);
		bld.setIcon(Global.AppIcon);
		
		bld.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int id) {
				dlg.dismiss();
			}
		});
		Dialog dlg = bld.create();
		dlg.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so INST no longer points at a destroyed activity.
		INST = null;
	}
}
