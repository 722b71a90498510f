package flow;

import app.util.function.l_2;

import g4.i_2;

public final class IdentityFunction extends i_2<Object> implements l_2<Object, Object> {
    public static final IdentityFunction INSTANCE = new IdentityFunction();

    /**
     * The 1 passed up equals invoke's single argument, and invoke returns that value unchanged.
     */
    public IdentityFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        return value;
    }
}
