package ttt.htong.store;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nn.com.addrInf;
import nn.com.cfgDefine;
import nn.com.cfgItem;
import nn.com.officeState;
import nn.com.ordInf;
import nn.com.ordState;
import nn.ncallui.CliSrvInfo;

import sn.srv.snData;
import sn.srv.srCfg;
import sn.srv.srData;

import ttt.bedalo.store.R;
import ttt.htong.data.config;
import ttt.htong.store.service.ServiceHandler;
import ttt.htong.store.service.SrDataService;

/**
 * Process-wide state shared by the activities and SrDataService. Everything is static and set up
 * statically, because Main.loadPreference runs before init.
 */
public class Global {
	public static int AppIcon = R.drawable.ic_launcher;
	public static boolean TestMode = false;
	public static long Remain = 0;	// prepaid balance
	public static ttt.htong.store.pref.Pref Pref = new ttt.htong.store.pref.Pref();
	public static config Config = new config();

	/** Reads assets/config.xml (kept as is when missing) and the URLs built on its gate. */
	public static void init(Context ctx) {
		config c = config.fromAsset(ctx, "config.xml");
		if (c != null) Config = c;
		Client.init();
	}

	public static String getDeviceId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "unknown";
	}

	/** Test accounts ("test..." ids) skip the version check. */
	public static boolean isTestId() {
		return Login.Id != null && Login.Id.startsWith("test");
	}

	/** Client side of the Messenger link to SrDataService. */
	public static class Service {
		public static Messenger Service = null;

		public static boolean isRunning(Context ctx) {
			ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo s : am.getRunningServices(Integer.MAX_VALUE)) {
				if (SrDataService.class.getName().equals(s.service.getClassName())) return true;
			}
			return false;
		}

		/** Dropped with a log line while the service is not bound yet. */
		public static void sendToService(Message msg) {
			if (Service == null) {
				Log.w("Global.Service", "not bound, message " + msg.what + " dropped");
				return;
			}
			try {
				Service.send(msg);
			} catch (Exception e) {
				Log.e("Global.Service", "sendToService", e);
			}
		}

		public static void sendToService(snData req) {
			sendToService(Message.obtain(null, ServiceHandler.MSG_SRV_REQ, req));
		}
	}

	public static class Util {
		public static String toMoney(long v) {
			return String.format(Locale.US, "%,d", v);
		}

		/** Server "yyyy-MM-dd HH:mm:ss.SSS" as "MM-dd HH:mm"; anything unparsable comes back as is. */
		public static String listDate(String s) {
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s);
				return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(d);
			} catch (Exception e) {
				return s;
			}
		}

		/** Seconds from the server datetime to now (local clock), 0 when it cannot be read. */
		public static int nowDiffSec(String s) {
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
				return (int)((System.currentTimeMillis() - d.getTime()) / 1000);
			} catch (Exception e) {
				return 0;
			}
		}

		public static int toInt(String s) {
			try {
				return Integer.parseInt(s.trim());
			} catch (Exception e) {
				return 0;
			}
		}

		public static double toDouble(String s) {
			try {
				return Double.parseDouble(s.trim());
			} catch (Exception e) {
				return 0;
			}
		}

		/** Trimmed text, or null when nothing is left. */
		public static String trim(String s) {
			if (s == null) return null;
			s = s.trim();
			return s.length() > 0 ? s : null;
		}

		public static String urlEncode(String s) {
			try {
				return URLEncoder.encode(s, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}

		/** UTF-8 text of the file, null when missing; scrambled=true undoes saveFileText's Base64. */
		public static String readFileText(String path, boolean scrambled) {
			if (!new File(path).exists()) return null;
			try {
				FileInputStream in = new FileInputStream(path);
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
				in.close();
				byte[] b = bo.toByteArray();
				if (scrambled) b = Base64.decode(b, Base64.NO_WRAP);
				return new String(b, "UTF-8");
			} catch (Exception e) {
				Log.e("Global.Util", "readFileText " + path, e);
				return null;
			}
		}

		/** scrambled=true (the id/pw files) stores the text Base64-encoded instead of plain. */
		public static void saveFileText(String path, String text, boolean scrambled) {
			try {
				byte[] b = text.getBytes("UTF-8");
				if (scrambled) b = Base64.encode(b, Base64.NO_WRAP);
				FileOutputStream out = new FileOutputStream(path);
				out.write(b);
				out.close();
			} catch (Exception e) {
				Log.e("Global.Util", "saveFileText " + path, e);
			}
		}

		public static void saveLogin(Context ctx) {
			saveFileText(ctx.getFilesDir() + Login.IdFile, Login.Id, true);
			saveFileText(ctx.getFilesDir() + Login.PwFile, Login.Pw, true);
		}
	}

	public static class Login {
		public static String Id = null;
		public static String Pw = null;
		public static String Name = null;
		public static String OfcName = null;
		public static boolean IsLogin = false;
		public static int TimeDiff = 0;	// local minus server, seconds
		public static String IdFile = "/htid";
		public static String PwFile = "/htpw";

		/** Auto-login values handed over by the launching Intent. */
		public static class LoginParam {
			public static String Id = null;
			public static String Pw = null;
		}

		public static String getQueryString(String idParam, String pwParam) {
			return getQueryString(idParam, pwParam, true);
		}

		public static String getQueryString(String idParam, String pwParam, boolean encode) {
			return idParam + "=" + (encode ? Util.urlEncode(Id) : Id)
					+ "&" + pwParam + "=" + (encode ? Util.urlEncode(Pw) : Pw);
		}
	}

	/** Settings of the socket client; the gate's server-info lookup URL. */
	public static class Client {
		public static CliSrvInfo ServerInfo = null;
		public static int RetrySec = 3;
		public static String SrvInfoUrl = Config.Gate + "srvinfo";

		/** A new login looks its server up again. */
		public static void init() {
			ServerInfo = null;
			SrvInfoUrl = Config.Gate + "srvinfo";
		}
	}

	public static class Data {
		public static ArrayList<ordInf> OrdList = new ArrayList<ordInf>();
		public static ArrayList<addrInf> AddrList = new ArrayList<addrInf>();
		public static java.util.List<addrInf> TotAddr = new ArrayList<addrInf>();

		public static ordInf getOrd(int seq) {
			for (ordInf o : OrdList) {
				if (o.SEQ == seq) return o;
			}
			return null;
		}
	}

	public static class List {
		public static int FontSize = 15;

		/** Row backgrounds by order state, dark enough for the light text of the dark theme. */
		public static class Color {
			public static int None = 0xFF202020;
			public static int Delivery = 0xFF1A3C6E;
			public static int Complete = 0xFF1E5A28;
			public static int Card = 0xFF6E4A10;
			public static int Cancel = 0xFF6E1A1A;

			public static int getOrdColor(ordInf o) {
				if (o.DEL || o.STATE == ordState.cancel) return Cancel;
				if (o.isDone() || o.STATE == ordState.complete) return Complete;
				if (o.isAssigned() || o.STATE == ordState.delivery) return Delivery;
				if (o.CARD || o.STATE == ordState.card) return Card;
				return None;
			}
		}
	}

	/** Store configuration pushed by the server (srCfg, srLogin, srOfficeState). */
	public static class StCfg {
		public static boolean DistPay = false;
		public static boolean PrePay = false;
		public static boolean CancelAssign = false;
		public static boolean AfterGsArriv = false;
		public static boolean HidePack = false;
		public static boolean EditDisable = false;
		public static boolean ShowCallStat = false;
		public static int mOfcDelay = 0;	// minutes
		public static officeState mOfcState = officeState.smooth;
		public static java.util.List<Integer> HideTime = new ArrayList<Integer>();	// cooking minutes

		/** Fields an order edit may change. */
		public static class EditItem {
			public static boolean To = true;
			public static boolean Cooktime = true;
			public static boolean Price = true;
			public static boolean Card = true;
			public static boolean Pack = true;
			public static boolean Msg = true;
		}

		/**
		 * Applies the items present; flags are on for "Y". cooktime_limit is a comma list of
		 * minutes to hide, calledit_item a comma list of EditItem names (to,cooktime,...).
		 */
		public static void parseCfg(srData data) {
			srCfg cfg = (srCfg)data;
			if (cfg.Items == null) return;
			for (cfgItem it : cfg.Items) {
				if (it == null || it.Key == null) continue;
				boolean on = "Y".equals(it.Value);
				switch (it.Key) {
				case cfgDefine.Pay.KEY_DISTPAY: DistPay = on; break;
				case cfgDefine.Store.STORE_CANCELASSIGN: CancelAssign = on; break;
				case cfgDefine.Store.AFTER_GSARRIVE: AfterGsArriv = on; break;
				case cfgDefine.Store.KEY_HIDEPACK: HidePack = on; break;
				case cfgDefine.Store.ENABLE_EDIT: EditDisable = !on; break;
				case cfgDefine.Store.KEY_CALLSTAT: ShowCallStat = on; break;
				case cfgDefine.Store.KEY_COOKTIME_LIMIT:
					java.util.List<Integer> l = new ArrayList<Integer>();
					for (String s : split(it.Value)) l.add(Util.toInt(s));
					HideTime = l;
					break;
				case cfgDefine.Store.EDIT_ITEM:
					java.util.List<String> e = split(it.Value);
					EditItem.To = e.contains("to");
					EditItem.Cooktime = e.contains("cooktime");
					EditItem.Price = e.contains("price");
					EditItem.Card = e.contains("card");
					EditItem.Pack = e.contains("pack");
					EditItem.Msg = e.contains("msg");
					break;
				}
			}
		}

		private static java.util.List<String> split(String v) {
			java.util.List<String> r = new ArrayList<String>();
			if (v != null) {
				for (String s : v.split(",")) {
					if (s.trim().length() > 0) r.add(s.trim().toLowerCase(Locale.US));
				}
			}
			return r;
		}
	}

	public static class Policy {
		public static boolean CallStop = false;
		public static String CallStopMsg = null;
	}

	public static class SoundUtil {
		public static String getDefaultAlarm(Context ctx) {
			return Settings.System.DEFAULT_NOTIFICATION_URI.toString();
		}
	}
}
