package app.ui;

/**
 * The constructor's arguments are not stored, so instances hold no state.
 */
public final class Record {

    /**
     * Constructor for this Record object.
     */
    Record(byte kind, int page, int pageSize) {
    }
}
