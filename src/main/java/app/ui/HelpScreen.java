package app.ui;

/**
 * The help screen (id 66; world button 1111): the help text of the portal, fetched once from
 * Network2.helpUrl and kept for the rest of the session, in a panel that scrolls. Without the
 * text (no network) it shows the notice that the information can't be fetched.
 */
public final class HelpScreen extends BaseScreen implements Runnable {
    private static String helpText;
    private final ScrollableText text;

    static {
        Static.regClass(66);
        cinitclone();
    }

    public HelpScreen() {
        super(true);
        title = StakeWatcher.getLabel(40);
        rightCommand = new Command2(1, StakeWatcher.getLabel(64), this);
        text = new ScrollableText();
        text.setBounds(0, ThemePainter.titleBarHeight, Display2.width,
                Display2.height - (ThemePainter.titleBarHeight << 1));
        content.add(text);
        if (helpText == null) {
            text.setText(StakeWatcher.getLabel(263), Fonts.regular);
            new Thread(this).start();
        } else {
            text.setText(helpText, Fonts.regular);
        }
    }

    public final void run() {
        Network2.httpGet(Network2.helpUrl, this, this);
    }

    public final void perform(Object arg) {
        if (arg instanceof Object[]) {
            Command2 command = (Command2) ((Object[]) arg)[0];
            if (command.id == 1) {
                setScreen(null);
            }
            return;
        }
        if (arg instanceof String) {
            helpText = (String) arg;
            text.setText(helpText, Fonts.regular);
        } else {
            text.setText(StakeWatcher.getLabel(223), Fonts.regular);
        }
    }

    public static void cinitclone() {
        helpText = null;
    }

    public static void clears() {
        helpText = null;
    }
}
