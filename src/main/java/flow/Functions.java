/*
 * Exposes the shared identity and equality function instances for reuse.
 */
package flow;

public final class Functions {
    public static final IdentityFunction IDENTITY = IdentityFunction.INSTANCE;
    public static final EqualityFunction EQUALITY = EqualityFunction.INSTANCE;
}
