package ttt.htong.store;

/**
 * Which list Main refreshes.
 */
public enum listType {
	none, ordList, addrList
}
