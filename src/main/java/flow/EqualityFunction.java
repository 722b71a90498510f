package flow;

import app.util.function.p_2;

import g4.i_2;

import n4.c0_2;

/**
 * It is stateless, so the single INSTANCE is shared.
 */
public final class EqualityFunction extends i_2<Boolean> implements p_2<Object, Object, Boolean> {
    public static final EqualityFunction INSTANCE = new EqualityFunction();

    @Override
    public final Boolean invoke(Object a, Object b) {
        return c0_2.d(a, b);
    }

    public EqualityFunction() {
        // The 2 passed up equals the number of arguments invoke takes.
        super(2);
    }
}
