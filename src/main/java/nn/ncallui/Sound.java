package nn.ncallui;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class Sound {
	/**
	 * Plays the sound once; an unplayable uri is ignored.
	 */
	public static void play(Context ctx, Uri sound) {
		MediaPlayer mp = MediaPlayer.create(ctx, sound);	// already prepared
		if (mp == null) return;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				p.release();
			}
		});
		mp.start();
	}
}
