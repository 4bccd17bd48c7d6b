/*
 * Lays out a title label, a volume slider and a remember checkbox top to bottom, each placed one
 * margin below the last. Moving the slider changes the music volume at once, while the remember
 * choice is saved only when command 1 (the right command) arrives, which also closes the screen.
 */
package app.ui;

/**
 * The settings screen ("Cấu hình", world command 15): the music volume (MusicPlayer, 0..5)
 * and whether the login is remembered (Dialogs.rememberMe, kept in the record store
 * "remember" where Dialogs reads it at start).
 */
public final class Settings extends BaseScreen {
    private final SliderBar volume;
    private final OptionItem remember;

    public Settings() {
        super(true);
        title = StakeWatcher.getLabel(459);
        rightCommand = new Command2(1, StakeWatcher.getLabel(64), this);
        int x = ThemePainter.margin;
        // Leaves one margin on each side.
        int width = Display2.width - (ThemePainter.margin << 1);
        int y = ThemePainter.titleBarHeight + ThemePainter.margin;
        TextLabel volumeLabel = new TextLabel(StakeWatcher.getLabel(565));
        volumeLabel.setBounds(x, y, width, Fonts.regular.getHeight() + 4);
        content.add(volumeLabel);
        y += volumeLabel.height + ThemePainter.margin;
        volume = new SliderBar(x, y, width);
        volume.maxValue = 10;
        // The slider runs in half steps, twice the stored volume, so volume 3 shows as 6.
        volume.value = MusicPlayer.musicVolume << 1;
        volume.focusable = true;
        volume.listener = this;
        content.add(volume);
        y += volume.height + (ThemePainter.margin << 1);
        remember = new OptionItem(1);
        remember.setText(StakeWatcher.getLabel(488));
        remember.checked = Dialogs.rememberMe;
        remember.setBounds(x, y, width, Fonts.regular.getHeight() + 8);
        content.add(remember);
    }

    public final void perform(Object arg) {
        Object[] args = (Object[]) arg;
        // A slider change arrives with the slider as the second element.
        if (args.length > 1 && args[1] == volume) {
            // Halving rounds down, so a slider value of 7 gives volume 3.
            MusicPlayer.musicVolume = volume.value >> 1;
            MusicPlayer.getInstance();
            MusicPlayer.setVolume(MusicPlayer.musicVolume);
            return;
        }
        Command2 command = (Command2) args[0];
        if (command != null && command.id == 1) {
            // The record store is written only when the choice changed.
            if (Dialogs.rememberMe != remember.checked) {
                Dialogs.rememberMe = remember.checked;
                SlotAllocator.writeInt("remember", remember.checked ? 1 : 0);
            }
            setScreen(null);
        }
    }
}
