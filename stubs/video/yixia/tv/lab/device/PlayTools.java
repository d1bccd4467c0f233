// Stand-in for the maker's player device helper: the media stream volume through AudioManager.
package video.yixia.tv.lab.device;

import android.content.Context;
import android.media.AudioManager;

public final class PlayTools {

    private PlayTools() {
    }

    public static int getmMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getCurrentVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void changeCurrentVolume(Context context, int volume) {
        int target = Math.max(0, Math.min(volume, getmMaxVolume(context)));
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
