package app.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Vector;

/**
 * Runs the game server stand-in (stubs/server/GameServer.java) with a script on a free
 * loopback port, as the README runs it, and keeps the lines it prints.
 */
final class StandInServer {

    final int port;
    private final Process process;
    /**
     * Filled by the reader thread and scanned by the waits; every access holds its monitor, so
     * size and elementAt agree.
     */
    private final Vector lines = new Vector();

    /** The stand-in with the scripts (file names under stubs/server/), read in that order. */
    StandInServer(String[] scripts) throws Exception {
        this(scripts, freePort());
    }

    /** The stand-in on a fixed port (for a script whose packets name the port, as a server list does). */
    StandInServer(String[] scripts, int port) throws Exception {
        this.port = port;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] command = new String[3 + scripts.length];
        command[0] = java;
        command[1] = "stubs/server/GameServer.java";
        command[2] = String.valueOf(port);
        for (int i = 0; i < scripts.length; i++) {
            command[3 + i] = "stubs/server/" + scripts[i];
        }
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        Thread reader = new Thread() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null;) {
                        synchronized (lines) {
                            lines.addElement(line);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // A daemon, so a read blocked on the live server never keeps the test JVM running.
        reader.setDaemon(true);
        reader.start();
        // Returns only after the server printed "listening"; throws after 20 s.
        waitForLine("listening", 20000);
    }

    private static int freePort() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        return port;
    }

    /** Waits until the server printed a line holding the text; returns it. */
    String waitForLine(String text, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        // seen starts at 0 on each call, so lines printed before the call match too.
        int seen = 0;
        while (System.currentTimeMillis() < end) {
            synchronized (lines) {
                for (; seen < lines.size(); seen++) {
                    String line = (String) lines.elementAt(seen);
                    if (line.indexOf(text) >= 0) {
                        return line;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the stand-in server printed no line with \"" + text + "\": " + lines);
    }

    /** Waits until the server printed count lines holding the text; returns the count-th. */
    String waitForLine(String text, int count, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        // Matches are counted from the first line ever printed: count 2 means the second match
        // overall, not the second after the call.
        int seen = 0;
        int found = 0;
        while (System.currentTimeMillis() < end) {
            synchronized (lines) {
                for (; seen < lines.size(); seen++) {
                    String line = (String) lines.elementAt(seen);
                    if (line.indexOf(text) >= 0 && ++found == count) {
                        return line;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the stand-in server printed " + found + " lines with \"" + text + "\", not " + count + ": " + lines);
    }

    /** Whether the server printed a line holding the text so far. */
    boolean hasLine(String text) {
        synchronized (lines) {
            for (int i = 0; i < lines.size(); i++) {
                if (((String) lines.elementAt(i)).indexOf(text) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    void stop() {
        process.destroy();
    }
}
