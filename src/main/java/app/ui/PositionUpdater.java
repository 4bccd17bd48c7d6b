package app.ui;

public final class PositionUpdater implements Handler
{
    private final CaroGame target;
    
    PositionUpdater(final CaroGame target) {
        this.target = target;
    }
    
    public final void handle(final Object o) {
        final Slider slider = (Slider)((Object[])o)[1];
        Point2.defaultSize = slider.value + 12;
        CaroGame.recomputeLayout(this.target);
    }
}
