public final class ToggleCallbackOn implements Handler {
    private final int id;
    private final Screen target;

    /**
     * ToggleCallbackOn.
     * @param device Device
     * @param id int
     * @param target Screen
     */
    ToggleCallbackOn(Device device, int id, Screen target) {
        this.id = id;
        this.target = target;
    }

    /**
     * handler when click on
     * @param source Object
     */
    public final void handle(Object source) {
        Network2.setOption(this.id, true);
        this.target.switchOn();
    }
}
