/** Shows the intro dialog with the default text. */
public final class IntroDefaultListener implements Handler {

    IntroDefaultListener(ConnectTask task) { }

    public final void handle(Object arg0) {
        Dialog.show("INTRO",
                AmountFieldListener.getLabel(222),
                AmountFieldListener.getLabel(223));
    }
}
