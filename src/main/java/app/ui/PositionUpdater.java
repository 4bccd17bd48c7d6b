/*
 * When a slider fires, sets the default point size to the slider value plus 12, so 0 gives 12,
 * then relays the Caro screen.
 */
package app.ui;

public final class PositionUpdater implements Callback
{
    private final CaroScreen target;
    
    PositionUpdater(final CaroScreen target) {
        this.target = target;
    }
    
    public final void perform(final Object o) {
        final SliderBar slider = (SliderBar)((Object[])o)[1];
        Point.defaultSize = slider.value + 12;
        CaroScreen.refreshLayout(this.target);
    }
}
