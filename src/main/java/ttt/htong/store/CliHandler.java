/*
 * Forwards messages from the service to Main.INST.handleMsg. Every case reaches that call. The
 * default case first runs Handler's base handling and then falls through into the login-status
 * case.
 */
package ttt.htong.store;

import android.os.Handler;
import android.os.Message;

import sn.srv.snType;
import sn.srv.srData;

import ttt.bedalo.store.Main;
import ttt.htong.store.service.ServiceHandler;

public class CliHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case ServiceHandler.MSG_CONNECT_FAIL:
		case ServiceHandler.MSG_NEW_VER:
		case ServiceHandler.MSG_SRV_MSG:
		case ServiceHandler.MSG_BAD_SRV:
			Main.INST.handleMsg(msg);
			break;

		default:
			super.handleMessage(msg);
			// unknown messages are also passed on to Main
		case ServiceHandler.MSG_LOGIN_STAT:
		case ServiceHandler.MSG_NOTLOGIN_STAT:
			Main.INST.handleMsg(msg);
			break;

		case ServiceHandler.MSG_SRV_REPLY:
			// A reply's obj must be an srData, or the cast throws. Both branches of the inner
			// switch forward the message the same way.
			srData dt = (srData)msg.obj;
			switch(dt.dataType) {
			case snType.LOGIN:
				Main.INST.handleMsg(msg);
				break;
			default:
				Main.INST.handleMsg(msg);
				break;
			}
			break;
		}

	}
}
