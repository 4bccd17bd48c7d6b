/*
 * Splash screen with two modes. Mode 0 shows a logo with blinking dots while a thread, started by
 * show, creates the dialog manager, resets shared state and loads fonts, images and resources.
 * Once that thread has set done and the 40-tick countdown has run out, update opens the login
 * screen and starts a connection thread. Mode 1 draws ten slices of a sprite sheet on black,
 * animated by a drop wave that sweeps left to right. In mode 1, run loads nothing and only sets
 * done.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen implements Runnable {
    private int mode;
    private int countdown;
    private Image spriteSheet;
    private byte[][] spriteRegions;
    private byte[] dropTimers;
    private byte[] heightTable;
    private byte dropIndex;
    private boolean done;
    private Image logoImage;

    public SplashScreen(int mode) {
        super(true);
        this.countdown = 40;
        this.mode = mode;
        if (mode == 0) {
            loadAssets(0);
            return;
        }
        if (mode == 1) {
            loadAssets(1);
            // Each row is {x offset, width} of one slice inside the sprite sheet; the offsets also
            // set each slice's screen position.
            this.spriteRegions = new byte[][]{
                {0, 16},
                {17, 12},
                {29, 14},
                {43, 15},
                {64, 10},
                {75, 12},
                {88, 5},
                {97, 6},
                {105, 6},
                {113, 6}
            };
            this.dropTimers = new byte[10];
            // Vertical offsets indexed by a slice's drop timer, 0 to 3.
            this.heightTable = new byte[]{0, -2, 0, 3};
        }
    }

    public final void show(int flags, boolean snapshot) {
        super.show(flags, snapshot);
        // done is cleared before the thread starts, so update waits for this run to finish.
        done = false;
        new Thread(this).start();
    }

    public final void update() {
        switch (mode) {
            case 0:
                if (countdown <= 0 && done) {
                    new LoginScreen().show(0);
                    new Thread(new ConnectTask(Dialogs.current)).start();
                    return;
                }
                // The countdown keeps falling below zero while loading is unfinished, so the login
                // screen opens on the first tick after done is set.
                countdown--;
                return;
            case 1:
                for (int i = 0; i < 10; i++) {
                    if (dropTimers[i] > 0) {
                        dropTimers[i]--;
                    }
                }
                // Each tick gives the next slice timer 3. Indices 10 to 15 start nothing, so the
                // wave repeats every 16 ticks.
                if (dropIndex < 10) {
                    dropTimers[dropIndex] = 3;
                }
                dropIndex++;
                if (dropIndex > 15) {
                    dropIndex = 0;
                }
                break;
        }
    }

    public final void paintBackground() {
        switch (mode) {
            case 0:
                Display2.graphics.setColor(0xcce6ff);
                Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
                Display2.graphics.drawImage(logoImage, Display2.centerX, Display2.centerY, 3);
                Display2.graphics.setColor(0xff6000);
                // dotFrame cycles 0 to 39: no dots up to 10, the left dot from 11, the middle dot
                // from 21 and all three from 31.
                int dotFrame = Display2.tick % 40;
                int dotY = Display2.centerY + logoImage.getHeight() / 2 + 5;
                if (dotFrame > 30) {
                    Display2.graphics.fillRect(Display2.centerX + 8, dotY, 4, 4);
                }
                if (dotFrame > 20) {
                    Display2.graphics.fillRect(Display2.centerX - 2, dotY, 4, 4);
                }
                if (dotFrame > 10) {
                    Display2.graphics.fillRect(Display2.centerX - 12, dotY, 4, 4);
                    return;
                }
                break;
            case 1:
                Display2.graphics.setColor(0);
                Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
                int sheetH = spriteSheet.getHeight();
                for (int i = 0; i < 10; i++) {
                    // Anchor 36 is BOTTOM|LEFT. A slice's bottom sits at height - 5 -
                    // heightTable[timer], so as its timer counts down from 3 it rises 3 pixels,
                    // returns to rest, dips 2 pixels, then rests again. The row is right-aligned
                    // 10 pixels from the screen edge.
                    Display2.graphics.drawRegion(spriteSheet, spriteRegions[i][0], 0, spriteRegions[i][1], sheetH, 0, (Display2.width - spriteSheet.getWidth() - 10) + spriteRegions[i][0], (Display2.height - heightTable[dropTimers[i]]) - 5, 36);
                }
                break;
        }
    }

    public static void resetState() {
        Packet.wideHeader = false;
        ThemePainter.setTheme((byte) 1);
        // The session's closing flag is cleared only if a session exists.
        if (Network2.session != null) {
            Network2.session.closing = false;
        }
        if (Fonts.regular != null) {
            // The regular font is replaced by a new Font built from the current one.
            Fonts.regular = new Font(Fonts.regular, -16777216);
        }
    }

    private void loadAssets(int phase) {
        try {
            if (phase == 0) {
                ResourceLoader.setResourcePath("/lg.dat");
                logoImage = ResourceLoader.createImage(0);
                return;
            }
            if (phase == 1) {
                ResourceLoader.setResourcePath("/common.dat");
                spriteSheet = ResourceLoader.createImage(28);
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public final void run() {
        switch (mode) {
            case 0:
                // Dialogs.current is created here, before done is set, because update passes it to
                // ConnectTask once done is true.
                Dialogs.current = new Dialogs();
                resetState();
                Fonts.load();
                Fonts.minusImage = ResourceLoader.createImage(5);
                Fonts.plusImage = ResourceLoader.createImage(6);
                Fonts.splashImage = ResourceLoader.createImage(0);
                Fonts.busyIcon = new SpriteSheet(ResourceLoader.createImage(7), 6);
                Resources.loadAll();
                Resources.loadIcons();
                break;
        }
        done = true;
    }
}
