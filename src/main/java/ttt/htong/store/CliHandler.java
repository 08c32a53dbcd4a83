package ttt.htong.store;

import android.os.Handler;
import android.os.Message;

import sn.srv.snType;
import sn.srv.srData;

import ttt.bedalo.store.Main;

public class CliHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 200:
		case 302:
		case 303:
		case 304:
			Main.INST.handleMsg(msg);
			break;

		default:
			super.handleMessage(msg);
			// unknown messages are also passed on to Main
		case 201:
		case 202:
			Main.INST.handleMsg(msg);
			break;

		case 300:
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
