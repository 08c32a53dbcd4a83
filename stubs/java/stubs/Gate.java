// Stand-in for the gate's server-info lookup (gate.shop.example/srvinfo).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import nn.web.srvInfStore;

/**
 * Stands in for the gate's server-info lookup (http://gate.shop.example/srvinfo?id=..&type=S):
 * srvInfStore XML from data/gate.txt; an unknown id gets mSuc false with a message and no server.
 */
public class Gate implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws java.io.IOException {
		String id = Stubs.query(ex).get("id");
		srvInfStore s = new srvInfStore();
		s.mSuc = false;
		s.mMsg = "등록되지 않은 아이디입니다.";
		s.mSrvInf = null;
		for (String[] r : Stubs.rows("gate.txt")) if (r[0].equals(id)) {
			s.mSuc = "Y".equals(r[1]);
			s.mMsg = Stubs.empty(r[2]);
			s.mSrvInf = new srvInfStore.srvInf();
			s.mSrvInf.mAddr = r[3];
			s.mSrvInf.mPort = Integer.parseInt(r[4]);
			s.mSrvInf.mListenCount = Integer.parseInt(r[5]);
			s.mSrvInf.mVer = r[6];
			s.mSrvInf.mVerCode = Integer.parseInt(r[7]);
			s.mSrvInf.mNewPkg = r[8];
			s.mSrvInf.mMarket = r[9];
		}
		Stubs.reply(ex, 200, Stubs.xml(s));
	}
}
