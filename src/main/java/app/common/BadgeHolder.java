package app.common;

import android.util.SparseArray;

import com.google.android.material.badge.BadgeDrawable;

/**
 * The badges made for the bottom tabs, by tab id, so each is made once.
 */
public final class BadgeHolder {
    public static final SparseArray<BadgeDrawable> badges = new SparseArray<>();
}
