/*
 * Shows a full-screen form for entering a new delivery order or editing an existing one, chosen by
 * which constructor built it. onCreate registers the dialog in the static INST and, in edit mode,
 * looks up the order first. It then calls init to wire views and listeners, and setView to copy
 * the existing order into the form. The OK button sends a new-order or edit request through
 * Global.Service. The service's reply comes back through doHandle, which dismisses the dialog on
 * success; dismiss and cancel clear INST again.
 */
package ttt.htong.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nn.com.addrInf;
import nn.com.ordInf;
import nn.ncallui.MessageBox;

import sn.srv.snEditReq;
import sn.srv.snNew;
import sn.srv.snType;
import sn.srv.srData;
import sn.srv.srEditReq;
import sn.srv.srNew;

import ttt.bedalo.store.Main;
import ttt.bedalo.store.R;
import ttt.htong.store.Global;
import ttt.htong.store.addrSelectDlg;

public class RegOrdDlg extends Dialog {

    /**
     * The one dialog currently open, set in onCreate and cleared in dismiss and cancel, so
     * doHandle drops replies when no form is showing.
     */
    private static RegOrdDlg INST = null;
	private CheckBox mChkCard;
	private CheckBox mChkCnt1, mChkCnt2, mChkCnt3, mChkHurry;
	private CheckBox mChkOnPay;
	private CheckBox mChkPack;
	private CheckBox mChkTime1, mChkTime2, mChkTime3, mChkTime4,
			mChkTime5, mChkTime6, mChkTime7, mChkTime8;
	
	private Context mCtx = null;
	private addrInf mAddr = null;
	private EditText mEdtPrice = null;
	/**
	 * Order sequence being edited; any value above 0 means edit mode. The address constructor
	 * leaves it 0, which means new-order mode.
	 */
	private int mCallEdit = 0;
	private ordInf mSelOrd = null;
	
	private CheckBox[] mTimeChks = null;
	
	private EditText mTxtTo = null;
	private EditText mTxtEtcTo = null;
	private EditText mTxtCmt = null;
	private EditText mTxtToTel = null;
	private Button mBtnOk = null;
	
	private TextView mTxtEdit1 = null;
	private TextView mTxtEdit2 = null;
	
	private Button mBtnReSelect = null;
	
	/**
	 * Address actually submitted: starts as the constructor's address and is replaced only by the
	 * address picker in edit mode.
	 */
	private addrInf mSelAddr = null;
	
	public RegOrdDlg(Context context, int ordSeq) {
		super(context, android.R.style.Theme_Black);
		mCtx = context;
		mAddr = null;
		mCallEdit = ordSeq;
	}

	public RegOrdDlg(Context context, addrInf addr) {
		super(context, android.R.style.Theme_Black);
		mCtx = context;
		mAddr = addr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinput);
        
        INST = this;

        // If the order is not found, a toast is shown and dismiss runs before init, which also
        // clears the INST just set.
        if(mCallEdit>0) {
        	mSelOrd = Global.Data.getOrd(mCallEdit);
        	if(mSelOrd==null) {
        		Toast.makeText(mCtx, "등록되지 않은 콜입니다.", Toast.LENGTH_SHORT).show();
        		this.dismiss();
        		return;
        	}
        }
		
