public final class ToggleCallbackOff implements Handler {
    private final int id;
    private final Screen target;

    /**
     * ToggleCallbackOff.
     * @param device Device
     * @param id int
     * @param target Screen
     */
    ToggleCallbackOff(Device device, int id, Screen target) {
        this.id = id;
        this.target = target;
    }

    /**
     * handler when click off
     * @param source Object
     */
    public final void handle(Object source) {
        Network2.setOption(this.id, false);
        this.target.switchOff();
    }
}
