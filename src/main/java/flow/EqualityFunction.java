/*
 * Kotlin two-argument function object that compares its arguments with Intrinsics.areEqual, a
 * null-safe equals. A shared instance is exposed as INSTANCE.
 */
package flow;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EqualityFunction extends Lambda<Boolean> implements Function2<Object, Object, Boolean> {
    public static final EqualityFunction INSTANCE = new EqualityFunction();

    @Override
    public final Boolean invoke(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public EqualityFunction() {
        super(2);
    }
}
