/**
 * Holds no state and has only an empty default constructor.
 */
public final class EmptyHolder {

    public EmptyHolder() {
    }
}
