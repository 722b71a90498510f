package runtime;

public final class Empty {
    public final boolean isActive;

    public Empty(boolean isActive) {
        this.isActive = isActive;
    }
}
