/**
 * Holds no state; its constructor takes a kind, value and index.
 */
public final class ParamHolder {
    ParamHolder(byte kind, int value, int index) {
    }
}
