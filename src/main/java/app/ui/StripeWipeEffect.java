/*
 * Sweeps black horizontal stripes leftward across the screen and stops once they have fully
 * passed.
 */
package app.ui;

public final class StripeWipeEffect extends Animation {
  private int scrollOffset;

  public final void render() {
    Display2.graphics.setColor(0);

    // alternate rows are shifted by 30 pixels
    for (int row = 0; row < Display2.height / 30 + 1; ++row) {
      Display2.graphics.fillRect(this.scrollOffset + row % 2 * 30, row * 30, Display2.width * 3 / 2, 30);
    }

  }

  public final void update(long now) {
    // Each update moves a quarter screen width, so about six updates reach the end threshold.
    this.scrollOffset -= Display2.width >> 2;
    if (this.scrollOffset <= -(Display2.width * 3 / 2)) {
      this.running = false;
    }

  }
}
