/*
 * Stand-in for the old Baidu map SDK's MapView (com.baidu.mapapi): a plain map surface with a grid
 * that marks the point its controller centres on (a red dot in the middle) and writes the point's
 * longitude and latitude under it.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE6EEDC);
        paint.setColor(0xFFC2CFB4);
        // closer zoom, wider grid
        int step = Math.max(8, controller.zoom * 6);
        for (int x = getWidth() / 2 % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int y = getHeight() / 2 % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        GeoPoint center = controller.center;
        if (center == null) {
            return;
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(center.longitudeE6 / 1e6 + ", " + center.latitudeE6 / 1e6, getWidth() / 2f,
                getHeight() / 2f + 48, paint);
    }
}
