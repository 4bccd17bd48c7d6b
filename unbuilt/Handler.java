public interface Handler {
    /**
     * handler
     * @param source Object
     */
    void handle(Object source);
}
