/*
 * Animatable "childrenAlpha" property for a ViewGroup. The value is kept in a view tag and pushed
 * to the children's alpha.
 */
package app.ui.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public final class GroupAlphaProperty extends Property<ViewGroup, Float> {

    public static final GroupAlphaProperty childrenAlphaProperty = new GroupAlphaProperty();

    @Override public Float get(ViewGroup object) {
        // A group that was never set reads as fully opaque, 1.
        final Float alphaValue = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (alphaValue != null) {
            return alphaValue;
        } else {
            return 1f;
        }
    }

    @Override public void set(ViewGroup object, Float value) {
        final float alpha = value.floatValue();
        object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        // Only direct children present now are updated. The group's own alpha is left alone, and
        // children added later keep their own value.
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }

    public GroupAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }
}
