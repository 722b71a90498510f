/*
 * AlertDialog builder that gives AppCompat dialogs the Material look. The constructor wraps the
 * context in the Material alert-dialog theme, reads background insets from it, swaps them for
 * right-to-left layouts, and builds a surface-colored shape background. create() then sets that
 * background, inset, as the window background and installs a touch listener using the same insets.
 * The *Internal setters return this builder's own type, while the overrides keep the
 * AlertDialog.Builder return type.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class AlertDialogBuilder extends AlertDialog.Builder
{
    /**
     * Style attribute and default style used for the theme overlay, the inset attributes and the
     * background shape.
     */
    public static final int defStyleAttr = R.attr.alertDialogStyle;
    public static final int defStyleRes = R.style.MaterialAlertDialog_MaterialComponents;
    /**
     * Theme attribute whose resolved resource id picks the dialog theme; when it is unset the id
     * is 0.
     */
    public static final int themeAttr = R.attr.materialAlertDialogTheme;
    /**
     * Pixel insets in left, top, right, bottom order after the RTL swap; create() uses them for
     * both the background and touch handling.
     */
    public final Rect insets;
    public MaterialShapeDrawable background;

    public AlertDialogBuilder(Context context) {
        // Both helpers resolve themeAttr on the caller's context, so the wrapped context and the
        // theme id passed to the superclass agree; a 0 id lets AlertDialog.Builder fall back to
        // its own default dialog theme.
        super(resolveThemedContext(context), resolveThemeResId(context));
        Context themedContext = getContext();
        Resources.Theme theme = themedContext.getTheme();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, null, R.styleable.MaterialAlertDialog, defStyleAttr, defStyleRes);
        // Each inset uses the theme attribute when set and the library's default dimension
        // otherwise.
        int insetLeft = attributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetStart, themedContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int insetTop = attributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetTop, themedContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int insetRight = attributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetEnd, themedContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int insetBottom = attributes.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetBottom, themedContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        attributes.recycle();
        // For a right-to-left layout the start and end insets are swapped, so the start inset
        // lands on the right edge of the Rect.
        if (themedContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            final int temp = insetLeft;
            insetLeft = insetRight;
            insetRight = temp;
        }
        this.insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        // The surface color must resolve from the theme; the class name only labels the error if
        // it does not.
        final int surfaceColor = MaterialColors.getColor(themedContext, R.attr.colorSurface, AlertDialogBuilder.class.getCanonicalName());
        final MaterialShapeDrawable background = new MaterialShapeDrawable(themedContext, null, defStyleAttr, defStyleRes);
        background.initializeElevationOverlay(themedContext);
        background.setFillColor(ColorStateList.valueOf(surfaceColor));
        // android:dialogCornerRadius exists only from API 28, so older devices keep the shape's
        // default corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            final float dimension = typedValue.getDimension(getContext().getResources().getDisplayMetrics());
            // Only a non-negative dimension is applied; e.g. 8dp at a density of 2.0 gives 16 px
            // corners, while an unresolved or non-dimension value leaves the corners unchanged.
            if (typedValue.type == TypedValue.TYPE_DIMENSION && dimension >= 0.0f) {
                background.setShapeAppearanceModel(background.getShapeAppearanceModel().withCornerSize(dimension));
            }
        }
        this.background = background;
    }

    private static Context resolveThemedContext(final Context context) {
        final TypedValue value = MaterialAttributes.resolve(context, themeAttr);
        int data;
        if (value == null) {
            data = 0;
        }
        else {
            data = value.data;
        }
        // The Material overlay is applied first, so the alert-dialog theme, when present, is
        // layered on top of it.
        final Context wrapped = MaterialThemeOverlay.wrap(context, null, AlertDialogBuilder.defStyleAttr, AlertDialogBuilder.defStyleRes);
        if (data == 0) {
            return wrapped;
        }
        return new ContextThemeWrapper(wrapped, data);
    }

    private static int resolveThemeResId(final Context context) {
        final TypedValue value = MaterialAttributes.resolve(context, themeAttr);
        if (value == null) {
            return 0;
        }
        return value.data;
    }

    @Override
    public final AlertDialog create() {
        final AlertDialog dialog = super.create();
        final Window window = dialog.getWindow();
        final View decorView = window.getDecorView();
        final MaterialShapeDrawable background = this.background;
        // True whenever background is non-null; elevation is copied from the decor view so the
        // elevation overlay tints the surface for that height.
        if (background instanceof MaterialShapeDrawable) {
            background.setElevation(ViewCompat.getElevation(decorView));
        }
        window.setBackgroundDrawable(new InsetDrawable(this.background, this.insets.left, this.insets.top, this.insets.right, this.insets.bottom));
        // The same insets go to the touch listener so touches in the inset margin around the
        // visible background are handled as outside it.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, this.insets));
        return dialog;
    }

    /**
     * Returns AlertDialogBuilder rather than AlertDialog.Builder, so chained calls keep access to
     * this class's *Internal methods.
     */
    public final AlertDialogBuilder setPositiveButtonInternal(final CharSequence text, final DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButtonInternal(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public final AlertDialog.Builder setView(View view) {
        super.setView(view);
        return this;
    }

    public final AlertDialogBuilder setNegativeButtonInternal(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public final AlertDialogBuilder setViewInternal(View view) {
        super.setView(view);
        return this;
    }
}
