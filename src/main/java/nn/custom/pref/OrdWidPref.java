/*
 * Edits five column widths in a dialog preference and stores them as one comma-separated string.
 * The constructor loads defaults from Global.Pref.OrdWidth.Inf into mWid. Opening the dialog
 * builds a label and a SeekBar for each column, reloads mWid from the persisted string and pushes
 * it onto the bars. Each bar's listener copies its progress into its barInf.mWid. Only the
 * positive button copies those five values back into mWid, persists mWid.toString() and notifies
 * the change listener, while mWid's From and Sep fields have no bar and pass through unchanged.
 */
package nn.custom.pref;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ttt.htong.store.Global;

public class OrdWidPref extends DialogPreference {
    private static final String androidns = "http://schemas.android.com/apk/res/android";
    /**
     * Each of these holds one column's bar, its label and the last progress the listener saw.
     */
    private barInf mWait = new barInf();
    private barInf mTo = new barInf();
    private barInf mCnt = new barInf();
    private barInf mGs = new barInf();
    private barInf mMemo = new barInf();
    private Context mCtx;
    private int mMax;
    private int mMin;
    private String mDefault;
    private String mDlgMsg;
    /**
     * Holds the committed widths: the bars read from it when the dialog opens and write to it only
     * on the positive button.
     */
    private widInf mWid = new widInf();

    /**
     * mWid here is the pending value for one bar, separate from the outer committed mWid.
     */
    private class barInf {
        public SeekBar mBar;
        public TextView mTxt;
        public int mWid;
    }

    public OrdWidPref(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        mDefault = Global.Pref.OrdWidth.Inf.toString();
        mDlgMsg = attrs.getAttributeValue(androidns, "dialogMessage");
        mMin = attrs.getAttributeIntValue(null, "min", 1);

        mDefault = Global.Pref.OrdWidth.Inf.toString();
        mWid.from(mDefault);
        // Sets the upper bound of every bar from android:max, or 100 when the attribute is absent.
        mMax = attrs.getAttributeIntValue(androidns, "max", 100);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout L = new LinearLayout(mCtx);
        L.setOrientation(LinearLayout.VERTICAL);
        L.setPadding(6, 6, 6, 6);

        createBar(mWait, "경과시간 폭", L, mWid.Wait);
        createBar(mTo, "목적지 폭", L, mWid.To);
        createBar(mCnt, "주문내용 폭", L, mWid.Cnt);
        createBar(mGs, "기사명 폭", L, mWid.Gs);
        createBar(mMemo, "특이사항 폭", L, mWid.Memo);

        // The persisted value overrides the constructor's default, so reopening the dialog shows
        // the last saved widths.
        if (shouldPersist()) {
            String v = getPersistedString(mDefault);
            Log.e("", "wid info. " + v);
            mWid.from(v);
        }
        // The bars are created before this load, so they must be refreshed to show the widths just
        // read.
        refreshProgress();

        return L;
    }

    private void createBar(final barInf bi, final String title, LinearLayout L, int initWid) {
        bi.mTxt = new TextView(mCtx);
        bi.mTxt.setGravity(Gravity.LEFT);
        bi.mTxt.setTextSize(17);
        LinearLayout.LayoutParams T = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        L.addView(bi.mTxt, T);
        bi.mTxt.setText(title);
        bi.mBar = new SeekBar(mCtx);
        bi.mBar.setMax(mMax);
        bi.mBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress called from code also fires this when the value changes, so the
                // label and bi.mWid follow refreshProgress as well as user drags.
                bi.mTxt.setText(title + ":" + progress);
                bi.mWid = progress;
            }
        });
        L.addView(bi.mBar,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // initWid comes from mWid before the persisted value is loaded, and refreshProgress later
        // sets the bar again.
        bi.mBar.setProgress(initWid);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        refreshProgress();
    }

    /**
     * setMax runs before setProgress so each stored width is clamped to the current max; with the
     * default max, a stored 150 shows as 100.
     */
    private void refreshProgress() {
        mWait.mBar.setMax(mMax);
        mWait.mBar.setProgress(mWid.Wait);

        mTo.mBar.setMax(mMax);
        mTo.mBar.setProgress(mWid.To);

        mCnt.mBar.setMax(mMax);
        mCnt.mBar.setProgress(mWid.Cnt);

        mMemo.mBar.setMax(mMax);
        mMemo.mBar.setProgress(mWid.Memo);

        mGs.mBar.setMax(mMax);
        mGs.mBar.setProgress(mWid.Gs);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        if (restore) {
            // Both branches fall back to mDefault when nothing has been persisted.
            String s = shouldPersist() ? getPersistedString(mDefault) : mDefault;
            mWid.from(s);
        } else {
            mWid.from(mDefault);
        }
    }

    private void valueChanged() {
        String v = mWid.toString();
        if (shouldPersist()) {
            persistString(v);
        }
        callChangeListener(v);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons do nothing here, so their edits are dropped and the next open reloads the
        // bars from the saved value.
        if (which == Dialog.BUTTON_POSITIVE) {
            // changeWidth must run first, or valueChanged would persist the old widths.
            changeWidth();
            valueChanged();
            dialog.dismiss();
        }
    }

    private void changeWidth() {
        mWid.Cnt = mCnt.mWid;
        mWid.Memo = mMemo.mWid;
        mWid.Gs = mGs.mWid;
        mWid.To = mTo.mWid;
        mWid.Wait = mWait.mWid;
    }
}
