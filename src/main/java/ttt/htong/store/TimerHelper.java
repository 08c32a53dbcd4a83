/*
 * Runs one shared java.util.Timer that, once started, calls each registered listener on the timer
 * thread about every five seconds. Each call passes the whole seconds since the previous run.
 * Listener list positions serve as ids, and all list access is synchronized on the class.
 */
package ttt.htong.store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private static ArrayList<onTimerTick> sOnTick = new ArrayList<onTimerTick>() ;
    public static interface onTimerTick{void onTick(int elapsedSec);}
	private static Timer sTimer = new Timer();
	private static boolean sStart = false;
    private static int mTickSec = 5;
	public static void start(){
		if (sStart)
            return;

        TimerTask tt = new TimerTask() {
            private Date lastTime = Calendar.getInstance().getTime();
            @Override
            public void run() {
                Date thisTime = Calendar.getInstance().getTime();
                // The millisecond gap is cast before dividing, so 5300 ms gives 5, and the first
                // run, about 500 ms after the task is built, gives 0.
                int sec = (int)(thisTime.getTime() - lastTime.getTime()) / 1000;
                lastTime = thisTime;
                onTimerTick(sec);
            }
        };
        sTimer.schedule(tt, 500, mTickSec * 1000);
        sStart = true;
	}

    /**
     * The returned id is a list position. Removing a listener empties its slot, so the ids of
     * the others stay.
     */
    synchronized public static int addOnTick(onTimerTick t){
        sOnTick.add(t);
        return sOnTick.size() - 1;
    }

    synchronized public static void removeOnTick(int tickId){
        sOnTick.set(tickId, null);
    }
    synchronized private static void onTimerTick(int elapsedSec){
        for (int t = 0;t < sOnTick.size();t++){
            if (sOnTick.get(t) != null) sOnTick.get(t).onTick(elapsedSec);
        }
    }
	public static void stop(){		
		if (sTimer != null)
			sTimer.cancel();		
	}
}
