package constraints;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

/**
 * One MeasureState is reused for every widget, so measure is not reentrant and its results must be
 * read before the next call.
 */
public final class WidgetMeasurer {

    /**
     * Measures single widgets on behalf of the measurer.
     */
    public interface MeasureListener {
    }

    /**
     * Create a new measurer for a widgets container
     */
    public WidgetMeasurer(q.f_2 container) {
        this.container = container;
    }

    /**
     * Measures a widget through the given listener and applies the result to the widget.
     *
     * @param listener the widget -> measure listener
     * @param widget   the measured widget
     * @param pass     which pass we are on
     */
    public final boolean measure(MeasureListener listener, q.e_2 widget, int pass) {
        // Resets the state.
        q.e_2.b_2[] behaviors = widget.U;
        // Index 0 is horizontal and index 1 is vertical throughout.
        state.horizontalBehavior = behaviors[0];
        state.verticalBehavior = behaviors[1];
        state.horizontalDimension = widget.x();
        state.verticalDimension = widget.q();
        state.didMeasure = false;
        state.layoutPass = pass;
        boolean horizontalMatchContent = state.horizontalBehavior == q.e_2.b_2.MATCH_CONSTRAINT;
        boolean verticalMatchContent = state.verticalBehavior == q.e_2.b_2.MATCH_CONSTRAINT;
        boolean horizontalDimensionRatio = horizontalMatchContent && widget.Y > 0.0F;
        boolean verticalDimensionRatio = verticalMatchContent && widget.Y > 0.0F;
        // a matched dimension with a ratio in mode 4 is measured as fixed
        if (horizontalDimensionRatio && widget.t[0] == 4) {
            state.horizontalBehavior = q.e_2.b_2.FIXED;
        }
        if (verticalDimensionRatio && widget.t[1] == 4) {
            state.verticalBehavior = q.e_2.b_2.FIXED;
        }
        ((ConstraintLayout.c_2) listener).b(widget, state);
        // The listener fills width, height and baseline in state, and these are copied back onto
        // the widget.
        widget.X(state.width);
        widget.S(state.height);
        widget.E = state.baseline;
        widget.P(state.baselineOffset);
        // The pass is cleared so the shared state does not carry it into other uses.
        state.layoutPass = 0;
        return state.didMeasure;
    }

    public final void performLayout(q.f_2 container, int optimization, int w, int h) {
        // The minimums are saved, zeroed while the new size is set, then restored, so they end
        // unchanged.
        int minWidth = container.d0;
        int minHeight = container.e0;
        container.V(0);
        container.U(0);
        container.X(w);
        container.S(h);
        container.V(minWidth);
        container.U(minHeight);
        // These are applied to this.container, which may be a different object from the container
        // argument.
        this.container.y0 = optimization;
        this.container.a0();
    }

    public final void collectMatches(q.f_2 container) {
        // The list is cleared first so repeated calls do not accumulate widgets.
        widgets.clear();
        int widgetsCount = container.v0.size();
        for (int i = 0; i < widgetsCount; i++) {
            q.e_2 widget = container.v0.get(i);
            q.e_2.b_2[] behaviors = widget.U;
            // A widget is kept if either axis is MATCH_CONSTRAINT.
            boolean hasMatchConstraint = behaviors[0] == q.e_2.b_2.MATCH_CONSTRAINT
                    || behaviors[1] == q.e_2.b_2.MATCH_CONSTRAINT;
            if (hasMatchConstraint) {
                widgets.add(widget);
            }
        }
        container.j0();
    }

    public final ArrayList<q.e_2> widgets = new ArrayList<>();

    public MeasureState state = new MeasureState();

    public q.f_2 container;

    /**
     * Holds the input and the result of measuring one widget.
     */
    public static final class MeasureState {
        public q.e_2.b_2 horizontalBehavior;
        public q.e_2.b_2 verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int width;
        public int height;
        public int baselineOffset;
        // result.
        public boolean baseline;
        // result.
        public boolean didMeasure;
        public int layoutPass;
    }
}
