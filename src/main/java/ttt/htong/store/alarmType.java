package ttt.htong.store;

/**
 * Which alarm sound Main plays (Pref.Alarm Default, Assign, Complete).
 */
public enum alarmType {
	def, assign, complete
}
