/*
 * Dialog-based login on the same layout, shown full screen with Theme_Black. tryLogin copies the
 * raw field text into Global.Login and calls Global.Client.init, and the OK button stays disabled
 * until enableLogin or a LOGIN reply in handleRequest turns it back on. doHandle posts replies
 * through Main.INST, so Main.INST must be set. A successful login dismisses the dialog and a
 * failed one shows a message box. Back and Cancel both end the whole process with System.exit.
 */
package ttt.htong.store;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import nn.ncallui.MessageBox;

import sn.srv.snType;
import sn.srv.srData;
import sn.srv.srLogin;

import ttt.bedalo.store.Main;
import ttt.bedalo.store.R;

public class LoginDlg extends Dialog {
	/**
	 * Set in the constructor, and it stays set after the dialog is dismissed.
	 */
	public static LoginDlg INST = null;
	private Context mCtx = null;
	public LoginDlg(Context context) {
		super(context, android.R.style.Theme_Black);
		INST = this;
		mCtx = context;
		setContentView(R.layout.login);

	    initFocus();
		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// System.exit does not return, so the super call below runs only for other keys.
			System.exit(0);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void initFocus() {
		EditText editId = (EditText)findViewById(R.id.edit_id);
		EditText editPw = (EditText)findViewById(R.id.edit_pw);
		editPw.setNextFocusDownId(R.id.login_btn_ok);
		editPw.setImeOptions(EditorInfo.IME_ACTION_DONE);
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

	private void tryLogin() {
		Button btnOk = (Button)findViewById(R.id.login_btn_ok);
		EditText editId = (EditText)findViewById(R.id.edit_id);
		EditText editPw = (EditText)findViewById(R.id.edit_pw);
		
		btnOk.setEnabled(false);
		// The text is stored untrimmed, and no connect message is sent from here.
		Global.Login.Id = editId.getText().toString();
		Global.Login.Pw = editPw.getText().toString();
		Global.Client.init();
	}
	
	public void enableLogin() {
		Button btnOk = (Button)findViewById(R.id.login_btn_ok);
		btnOk.setEnabled(true);
	}
	
	private void init() {
		Button btnOk = (Button)findViewById(R.id.login_btn_ok);
		Button btnCancel = (Button)findViewById(R.id.login_btn_cancel);
		EditText editId = (EditText)findViewById(R.id.edit_id);
		EditText editPw = (EditText)findViewById(R.id.edit_pw);
	
		// Read from Main.INST's default shared preferences, where save-login defaults to off.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Main.INST);
		Global.Pref.SaveLogin = pref.getBoolean("pf_savelogin", false);
		
		if (Global.Pref.SaveLogin) {
			editId.setText(Global.Util.readFileText(mCtx.getFilesDir() + Global.Login.IdFile, true));
			editPw.setText(Global.Util.readFileText(mCtx.getFilesDir() + Global.Login.PwFile, true));
		}
		
		if (null != btnOk) {
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tryLogin();
				}
			});
		}
		
		if (null != btnCancel) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.exit(0);
				}
			});
		}		
		
	}

	public void doHandle(final srData data) {
		// Main.INST must be non-null because it supplies the UI thread.
		Main.INST.runOnUiThread(new Runnable() {
			@Override
			public synchronized void run() {
				handleRequest(data);
			}
		});
	}
	
	public void handleRequest(srData data) {
		switch (data.dataType) {
			case snType.LOGIN:
				Button btnOk = (Button)findViewById(R.id.login_btn_ok);
				btnOk.setEnabled(true);
				srLogin lgRes = (srLogin)data;
					Global.Login.IsLogin = lgRes.Result;
					// Success only closes the dialog and sets no result code.
					if (Global.Login.IsLogin) {
						Global.Login.IsLogin = true;
						dismiss();
					} else {
						// The failure message box is shown on Main.INST, not on this dialog.
						MessageBox.show(Main.INST, null, "로그인 실패하였습니다.", "확인", null);
						((Button)findViewById(R.id.login_btn_ok)).setEnabled(true);
					}
				break;
				
			default :
				break;
		}
	}
}
