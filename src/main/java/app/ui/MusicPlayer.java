/*
 * Keeps one shared MIDI player built from an in-memory byte array, along with static music and
 * effect volumes. getInstance creates the holder, load builds and prefetches the player, and play
 * and stop act on it. play must follow a successful load, and setVolume needs an existing
 * instance. A failed load neither throws nor reports anything.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    private static MusicPlayer instance;

    private Player player;
    public static int musicVolume;
    public static int sfxVolume;

    static {
        Static.regClass(72);
        // When the class loads, it drops any instance and sets both volumes to 5.
        cinitclone();
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }

        return instance;
    }

    public final void load(byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        DataInputStream dataStream = new DataInputStream(stream);

        try {
            player = Manager.createPlayer(dataStream, "audio/midi");
            player.realize();
            player.prefetch();
        } catch (MediaException mediaException) {

        } catch (IOException ioException) {

        }
    }

    public final void play() {
        // Player state 400 is STARTED, so a track that is already playing is left alone; only a
        // PREFETCHED player (300) is started.
        if (player.getState() == 400) {
            return;
        }

        if (player.getState() == 300) {
            try {
                player.setLoopCount(1);
                player.start();
                // Music starts at half of musicVolume: with musicVolume 5, 5 >> 1 is 2, which maps
                // to level 40.
                setVolume(musicVolume >> 1);
            } catch (MediaException mediaException) {

            }
        }
    }

    public final void stop() {
        if (player != null && player.getState() == 400) {
            try {
                player.stop();
            } catch (MediaException mediaException) {

            }
        }
    }

    public static void release() {
        if (instance != null) {
            // Both references are dropped, so the next getInstance makes a new holder with no
            // player.
            instance.player = null;
            instance = null;
        }
    }

    public static void setVolume(int volume) {
        if (instance.player == null) {
            return;
        }

        // Volume is applied only to a started player. The value is clamped to 0..5 and multiplied
        // by 20 to fit the 0..100 level range, so 3 gives 60.
        if (instance.player.getState() != 400) {
            return;
        }

        if (volume > 5) {
            volume = 5;
        } else if (volume < 0) {
            volume = 0;
        }

        VolumeControl volumeControl = (VolumeControl) instance.player.getControl("VolumeControl");

        volumeControl.setLevel(volume * (100 / 5));
    }

    public static void cinitclone() {
        instance = null;
        musicVolume = 5;
        sfxVolume = 5;
    }

    public static void clears() {
        instance = null;
        musicVolume = 0;
        sfxVolume = 0;
    }
}
