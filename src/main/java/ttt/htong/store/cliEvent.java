package ttt.htong.store;

/**
 * Connection events of the socket clients (SrCli, SrClient).
 */
public enum cliEvent {
	CONNECTED, CONNFAILED, RECONNECTED, RECONNFAILED
}
