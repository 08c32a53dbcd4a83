/*
 * Shows a full-screen dialog for one order, filling its labels from the ordInf passed to the
 * constructor and hiding rows whose values are absent or not positive. Buttons let the user open
 * the destination on a map, cancel the order after a confirmation, toggle the card state, or pick
 * the order for editing. Cancel and card requests go out as snCancelOrder or snOrdState messages
 * through Global.Service.sendToService, and then the dialog closes. Edit sends nothing: it only
 * stores the order's SEQ in a static field that callers read through getCallEdit after the dialog
 * closes.
 */
package ttt.htong.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import nn.com.changeState;
import nn.com.ordInf;

import sn.srv.snCancelOrder;
import sn.srv.snOrdState;

import ttt.bedalo.store.Main;
import ttt.bedalo.store.R;
import ttt.htong.gps.MapActivity;

public class OrderInfoDlg extends Dialog {
    /**
     * Static, so the value outlives the dialog and is shared by every instance. 0 means no edit
     * was chosen; otherwise it holds the SEQ of the order picked for editing. Each constructor
     * call resets it.
     */
    private static int  mCallEdit = 0;

    private Context  mCtx = null;
    private ordInf   mOrd = null;

    private Button    mCancel = null;
    private Button    mStoreCard = null;
    private TextView  mGsName = null;
    private TextView  mGsHp = null;
    private TextView  mTo = null;
    private TextView  mToTel = null;
    private TextView  mReg = null;
    private TextView  mAssign = null;
    private TextView  mDone = null;
    private ViewGroup mBtnLayer = null;
    private TextView  mMsg = null;
    private TextView  mCnt = null;
    private ViewGroup mToTelLayer = null;
    private ViewGroup mDistLayer = null;
    private TextView  mDist = null;
    private ViewGroup mPayLayer = null;
    private TextView  mPay = null;
    private ViewGroup mPriceLayer = null;
    private TextView  mPrice = null;
    private TextView  mPayDesc = null;
    private Button    mBtnEdit = null;
    private TextView  mGsDelay = null;
    private TextView  mDlDelay = null;

    public OrderInfoDlg(Context ctx, ordInf ord) {
        super(ctx, android.R.style.Theme_Black);

        mCtx = ctx;

        // The layout must be set before init runs, because findViewById only finds views after the
        // content view is inflated.
        setContentView(R.layout.orderinfo);

        mCallEdit = 0;

        mOrd = ord;

        init();
    }

    /**
     * Returns the SEQ stored by the edit button, or 0 if the most recently built dialog was closed
     * any other way. It is meaningful only after that dialog is dismissed.
     */
    static public int getCallEdit()
    {
        return mCallEdit;
    }
    
