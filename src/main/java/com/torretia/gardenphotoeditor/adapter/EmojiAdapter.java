/*
 * Reuses FrameAdapter unchanged, so each emoji shows as a 64dp square image of its drawable id.
 */
package com.torretia.gardenphotoeditor.adapter;

import android.content.Context;

/**
 * Items of the editor's emoji row: each the image of one drawable id.
 */
public class EmojiAdapter extends FrameAdapter {

    public EmojiAdapter(Context context, int[] resIds) {
        super(context, resIds);
    }
}
