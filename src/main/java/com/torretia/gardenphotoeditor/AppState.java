/*
 * Static fields that the activities read and write instead of passing extras: the share screen's
 * photo path, its Back flag, the exit screen's preference key and the drawable ids behind the
 * editor's frame and emoji rows.
 */
package com.torretia.gardenphotoeditor;

/**
 * State that the activities share.
 */
public class AppState {
    /** Key of the {"Apps":[...]} JSON in the "Apps" preferences, which ExitAct lists. */
    public static final String appsKey = "apps";
    /** The photo that the share screen shows. */
    public static String savedImagePath;
    /** True when MyPhotosActivity opened the share screen. */
    public static boolean fromPhotoList = false;
    /**
     * A tapped row position indexes this array directly, so the order here is the order the row
     * shows.
     */
    public static final int[] frameResIds = {R.drawable.frm_1, R.drawable.frm_2, R.drawable.frm_3};
    public static final int[] emojiResIds = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3};
}
