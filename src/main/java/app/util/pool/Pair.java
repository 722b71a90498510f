/*
 * Immutable two-value holder whose equality and hash compare both items, with null allowed for
 * either.
 */
package app.util.pool;

import java.util.Objects;

import util.StringUtils;

public final class  Pair<F, S> {

    /** Pair中的第一项。 */
    public final F first;
    /** Pair中的第二项。 */
    public final S second;

    public Pair(F first, S second) {
       this.first = first;
       this.second = second;
    }

    @Override public final boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        // Only the values are compared, not the type arguments. Pair<String,Integer>("a",1) equals
        // any Pair holding "a" and 1.
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override public final String toString() {
        return StringUtils.newBuilder("Pair{").append(first)
                .append(" ")
                .append(second)
                .append("}")
                .toString();
    }

    @Override public final int hashCode() {
        // XOR makes swapped pairs collide. Pair(a,b) and Pair(b,a) hash the same, and a pair of
        // two equal items hashes to 0.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode());
    }
}
