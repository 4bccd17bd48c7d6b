package app.ui;

public final class SeparatorPanel extends Panel {
    public SeparatorPanel() {
        this.dimensions.thickness = 4;
        this.dimensions.length = 30;
        this.height = this.dimensions.thickness;
        this.width = this.dimensions.length;
        this.opaque = false;
    }

    public final void paint() {
        ImageUtils.drawCachedFill(Display2.graphics, 4945818, -1, 2, 0, this.width - 4 >> 1, 1, true);
        ImageUtils.drawCachedFill(Display2.graphics, -1, 4945818, 2 + (this.width - 4 >> 1), 0, this.width - 4 >> 1, 1, true);
    }
}
