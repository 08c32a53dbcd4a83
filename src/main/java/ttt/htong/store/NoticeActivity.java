/*
 * Shows a paged list of notices and can alert the user to a new one. onCreate opens a wait dialog,
 * wires the list and buttons, and requests page 1 through Global.Service; results reach the static
 * doHandle, which passes them to the open instance held in INST. That instance closes the wait
 * dialog, rebuilds mData and refreshes the adapter. The static alarm sets up a looping sound in
 * the shared mMp, which alert's dialog, onDestroy or the next alarm call stops and releases.
 */
package ttt.htong.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import nn.com.noticeItem;

import sn.srv.snNotice;
import sn.srv.snType;
import sn.srv.srData;
import sn.srv.srNotice;

import ttt.bedalo.store.R;

public class NoticeActivity extends Activity
{
	/**
	 * Points at the open screen so static doHandle can reach it; onDestroy clears it, so results
	 * that arrive with no open screen are dropped.
	 */
	public static NoticeActivity INST = null;
	/**
	 * Static so the sound set up by alarm, which needs no instance, can be stopped later by a
	 * dialog or onDestroy.
	 */
	private static MediaPlayer mMp = null;

	private ListView mLst = null;
	private Button mNext = null;
	private Button mPrev = null;
	private Button mClose = null;
	private	ArrayList<noticeAdtItem>	mData = new ArrayList<noticeAdtItem>();
	private NoticeAdapter 				mAdt = null;
	/**
	 * mPage is 1-based and changes only when a response arrives, not when a request is sent. mCpp
	 * is the page size sent with every request and used to derive mTotPage.
	 */
	private int mPage = 1;
	private int mTotPage = 1;
	private int mCpp = 40;

	/**
	 * True when launched with the ALARM extra; cleared after the first alert so later page loads
	 * show no dialog.
	 */
	private boolean mNoticeAlarm = false;
	private ProgressDialog mWaitDlg = null;				// 대기메세지

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
		NoticeActivity.INST = this;
		
		try
		{
			mNoticeAlarm = getIntent().getBooleanExtra("ALARM", false);

			startWait();
			getView();
			requestList(1);
		}
		catch (Exception e)
		{
			Log.e("NoticeActivity", "", e);
		}
	}
	private void getView() throws Exception
	{
		mLst = (ListView)findViewById(R.id.notice_list);
		mPrev = (Button)findViewById(R.id.notice_prev);
		mNext = (Button)findViewById(R.id.notice_next);
		mClose = (Button)findViewById(R.id.notice_close);

		mAdt = new NoticeAdapter(this, R.layout.notice_item, mData);
		mLst.setAdapter(mAdt);

		mLst.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only one row is highlighted at a time: every flag is cleared, then the tapped
				// row's flag is set, and the adapter expands that row.
				Iterator<noticeAdtItem> iterator = mData.iterator();
				while(iterator.hasNext()) iterator.next().mClick = false;
				mData.get(position).mClick = true;
				mAdt.notifyDataSetChanged(); 
			}
		});

		mClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mPrev.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pages start at 1, so on page 1 only a toast is shown.
				if( mPage > 1 )
				{
					requestList(mPage-1);
				}
				else Toast.makeText(NoticeActivity.this, "첫 페이지입니다.", Toast.LENGTH_SHORT).show();
			}
		});
		mNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( mPage < mTotPage )
				{
					requestList(mPage+1);
				}
				else Toast.makeText(NoticeActivity.this, "마지막 페이지입니다.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onDestroy()
	{
		// Stops the looping sound so it does not outlive the screen.
		if(mMp != null)
		{
			mMp.stop();
			mMp.release();
			mMp = null;
		}
		INST = null;
		super.onDestroy();
	}
	public static void doHandle(final srData data)
	{
		try
		{
			// With no open screen the data is ignored; any exception is logged instead of thrown.
			if (NoticeActivity.INST != null)
				NoticeActivity.INST.handleRequest(data);
		}
		catch (Exception e)
		{
			Log.e("NoticeActivity", "", e);
		}
	}
	private void handleRequest(srData orgData) throws Exception
	{
		// Any response closes the wait dialog, even one of a type the switch ignores.
		stopWait();

		switch (orgData.dataType)
		{
			case snType.NOTICE:
			{
				srNotice data = (srNotice) orgData;

				// A response with a total of 0 and its alarm flag set makes the screen request
				// page 1 again instead of clearing the list.
				if( data.mTotal == 0 && data.mAlarm )
				{
					requestList(1);
					break;
				}

				mData.clear();
				// With an empty list mTotPage stays 0, so Next only shows the last-page toast, and
				// mPage keeps its old value.
				mTotPage = 0;

				if( data.mList.size() > 0 )
				{
					for (int i = 0; i < data.mList.size(); i++)
					{
						noticeItem n = data.mList.get(i);
						mData.add(new noticeAdtItem(false, n));
					}

					if( mNoticeAlarm )
					{
						noticeItem n = data.mList.get(0);
						alert(n.mCnt, n.mReg);
						mNoticeAlarm = false;
					}

					// Rounds up. For example, 85 notices at 40 per page gives 85 / 40 = 2.125, so
					// 3 pages.
					mTotPage = (int)Math.ceil((double)data.mTotal / (double)mCpp);
					mPage = data.mPage;
				}

				mAdt.notifyDataSetChanged();
			}
			break;
		}
	}
	private void requestList(int page)
	{
		snNotice notReq = new snNotice(page, mCpp);
		Global.Service.sendToService(notReq);
	}
	/**
	 * Releases any earlier player first, so only one notice sound exists at a time. The new player
	 * is set to loop until something stops it.
	 */
	public static void alarm(Context ctx)
	{
		try
		{
			if(mMp != null)
			{
				mMp.stop();
				mMp.release();
				mMp = null;
			}
			mMp = MediaPlayer.create(ctx, R.raw.new_notice);
			mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					mp.start();
				}
			});
			mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
			});
			mMp.setLooping(true);
		}
		catch(Exception e)
		{
			Log.e("NoticeActivity", "", e);
		}
	}
	/**
	 * Shows the date above the text. Closing the dialog with OK or by cancelling stops and
	 * releases the shared sound.
	 */
	private void alert(String msg, String date)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(date + "\n" + msg);
		builder.setTitle("공지");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(mMp != null)
				{
					mMp.stop();
					mMp.release();
					mMp = null;
				}
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if(mMp != null)
				{
					mMp.stop();
					mMp.release();
					mMp = null;
				}
			}
		});
		builder.show();
	}
	private void startWait()
	{
		mWaitDlg = new ProgressDialog(this);
		mWaitDlg.setMessage("처리중 ...");
		mWaitDlg.setIndeterminate(true);
		// Cancelable, so the user can leave the wait dialog if no response arrives.
		mWaitDlg.setCancelable(true);
		mWaitDlg.show();
	}
	private void stopWait()
	{
		if (mWaitDlg != null)
		{
			mWaitDlg.dismiss();
			mWaitDlg = null;
		}
	}
}