		init();
		setView();
	}

	/**
	 * Returns the label of the first checked count box, tried in the order 1, 2, 3, or "" when
	 * none is checked; addSpace prefixes a single space so callers can join parts.
	 */
	private String getCnt(boolean addSpace) {
		return mChkCnt1.isChecked() ? (addSpace ? " " : "")
				+ mChkCnt1.getText().toString() : mChkCnt2.isChecked() ? (addSpace ? " "
				: "") + mChkCnt2.getText().toString() : mChkCnt3.isChecked() ? (addSpace ? " "
				: "") + mChkCnt3.getText().toString() : "";
	}

	/**
	 * Scans mTimeChks in order and returns the first checked label, so a checked hurry box wins
	 * over any time box.
	 */
	private String getTime(boolean addSpace) {
		for (CheckBox c : mTimeChks) {
			if (c.isChecked()) {
				return (addSpace ? " " : "") + c.getText().toString();
			}
		}
		return "";
	}

	private void init() {
		mSelAddr = mAddr;
		
		mTxtTo = (EditText) findViewById(R.id.txt_ord_to);
		mTxtEtcTo = (EditText) findViewById(R.id.txt_ord_etcto);
		mChkCnt1 = (CheckBox) findViewById(R.id.ord_cnt1);
		mChkCnt2 = (CheckBox) findViewById(R.id.ord_cnt2);
		mChkCnt3 = (CheckBox) findViewById(R.id.ord_cnt3);
		mBtnOk = (Button) findViewById(R.id.btn_ord_ok);
		mChkHurry = (CheckBox) findViewById(R.id.chk_ord_hurry);
		mChkCard = (CheckBox) findViewById(R.id.chk_ord_card);
		mChkPack = (CheckBox) findViewById(R.id.ord_pack);
		mChkOnPay = (CheckBox) findViewById(R.id.chk_ord_onpay);

		// Same views as the count fields, held as final locals because the anonymous listeners
		// below refer to them.
		final CheckBox chkCnt1 = (CheckBox) findViewById(R.id.ord_cnt1);
		final CheckBox chkCnt2 = (CheckBox) findViewById(R.id.ord_cnt2);
		final CheckBox chkCnt3 = (CheckBox) findViewById(R.id.ord_cnt3);
		mChkTime1 = (CheckBox) findViewById(R.id.ord_time1);
		mChkTime2 = (CheckBox) findViewById(R.id.ord_time2);
		mChkTime3 = (CheckBox) findViewById(R.id.ord_time3);
		mChkTime4 = (CheckBox) findViewById(R.id.ord_time4);
		mChkTime5 = (CheckBox) findViewById(R.id.ord_time5);
		mChkTime6 = (CheckBox) findViewById(R.id.ord_time6);
		mChkTime7 = (CheckBox) findViewById(R.id.ord_time7);
		mChkTime8 = (CheckBox) findViewById(R.id.ord_time8);
		// Hurry sits first so it both takes part in the one-of-many selection and takes priority
		// in getTime.
		mTimeChks = new CheckBox[] { mChkHurry, mChkTime1, mChkTime2,
				mChkTime3, mChkTime4, mChkTime5, mChkTime6, mChkTime7, mChkTime8 };

		mTxtCmt = (EditText) findViewById(R.id.txt_ord_cmt);
		mTxtToTel = (EditText) findViewById(R.id.txt_ord_totel);
		mEdtPrice = (EditText) findViewById(R.id.txt_ord_price);
		
		mTxtEdit1 = (TextView) findViewById(R.id.oid_txt_edit1);
		mTxtEdit2 = (TextView) findViewById(R.id.oid_txt_edit2);
		
		mBtnReSelect = (Button) findViewById(R.id.oid_btn_reselect);
		
		// In edit mode each field group is enabled only if its Global.StCfg.EditItem flag allows
		// it. The count boxes follow the Cooktime flag, on-pay shares the Card flag, and the
		// comment and phone fields share the Msg flag. Hurry is never disabled here.
		if(mCallEdit>0) {
			mTxtEdit1.setVisibility(View.VISIBLE);
			mTxtEdit2.setVisibility(View.VISIBLE);
			mBtnReSelect.setVisibility(View.VISIBLE);
			
			mTxtEtcTo.setEnabled(Global.StCfg.EditItem.To);
        	mBtnReSelect.setEnabled(Global.StCfg.EditItem.To);
        	
			mChkTime1.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime2.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime3.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime4.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime5.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime6.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime7.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkTime8.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkCnt1.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkCnt2.setEnabled(Global.StCfg.EditItem.Cooktime);
			mChkCnt3.setEnabled(Global.StCfg.EditItem.Cooktime);
			mEdtPrice.setEnabled(Global.StCfg.EditItem.Price);
			mChkOnPay.setEnabled(Global.StCfg.EditItem.Card);
        	mChkCard.setEnabled(Global.StCfg.EditItem.Card);
        	mChkPack.setEnabled(Global.StCfg.EditItem.Pack);
        	
        	
			mTxtCmt.setEnabled(Global.StCfg.EditItem.Msg);
			mTxtToTel.setEnabled(Global.StCfg.EditItem.Msg);
		} else {
			mTxtEdit1.setVisibility(View.GONE);
			mTxtEdit2.setVisibility(View.GONE);
			mBtnReSelect.setVisibility(View.GONE);
		}

		if (mAddr != null) {
			mTxtTo.setText(mAddr.title());
		}

		// Both the re-select button and the destination field open addrSelectDlg, and on its
		// dismissal the static RetData is read. A null result keeps the previous selection and
		// text.
		if(mCallEdit>0) {
			mBtnReSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addrSelectDlg dlg = new addrSelectDlg(mCtx);
					dlg.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(addrSelectDlg.RetData!=null) {
								mSelAddr = addrSelectDlg.RetData; 
								mTxtTo.setText(mSelAddr.title());
							}
						}
					});
					
					dlg.show();				
				}
			});				

			mTxtTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addrSelectDlg dlg = new addrSelectDlg(mCtx);
					dlg.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(addrSelectDlg.RetData!=null) {
								mSelAddr = addrSelectDlg.RetData; 
								mTxtTo.setText(mSelAddr.title());
							}
						}
					});
					dlg.show();
				}
			});				
		}
		
		// Checking one count box unchecks the other two; unchecking leaves all three clear, which
		// getCnt reports as "".
		chkCnt1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chkCnt2.setChecked(false);
					chkCnt3.setChecked(false);
				}
			}
		});

		chkCnt2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chkCnt1.setChecked(false);
					chkCnt3.setChecked(false);
				}
			}
		});

		chkCnt3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chkCnt1.setChecked(false);
					chkCnt2.setChecked(false);
				}
			}
		});

		// The same exclusive rule for hurry and the time boxes. Unchecking the others fires their
		// listeners with false, which does nothing, so the calls do not recurse.
		for (final CheckBox c : mTimeChks) {
			c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						for (CheckBox o : mTimeChks) {
							if (!o.equals(c)) {
								o.setChecked(false);
							}
						}
					}
				}
			});
		}
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Example: hurry off, count label "A" and time label "B" checked gives "" then "A"
				// then " B", so "A B". A checked hurry adds the prefix and also its own label
				// through getTime.
				String Cnt = mChkHurry.isChecked() ? "(즉)" : "";
				Cnt += getCnt(Cnt.length() > 0);
				Cnt += getTime(Cnt.length() > 0);
                
				// 0 is sent when no address was given.
				int addrSeq = mSelAddr!=null ? mSelAddr.mSeq : 0;
				String toTel = mTxtToTel.getText().toString();
				int price = mEdtPrice!=null ? Global.Util.toInt(mEdtPrice.getText().toString()) : 0; 
				boolean ppay = false;
				String msg = mTxtCmt.getText().toString();
				if(msg!=null) msg = msg.trim();
				String toSel = mTxtTo.getText().toString();
				String toEtc = mTxtEtcTo.getText().toString();
				// 콜 표기 목적지 만들기
				String to = "";
				to += (toSel!=null && toSel.length()>0) ? toSel : "";
				to += (toEtc!=null && toEtc.trim().length()>0) ? " " + toEtc.trim() : "";
				
				// The dialog stays open after sending; handleRequest closes it when a NEW reply
				// reports success.
				if(mCallEdit==0) {
					snNew newReq = new snNew(addrSeq, to, Cnt, toTel,
							mChkCard.isChecked(), mChkPack.isChecked(), price, 
							ppay, msg, null, null, null, 
							null, null, null, 0L, 0.0, 0.0, 0.0, 
							mChkOnPay.isChecked(), null, toSel, toEtc); 
                			
					Global.Service.sendToService(newReq);
					MessageBox.waitMsg(Main.INST, "오더등록을 처리중입니다.");
				}
				else {
					// In edit mode mSelAddr stays null unless the picker returned an address, so
					// the order's original ADDRSEQ is kept.
					int addrSeq1 = mSelAddr!=null ? mSelAddr.mSeq : mSelOrd.ADDRSEQ;
					
					// 수정 처리 
					final ordInf edit = new ordInf(mSelOrd.SEQ, mSelOrd.FROM, to, 0, 
							addrSeq1, null, null, 
							null, toTel, null, null, null, null, null, null, 0.0, 0.0, 0.0, 
							null, mChkOnPay.isChecked(),
							null, null, null, null, null, null, 0, 0, null, toSel, toEtc);
					// Prepaid is always false and PAY is reset to 0 on every edit.
					edit.PPAY = ppay;
					edit.PRICE = price;
					edit.PAY = 0;
					edit.MSG = msg;
					edit.CNT = Cnt;
					edit.CARD = mChkCard.isChecked();
					edit.PACK = mChkPack.isChecked();
					
					String editDesc = mSelOrd.TO + "로(으로) 가는 콜을 수정하시겠습니까 ?";
					
					AlertDialog.Builder bld = new AlertDialog.Builder(mCtx);
					bld.setMessage(editDesc)
					.setCancelable(true);
					
					// The edit request is sent only after confirmation; the form itself closes
					// later, when an EDITREQ reply reports success.
					bld.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							snEditReq editReq = new snEditReq(edit);
							Global.Service.sendToService(editReq);
						}
					});
					
					bld.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					bld.show();
				}
			}
		});
        // Back routes through cancel so INST is cleared. Returning false still lets the default
        // key handling run.
        this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK) {
					RegOrdDlg.this.cancel();
				}
				return false;
			}
		});
        
        // Maps each key to hurry or a time box. The keys are compared with mOfcDelay and matched
        // against the HideTime entries.
        SparseArray<CheckBox> chks = new SparseArray<CheckBox>();
        chks.put(0, mChkHurry);
        chks.put(5, mChkTime1);
        chks.put(10, mChkTime2);
        chks.put(15, mChkTime3);
        chks.put(20, mChkTime4);
        chks.put(25, mChkTime5);
        chks.put(30, mChkTime6);
        chks.put(35, mChkTime7);
        chks.put(40, mChkTime8);
        
        // Example: mOfcDelay 12 disables the boxes keyed 0, 5 and 10.
        if(Global.StCfg.AfterGsArriv && Global.StCfg.mOfcDelay>0) {
        	for(int i=0; i<chks.size(); i++) {
        		int k = chks.keyAt(i);
        		if(k<Global.StCfg.mOfcDelay) {
        			CheckBox c = chks.get(k);
        			if(c!=null) c.setEnabled(false);
        		}
        	}
        }
        
        // HideTime entries with no matching key get null and are skipped.
        if(Global.StCfg.HideTime.size()>0) {
        	for(Integer t : Global.StCfg.HideTime) {
        		CheckBox c = chks.get(t);
        		if(c!=null) c.setVisibility(View.GONE);
        	}
        }
        
        if(Global.StCfg.HidePack) {
        	mChkPack.setVisibility(View.GONE);
        }
        
        mTxtEtcTo.requestFocus();
	}

	/**
	 * Runs only in edit mode. The listeners are already attached, so each setChecked here also
	 * unchecks the box's rivals.
	 */
	private void setView()
	{
		if(mSelOrd!=null) {
			String selTo = "";
			String etcTo = "";
			
			if(mSelOrd!=null && mSelOrd.mSelTo!=null) {
				selTo = mSelOrd.mSelTo; 
			}
			
			if(mSelOrd!=null && mSelOrd.mEtcTo!=null) {
				etcTo = mSelOrd.mEtcTo;
			}
			
			mTxtTo.setText(selTo);
			mTxtEtcTo.setText(etcTo);
			
			// The count boxes are matched by substring. If several match, the later checks uncheck
			// the earlier ones, so the last match stays.
			if (mSelOrd.CNT != null && mSelOrd.CNT.contains(mChkCnt1.getText().toString())) {
					mChkCnt1.setChecked(true);
			}
			
			if(mSelOrd.CNT!=null && mSelOrd.CNT.contains(mChkCnt2.getText().toString())) {
				mChkCnt2.setChecked(true);
			}
			
			if(mSelOrd.CNT!=null && mSelOrd.CNT.contains(mChkCnt3.getText().toString())) {
				mChkCnt3.setChecked(true);
			}
			
			// Splits CNT on single spaces and checks the time box whose label equals a token
			// exactly. Because of the exclusive listeners, the last matching token wins.
			if(mSelOrd.CNT!=null && mSelOrd.CNT.length()>0) {
				// 시간값 가져오기... 
				String[] cnts = mSelOrd.CNT.split(" "); // 공백으로 파싱 
				if(cnts!=null && cnts.length>0) {
					for(String c : cnts) {
						for(int i=mTimeChks.length-1; i>=0; i--) {
							String chkTxt = mTimeChks[i].getText().toString();
							if(chkTxt.equals(c)) {
								mTimeChks[i].setChecked(true);
								break;
							}
						}
					}
				}
			}
			
			mChkPack.setChecked(mSelOrd.PACK);
			mChkCard.setChecked(mSelOrd.CARD);
			mChkOnPay.setChecked(mSelOrd.mOnPay); 
			mEdtPrice.setText(mSelOrd.PRICE>0 ? String.valueOf(mSelOrd.PRICE) : "");
			mTxtToTel.setText(mSelOrd.TOTEL!=null ? mSelOrd.TOTEL : "");
			mBtnOk.setText("수정");
		}
	}
	
	/**
	 * Instance entry point that forwards straight to handleRequest.
	 */
	public void doHandlexxx(srData data) {
		handleRequest(data);
	}
	
	/**
	 * NEW replies show a toast and dismiss only on success. EDITREQ replies dismiss on mSuc and
	 * show nothing on failure. Other types are ignored.
	 */
	private void handleRequest(srData data)
	{
		switch(data.dataType)
        {
        case snType.NEW: // new
        	srNew newRes = (srNew)data;
        	if (newRes.Result) {
        		Toast.makeText(Main.INST, "오더를 등록했습니다.", Toast.LENGTH_SHORT)
        		.show();
        		this.dismiss();
        	}
        	else {
        		Toast.makeText(Main.INST, "오더등록을 실패했습니다.", Toast.LENGTH_SHORT)
        		.show();
        	}
        	break;
        	
        case snType.EDITREQ: // edit result
        	srEditReq editRes = (srEditReq)data;
        	if(editRes.mSuc) {
        		this.dismiss();
        	}
        	break;
        }
	}
	
	/**
	 * Static route for service replies; does nothing when no form is open.
	 */
	public static void doHandle(srData data)
	{
		if(INST!=null) INST.handleRequest(data);
	}

	/**
	 * Clearing INST before closing keeps later replies from reaching a closed dialog.
	 */
	@Override
	public void dismiss() {
		INST = null;
		super.dismiss();
	}

	@Override
	public void cancel() {
		INST = null;
		super.cancel();
	}
}
