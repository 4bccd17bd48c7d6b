/*
 * Holds the public fields of one mini-game and, on construction, builds its background animation
 * from the minigame resource pack; draw paints sprite, when set, at the given point with the
 * shared graphics.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MiniGame2 {
    public int id;
    public String title;
    public String description;
    public int level;
    public int x;
    public int y;
    public int width;
    public int height;
    public int speed;
    public int score;
    public int lives;
    public int timer;
    public int state = 0;
    public int frame;
    Animator sprite;
    Animator background;
    Animator overlay;
    public byte flags;

    public MiniGame2() {
        try {
            // The path must be set first because image 19 and stream 18 are read from it; any
            // failure leaves background null.
            ResourceLoader.setResourcePath("/minigame.dat");
            Image sheet = ResourceLoader.createImage(19);
            ResourceData data = new ResourceData();
            data.load(new DataInputStream(ResourceLoader.openStream(18)));
            data.states[0].image = sheet;
            this.background = new Animator(data.states[0]);
        }
        catch (Exception e) {
        }
    }

    public final void draw(int x, int y) {
        if (this.sprite != null) {
            this.sprite.draw(Display2.graphics, x, y, 0);
        }
    }
}
