package app.ui;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test run in MicroEmulator's headless host, as the README starts it
 * (with the MGO-Server setting pointing at the stand-in server and the attributes of mgo.jad), and presses keys and fills
 * native text boxes the way a user does.
 */
final class MidletHarness {

    /**
     * Set once per JVM: only the first call starts the MIDlet and sets MGO-Server, so a later test
     * class's port is ignored and it gets the running MIDlet, on whatever screen the previous
     * class left it.
     */
    private static boolean started;

    private MidletHarness() {
    }

    /** Starts the MIDlet (once), closes the introduction over the login screen and waits until the login screen is current. */
    static synchronized void start(int serverPort) throws Exception {
        if (!started) {
            System.setProperty("MGO-Server", "127.0.0.1:" + serverPort);
            // The system class loader lets the tests read the MIDlet's statics (Display2,
            // BaseScreen, ServerMessageHandler2) as the same classes the MIDlet runs; the record
            // store lives in memory only for this run.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "app.ui.MGOMidlet", "--propertiesjad", "mgo.jad"});
            started = true;
            // "Giới thiệu": the web's text, here (no web) the notice that it can't be fetched; OK
            waitFor(LoginScreen.class, 20000);
            // The notice is matched by the client's own label text, so it follows whatever that
            // label holds.
            waitForMessage(StakeWatcher.getLabel(222), 20000);
            press(-5);
        }
        // Also run on later calls, which start nothing and only wait for the login screen.
        waitFor(LoginScreen.class, 20000);
    }

    /** Logs in from the login screen as a user does: nick, password, "Đăng nhập", the server. */
    static void logIn(String nick, String password) throws Exception {
        waitFor(LoginScreen.class, 20000);
        // Three up presses reach the nick box; KEY_NUM1 opens it as a native text box, which
        // type() fills and confirms.
        press(-1);
        press(-1);
        press(-1);
        press(Canvas.KEY_NUM1);
        type(nick);
        // One step down to the password box.
        press(-2);
        press(Canvas.KEY_NUM1);
        type(password);
        // "Đăng nhập" opens the server menu; the select key logs in with its highlighted entry.
        press(-7);
        press(-5);
    }

    /** Waits until the current screen is of the class; fails after the timeout. */
    static void waitFor(Class screen, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        // Display2.getCurrent() is the app's own screen, not the LCDUI displayable, so native text
        // boxes never match here.
        while (!screen.isInstance(Display2.getCurrent())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("current screen is " + Display2.getCurrent() + ", not a " + screen.getName());
            }
            Thread.sleep(50);
        }
    }

    /** Presses and releases a key on the canvas. */
    static void press(int key) throws InterruptedException {
        // Keys go straight to the canvas on the caller's thread, bypassing the emulator's key
        // queue.
        Display2.canvas.keyPressed(key);
        Display2.canvas.keyReleased(key);
        // Gives the MIDlet's threads time to react before the next key or check.
        Thread.sleep(150);
    }

    /** Types text into the native text box now shown and confirms it with its OK command. */
    static void type(String text) throws Exception {
        Displayable shown = display().getCurrent();
        // Waits at most 40 × 50 ms = 2 s for the text box. If another screen is still shown the
        // cast fails; if none is shown, setString throws a NullPointerException.
        for (int i = 0; i < 40 && !(shown instanceof TextBox); i++) {
            Thread.sleep(50);
            shown = display().getCurrent();
        }
        TextBox box = (TextBox) shown;
        box.setString(text);
        // The listener and command list aren't public LCDUI API, so they are read by reflection
        // from the Displayable implementation on the classpath.
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        listener.setAccessible(true);
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box);
        for (int i = 0; i < list.size(); i++) {
            Command command = (Command) list.elementAt(i);
            // Every OK command is fired; back, cancel and other types are skipped.
            if (command.getCommandType() == Command.OK) {
                ((CommandListener) listener.invoke(box)).commandAction(command, box);
            }
        }
        Thread.sleep(150);
    }

    /** Waits until the dialog on top is a message holding the text; fails after the timeout. */
    static void waitForMessage(String text, long timeout) throws Exception {
        // The dialog keeps its text wrapped into lines. Trimming them and joining with single
        // spaces lets a text split across lines still match, e.g. ["Bạn có muốn trả", "100 mGold"]
        // becomes "Bạn có muốn trả 100 mGold".
        java.lang.reflect.Field lines = MessageDialog.class.getDeclaredField("lines");
        lines.setAccessible(true);
        long end = System.currentTimeMillis() + timeout;
        // Keeps the last text seen for the failure message.
        String shown = "";
        while (System.currentTimeMillis() < end) {
            Alert2 dialog = BaseScreen.activeDialog;
            // Other kinds of dialog on top are ignored, and the poll goes on.
            if (dialog instanceof MessageDialog) {
                String[] wrapped = (String[]) lines.get(dialog);
                StringBuffer joined = new StringBuffer();
                for (int i = 0; wrapped != null && i < wrapped.length; i++) {
                    joined.append(i == 0 ? "" : " ").append(wrapped[i].trim());
                }
                shown = joined.toString();
                if (shown.indexOf(text) >= 0) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message \"" + text + "\" on top, last shown: \"" + shown + "\"");
    }

    private static Display display() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }
}
