/*
 * Lists authorization records for a date range and shows their totals. onCreate wires the views,
 * puts today's date on both date buttons and loads that day. loadData shows a blocking progress
 * dialog and disables OK, then fetches and parses on a worker thread with hreqx and
 * wAuthList.from. It then replaces mData on the UI thread, where the adapter sees it, and fills
 * the summary fields. getView must run before any load, because waitMsg and stopWait use mBtnOk.
 */
package ttt.htong.store;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import nn.web.wAuthItem;
import nn.web.wAuthList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import ttt.bedalo.store.R;

public class AuthListActivity extends Activity {

	/**
	 * The same list instance is handed to the adapter, so it is only changed on the UI thread and
	 * followed by notifyChange.
	 */
	private ArrayList<wAuthItem> mData = new ArrayList<wAuthItem>();
	private ListView mList = null;
	private AuthListAdapter mAdt = null;

	private Button mBtnStart = null;
	private Button mBtnEnd = null;
	private Button mBtnOk = null;

	private TextView mTxtSum = null;
	private TextView mTxtCount = null;
	private TextView mTxtCashSum = null;
	private TextView mTxtCardSum = null;

	/**
	 * Base of every query; loadData appends start, end and the login parameters.
	 */
	private String mReqUrl = "https://auth.shop.example/store/lookupxml2/";
	/**
	 * Non-null only while a load is running; stopWait dismisses it and clears the field.
	 */
	private ProgressDialog mWaitDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_list);

		try {
			getView();
			// Uses the yyyy-MM-dd pattern that getDate parses back and the OK button sends
			// unchanged.
			String today = getDayString(new Date());
			mBtnStart.setText(today);
			mBtnEnd.setText(today);
			loadData(today, today);
		} catch (Exception ex) {
			Log.e("AuthListActivity", "", ex);
		}
	}

	@Override
	public void onDestroy() {
		// Passes false because OK does not need re-enabling while the activity is being destroyed.
		stopWait(false);
		super.onDestroy();
	}

	private void getView() throws Exception {
		mBtnStart = (Button) findViewById(R.id.authlist_btn_start);
		mBtnEnd = (Button) findViewById(R.id.authlist_btn_end);
		mBtnOk = (Button) findViewById(R.id.authlist_btn_ok);
		mList = (ListView) findViewById(R.id.authlist_list);

		mTxtSum = (TextView) findViewById(R.id.authlist_sum);
		mTxtCount = (TextView) findViewById(R.id.authlist_count);
		mTxtCashSum = (TextView) findViewById(R.id.authlist_cashsum);
		mTxtCardSum = (TextView) findViewById(R.id.authlist_cardsum);

		// The adapter wraps mData itself, so clear and add in loadData plus notifyDataSetChanged
		// redraw the rows.
		mAdt = new AuthListAdapter(this, R.layout.auth_list_item, mData);

		mList.setAdapter(mAdt);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				wAuthItem order = mData.get(position);
			}
		});

		mBtnStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					getDate(mBtnStart);
				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
		});

		mBtnEnd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					getDate(mBtnEnd);
				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
		});

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Sends the button texts as they are, so the range is whatever getDate or
					// onCreate last wrote.
					loadData(mBtnStart.getText().toString(),
							mBtnEnd.getText().toString());
				} catch (Exception e) {
					Log.e("", "", e);
				}
			}
		});

		// The summary stays blank until a load finishes.
		mTxtSum.setText("");
		mTxtCount.setText("");
		mTxtCashSum.setText("");
		mTxtCardSum.setText("");
	}

	private void notifyChange() {
		mAdt.notifyDataSetChanged();
	}

	private void loadData(String start, String end) throws Exception {
		// The dialog cannot be cancelled and OK is disabled, so a second load cannot start until
		// stopWait(true) runs.
		waitMsg(null);

		// Login parameters come from Global.Login and are appended raw after start and end, with
		// no URL encoding of either.
		String idpw = Global.Login.getQueryString("id", "pw");
		final String q = (mReqUrl + "?start=" + start + "&end=" + end + "&"
				+ idpw);

		// The request runs off the UI thread, and every view or mData change is posted back
		// through runOnUiThread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// Ten seconds is used as both the connect timeout and the socket timeout.
					String data = hreqx(q, 10);
					// A null or empty body leaves the previous list and totals as they were and
					// only closes the dialog.
					if (data != null && data.length() > 0) {
						final wAuthList list = wAuthList.from(data);
						runOnUiThread(new Runnable() { // UI
									public void run() {
										// Clearing first makes the new range replace the old one
										// instead of adding to it.
										mData.clear();

										int total = 0;
										int cashsum = 0;
										int cardsum = 0;
										int count = 0;

										if (list != null && list.mList != null) {
											for (wAuthItem i : list.mList) {
												mData.add(i);

												// An item whose mAorC equals the literal is
												// subtracted, and anything else is added. For
												// example, a cash item of 10000 and a matching card
												// item of 3000 give total 7000, cashsum 10000,
												// cardsum -3000 and count 2.
												if ("취소".equals(i.mAorC)) {
													total -= i.mTotal;
												} else {
													total += i.mTotal;
												}

												if ("현금결제".equals(i.mIsName)) {
													if ("취소".equals(i.mAorC)) {
														cashsum -= i.mTotal;
													} else {
														cashsum += i.mTotal;
													}
												} else {
													if ("취소".equals(i.mAorC)) {
														cardsum -= i.mTotal;
													} else {
														cardsum += i.mTotal;
													}
												}

												// The count includes subtracted items as well as
												// added ones.
												count++;

											}
										}
										notifyChange();

										// A zero sum is shown blank, so a range whose amounts net
										// to zero shows an empty sum while the count is still
										// filled.
										mTxtSum.setText(total != 0 ? Global.Util
												.toMoney(total) : "");
										mTxtCount.setText(count > 0 ? String
												.valueOf(count) : "");
										mTxtCashSum
												.setText(cashsum != 0 ? Global.Util
														.toMoney(cashsum) : "");
										mTxtCardSum
												.setText(cardsum != 0 ? Global.Util
														.toMoney(cardsum) : "");

										// Closes the dialog and re-enables OK only after the list
										// and sums are updated.
										stopWait(true);
									}
								});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								stopWait(true);
							}
						});
					}
				} catch (Exception ex) {
					// A failure in the request or in wAuthList.from happens before any UI post, so
					// the old list stays and only the dialog is closed.
					Log.e("AuthListActivity", "", ex);
					runOnUiThread(new Runnable() {
						public void run() {
							stopWait(true);
						}
					});
				}
			}
		});
		t.start();
	}

	private String getDayString(Date dt) throws Exception {
		java.text.SimpleDateFormat simpl = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		return simpl.format(dt);
	}

	private void getDate(final Button button) throws Exception {
		String txt = button.getText().toString();

		int year, month, day;

		if (txt != null && txt.length() > 0) {
			java.text.SimpleDateFormat simpl = new java.text.SimpleDateFormat(
					"yyyy-MM-dd");
			Date dt = simpl.parse(txt);
			// Date.getYear counts from 1900 and getMonth is 0-based, which matches the month
			// DatePickerDialog expects.
			year = 1900 + dt.getYear();
			month = dt.getMonth();
			day = dt.getDate();
		} else {
			// Empty button text falls back to the current date.
			Calendar mcurrentTime = Calendar.getInstance();
			day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
			month = mcurrentTime.get(Calendar.MONTH);
			year = mcurrentTime.get(Calendar.YEAR);
		}

		DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The listener's month is 0-based, so monthOfYear 2 with day 5 is written as
				// year-03-05.
				button.setText(String.format("%d-%02d-%02d", year,
						monthOfYear + 1, dayOfMonth));
			}
		}, year, month, day);
		dp.setTitle("날짜 선택");
		dp.show();
	}

	public String hreqx1(String url, int timeOutSec) {
		String resp = null;
		try {
			java.net.URL oUrl = new java.net.URL(url);
			java.net.HttpURLConnection con = (java.net.HttpURLConnection) oUrl
					.openConnection();
			con.setRequestProperty("Accept-Language", "ko-KR");
			con.setReadTimeout(timeOutSec * 1000);
			con.setRequestMethod("GET");
			con.setRequestProperty("User-Agent", "Mozilla/5.0");
			con.setRequestProperty("Host", "auth.shop.example");

			con.setUseCaches(false);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			String inputLine;
			resp = "";
			while ((inputLine = in.readLine()) != null) {
				resp += inputLine;
			}
			in.close();
			Log.d("Authlist res", resp);
		} catch (Exception ex) {
			Log.e("webUtil", "", ex);
			resp = null;
		}
		return resp;
	}

	/**
	 * A new client is built for each call, and the body is decoded as UTF-8. Null is returned when
	 * the response has no entity.
	 */
	public String hreqx(String url, int timeOutSec) throws Exception {

		// HTTP 클라이언트 선언
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeOutSec * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeOutSec * 1000);

		// URL 설정 (GET 방식)
		HttpGet get = new HttpGet(url);

		// HTTP 접속
		HttpResponse responseGet = client.execute(get);

		// 접속 완료 후 받은 데이터를 읽어오면 됩니다.
		String strResult = null;
		HttpEntity resEntityGet = responseGet.getEntity();

		if (resEntityGet != null) {
			strResult = EntityUtils.toString(resEntityGet, "UTF-8");

			Log.i("RESPONSE", strResult);

		}
		// Releases the client's connections once the body has been read into a string.
		client.getConnectionManager().shutdown();

		return strResult;

	}

	public String hreq(String url, int timeOutSec) throws Exception {
		URL oUrl = new URL(url);

		HttpURLConnection conn = (HttpURLConnection) oUrl.openConnection();
		conn.setConnectTimeout(timeOutSec * 1000);
		conn.setReadTimeout(timeOutSec * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Cache-Control", "no-cache");
		conn.setRequestProperty("Content-Type", "application/xml");
		conn.setRequestProperty("Accept", "application/xml");
		conn.setDoInput(true);

		int nCode = conn.getResponseCode();
		if (nCode == HttpURLConnection.HTTP_OK) {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] byteBuffer = new byte[1024];
			byte[] byteData = null;

			int nLength = 0;

			while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
				baos.write(byteBuffer, 0, nLength);
			}

			byteData = baos.toByteArray();
			String s = new String(byteData);
			Log.d("Auth response", "DATA response = " + s);
			return s;
		}

		return null;
	}

	private void waitMsg(String msg) throws Exception {
		mWaitDlg = new ProgressDialog(this);
		// A null or empty msg leaves the dialog without a message.
		if (msg != null && msg.length() > 0) {
			mWaitDlg.setMessage(msg);
		}

		mWaitDlg.setIndeterminate(true);
		mWaitDlg.setCancelable(false);
		mWaitDlg.show();

		mBtnOk.setEnabled(false);
	}

	private void stopWait(boolean submitEnable) {
		// The null check lets this run when no dialog is showing, as in onDestroy after a load has
		// finished.
		if (mWaitDlg != null) {
			mWaitDlg.dismiss();
			mWaitDlg = null;
		}

		if (submitEnable) {
			mBtnOk.setEnabled(true);
		}
	}
}