    private void init() {
        mGsName = (TextView) findViewById(R.id.oid_gsname);
        mGsHp = (TextView) findViewById(R.id.oid_gshp);
        mTo = (TextView) findViewById(R.id.oid_to);
        mToTel = (TextView) findViewById(R.id.oid_totel);
        mReg = (TextView) findViewById(R.id.oid_reg);
        mAssign = (TextView) findViewById(R.id.oid_assign);
        mDone = (TextView) findViewById(R.id.oid_done);

        mGsDelay = (TextView) findViewById(R.id.oid_gsdelay);
        mDlDelay = (TextView) findViewById(R.id.oid_dldelay);

        mCancel = (Button) findViewById(R.id.oid_btn_cancel);

        mStoreCard = (Button) findViewById(R.id.oid_btn_storecard);

        mBtnLayer  = (ViewGroup) findViewById(R.id.oid_layer_btn);

        mMsg  = (TextView) findViewById(R.id.oid_msg);
        mCnt  = (TextView) findViewById(R.id.oid_cnt);

        mToTelLayer  = (ViewGroup) findViewById(R.id.oid_layer_guesttel);

        mDistLayer = (ViewGroup) findViewById(R.id.oid_layer_distpay);
        mDist = (TextView) findViewById(R.id.oid_dist);

        mPayLayer = (ViewGroup) findViewById(R.id.oid_layer_pay);
        mPay = (TextView) findViewById(R.id.oid_pay);

        mPriceLayer = (ViewGroup) findViewById(R.id.oid_layer_price);
        mPrice = (TextView) findViewById(R.id.oid_price);

        mPayDesc = (TextView) findViewById(R.id.oid_paydesc);

        mBtnEdit = (Button) findViewById(R.id.oid_btn_edit);

        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding and
        // disabling it.
        if ( Global.StCfg.EditDisable  && null != mBtnEdit ) {
            mBtnEdit.setVisibility(View.INVISIBLE);
            mBtnEdit.setEnabled(false);
        }

        if ( null != mOrd.TO ) {
            mTo.setText(mOrd.TO);

            // A longitude of exactly 0 is taken as no coordinates, so the address stays plain,
            // non-clickable text.
            if ( 0 != mOrd.mGstLon ) {
                mTo.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                mTo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The address and both coordinates travel to MapActivity as the ADDR, LON
                        // and LAT extras. The activity is started from the context given to the
                        // constructor.
                        Intent intent = new Intent(mCtx, MapActivity.class);

                        intent.putExtra("ADDR", mOrd.TO);
                        intent.putExtra("LON", mOrd.mGstLon);
                        intent.putExtra("LAT", mOrd.mGstLat);

                        mCtx.startActivity(intent);
                    }
                });
            }
        }

        if ( null != mOrd.TOTEL ) {
            mToTel.setText(mOrd.TOTEL);
        }
        
        if ( null != mOrd.CRNAME ) {
            mGsName.setText(mOrd.CRNAME);
        }
        
        if ( null != mOrd.CRHP ) {
            mGsHp.setText(mOrd.CRHP);
        }
        
        // Each part carries its own trailing space, so absent parts leave no gaps. For example,
        // CNT "3" with PACK true and CARD false gives "3 " followed by the pack label and a space.
        String cnt = ((null != mOrd.CNT) ? (mOrd.CNT + " ") : "") ;
        cnt += ((mOrd.PACK) ? "묶음 " : "");
        cnt += ((mOrd.CARD) ? "카드 " : "");

        if ( null != mCnt )
        	mCnt.setText(cnt);
        
        // Unlike the other fields, PICKUP and DELIVERY are not null-checked. Switching on a null
        // enum throws NullPointerException.
        mGsDelay.setText(stateToText(mOrd.PICKUP));
        mDlDelay.setText(stateToText(mOrd.DELIVERY));

        mReg.setText(null != mOrd.REG ? Global.Util.listDate(mOrd.REG) : "");
        mAssign.setText(null != mOrd.ASTIME ? Global.Util.listDate(mOrd.ASTIME) : "");
        mDone.setText(null != mOrd.DONETIME ? Global.Util.listDate(mOrd.DONETIME) : "");
        mMsg.setText(null != mOrd.MSG ? mOrd.MSG : "");
        // This overwrites the earlier TOTEL text and uses an empty string when TOTEL is null.
        mToTel.setText(null != mOrd.TOTEL ? mOrd.TOTEL : "");

        // The phone row is removed when TOTEL is null or only whitespace. GONE also frees the
        // row's space.
        if ( null == mOrd.TOTEL || 0 >= mOrd.TOTEL.trim().length() )
            mToTelLayer.setVisibility(View.GONE);

        // Zero or a negative PRICE gives empty text and removes the row. For example, PRICE 0
        // hides the price line entirely.
        mPrice.setText(0 < mOrd.PRICE ? Global.Util.toMoney(mOrd.PRICE) +"원" : "");

        if ( 0 >= mOrd.PRICE )
            mPriceLayer.setVisibility(View.GONE);

        // Only a distance of exactly 0 hides the row; any other value, including a negative one,
        // is shown with " km".
        mDist.setText(0 != mOrd.mDist ? mOrd.mDist + " km" : "");

        if ( 0 == mOrd.mDist )
            mDistLayer.setVisibility(View.GONE);

        mPay.setText(0 < mOrd.PAY ? Global.Util.toMoney(mOrd.PAY) +"원" : "");

        if ( 0 >= mOrd.PAY )
            mPayLayer.setVisibility(View.GONE);

        final boolean isDone   = null != mOrd && null != mOrd.DONETIME && 0 < mOrd.DONETIME.length();

        // An assigned order (ASSEQ not 0) loses its cancel button once it is done, or whenever
        // CancelAssign is off. Nulling the field stops the listener setup below from touching a
        // detached button.
        if ( 0 != mOrd.ASSEQ && (isDone || !Global.StCfg.CancelAssign)) {
            mBtnLayer.removeView(mCancel);
            mCancel = null;
        }

        // A deleted order loses both the cancel and the card buttons.
        if ( mOrd.DEL ) {
            mBtnLayer.removeView(mCancel);
            mCancel = null;

            mBtnLayer.removeView(mStoreCard);
            mStoreCard = null;
        }

        if ( null != mCancel ) {
            mCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    askCancel();
                }
            });
        }

        if ( null != mStoreCard ) {
            // The label and the request both follow the current CARD flag: a carded order sends
            // cancelCard, others send setCard. The dialog closes right after sending, without
            // waiting for any reply.
            mStoreCard.setText(mOrd.CARD ? "카드 해제" : "카드 설정");

            mStoreCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //서비스에 카드설정 요청을 전송한다.
                    snOrdState statReq = new snOrdState(mOrd.SEQ, mOrd.CARD ? changeState.cancelCard : changeState.setCard);
                    Global.Service.sendToService(statReq);
                    dismiss();
                }
            });
        }

        if ( null != mPayDesc ) {
            mPayDesc.setText(mOrd.mOnPay ? "(선결제)" : "");
        }

        if ( null != mBtnEdit ) {
            mBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A done order is checked first, so an order that is both done and deleted
                    // shows the done message. Only an order that is neither done nor deleted
                    // records its SEQ and closes the dialog.
                    if ( null != mOrd ) {
                        final boolean isDone   = null != mOrd.DONETIME && 0 < mOrd.DONETIME.length();
                        final boolean isCancel = mOrd.DEL;

                        if ( isDone ) {
                            Toast.makeText(mCtx, "완료된 콜은 수정할 수 없습니다.", Toast.LENGTH_SHORT).show();
                        } else if ( isCancel ) {
                            Toast.makeText(mCtx, "취소된 콜은 수정할 수 없습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            mCallEdit = mOrd.SEQ;
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps a state to a short label. gsChange, setCard, dlDelay2 and any value not listed give an
     * empty string. cancelOrder and cancel share one label, as do gsDelay2, storeDelay1 and
     * storeDelay2.
     */
    private String stateToText(changeState stat) {
        String desc = "";

        switch ( stat ) {
            case normalDone :
                desc = "완료";
                break;
            case cardDone :
                desc = "카드완료";
                break;
            case gsChange :
                desc = "";
                break;
            case cancelOrder :
                desc = "취소";
                break;
            case cancel :
                desc = "취소";
                break;
            case setCard :
                desc = "";
                break;
            case gsDelay1 :
                desc = "빠름";
                break;
            case gsDelay2 :
                desc = "지연";
                break;
            case storeDelay1 :
                desc = "지연";
                break;
            case storeDelay2 :
                desc = "지연";
                break;
            case dlDelay1 :
                desc = "완료5분전";
                break;
            case cancelAssign :
                desc = "배정취소";
                break;
            case dlDelay2 :
                desc = "";
                break;
        }

        return desc;
    }

    private void askCancel() {
        // The confirmation is built on Main.INST rather than on this dialog's own context.
        AlertDialog.Builder bld = new AlertDialog.Builder(Main.INST);
        
        // Being cancelable lets the back key close the confirmation without sending anything.
        bld.setCancelable(true);
        bld.setTitle("오더 취소");
        bld.setMessage("오더를 취소하시겠습니까 ?");
        bld.setIcon(Global.AppIcon);
        bld.setPositiveButton("예", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                //서비스에 오더 취소 요청을 전송한다.
                snCancelOrder ccReq = new snCancelOrder(mOrd.SEQ);
                Global.Service.sendToService(ccReq);
                dlg.dismiss();
                dismiss();
            }
        });

        bld.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                // Declining closes only the alert and leaves the order dialog open.
                dlg.cancel();
            }
        });
        
        Dialog dlg = bld.create();
        
        dlg.show();
    }
}
