/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException.
 */
package util.lazy;

public final class LazyException extends RuntimeException {
    public LazyException() {
        super();
    }

    public LazyException(String message) {
        super(message);
    }

    public LazyException(String message, Throwable cause) {
        super(message, cause);
    }

    public LazyException(Throwable cause) {
        super(cause);
    }
}
