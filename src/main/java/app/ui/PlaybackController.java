package app.ui;

public final class PlaybackController extends ExpandablePanel {
    private RoomInfo playerSettings;

    public final void handle(Object listen) {
        MenuItem2 selItem = (MenuItem2) ((Object[]) listen)[0];
        Bar dataContainer = (Bar) ((Object[]) listen)[1];

        if (dataContainer instanceof EntryItem) {
            this.playerSettings = (RoomInfo) ((EntryItem) dataContainer).model;
        }

        if (selItem == ParticleEffect.toggleItem) {
            super.handle(listen);

            playerSettings.active = this.expanded;

            if (!this.expanded) {
                if (phase == 0) {
                    phase = 1;
                }

                playerSettings.slot = 0;
                if (playerSettings.count > 0) {
                    Dialog.hide();
                    Network2.send(playerSettings.channel, playerSettings.slot);
                }
            }
        }
    }

    public PlaybackController(ListEntry2 parent, int x, int y
            , int width, int height, byte style) {
        super(parent, 0, 0, width, 0, (byte) 1);
        this.playerSettings = new RoomInfo();
        this.phase = 0;
        ParticleEffect.toggleItem.label = AmountFieldListener.getLabel(608);
    }

    private byte phase;
}
