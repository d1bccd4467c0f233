/*
 * Maps lowercase file extensions to one of three type codes in a static table filled once at class
 * load. getInfo takes the text after the last dot, ignoring case, and looks it up; isSupported
 * accepts only the audio and video codes.
 */
package com.yixia.bb.dlan.local;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Media type of a file by its extension; audio and video can be cast.
 */
public class MediaTypes {
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;

    /**
     * Each extension appears in one group only, so no later put overrides an earlier one.
     */
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        for (String ext : new String[]{"mp3", "m4a", "aac", "wav", "flac", "ogg", "amr"}) {
            TYPES.put(ext, TYPE_AUDIO);
        }
        for (String ext : new String[]{"mp4", "m4v", "3gp", "mkv", "webm", "avi", "flv", "mov", "ts", "wmv"}) {
            TYPES.put(ext, TYPE_VIDEO);
        }
        for (String ext : new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"}) {
            TYPES.put(ext, TYPE_IMAGE);
        }
    }

    public static class MediaInfo {
        public int type;

        MediaInfo(int type) {
            this.type = type;
        }
    }

    /** Null for a file of no known media type. */
    public static MediaInfo getInfo(String path) {
        int dot = path.lastIndexOf('.');
        // Lowercased with Locale.ROOT so the device's locale can't change the lookup; e.g.
        // "Clip.MP4" gives TYPE_VIDEO, while "README" (no dot) or "x." (empty extension) give
        // null.
        Integer type = dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? new MediaInfo(type) : null;
    }

    public static boolean isSupported(int type) {
        return type == TYPE_AUDIO || type == TYPE_VIDEO;
    }
}
