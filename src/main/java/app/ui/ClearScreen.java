package app.ui;

public final class ClearScreen extends ItemList2 {
    ClearScreen(RoomMenu menu) {
    }

    public final void paint() {
        Display2.graphics.setColor(0xFFFFFF);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }
}
