/** Shows the intro dialog with the given message, or the default text when none is given. */
public final class IntroLogListener implements Handler {

    IntroLogListener(ConnectTask task) { }

    public final void handle(Object message) {
        Dialog.show("INTRO",
                AmountFieldListener.getLabel(222),
                message == null ? AmountFieldListener.getLabel(223) : (String)message);
    }
}
