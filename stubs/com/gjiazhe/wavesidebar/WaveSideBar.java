/*
 * Small working replacement of WaveSideBar (com.gjiazhe.wavesidebar), which no registry here
 * serves: only the members that the app calls, written from its calls.
 */
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the index letters top to bottom and tells the listener which letter a touch is on.
 */
public class WaveSideBar extends View {

    private static final String[] INDEX_ITEMS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) INDEX_ITEMS.length;
        paint.setTextSize(Math.min(itemHeight, getWidth()) * 0.8f);
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            canvas.drawText(INDEX_ITEMS[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int item = (int) (event.getY() * INDEX_ITEMS.length / getHeight());
        if (listener != null && item >= 0 && item < INDEX_ITEMS.length) {
            listener.onSelectIndexItem(INDEX_ITEMS[item]);
        }
        return true;
    }
}
