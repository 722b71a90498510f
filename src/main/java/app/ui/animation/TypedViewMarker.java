package app.ui.animation;

import android.view.View;

/**
 * Marker interface for a specific {@link View} subclass.
 *
 * @param <T> the type of the view.
 */
public interface TypedViewMarker<T extends View> {}
