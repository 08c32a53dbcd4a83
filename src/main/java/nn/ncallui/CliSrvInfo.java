package nn.ncallui;

/**
 * Dispatch server address from the gate's server-info lookup (SrClient.getSrv).
 */
public class CliSrvInfo {
	public String mAddr;
	public int mPort;

	public CliSrvInfo(String addr, int port, String ver, String newPkg, String suc, String msg) {
		mAddr = addr;
		mPort = port;
	}
}
