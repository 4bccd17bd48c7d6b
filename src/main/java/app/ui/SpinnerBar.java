/*
 * Fixed-height alert holding a SliderBar with range up to 12. It loads the shared minus and plus
 * images into Fonts on construction and clears them in close, so those images exist only while a
 * SpinnerBar is open.
 */
package app.ui;

public final class SpinnerBar extends Alert2 {
    public SliderBar stepper;
    private String minusLabel;
    private String plusLabel;
    
    public SpinnerBar(int x, int y, int width, int height) {
        // The height argument is ignored; the bar is always 35 pixels tall.
        super(x, y, width, 35 );
        ResourceLoader.setResourcePath(Fonts.imagePath);
        
        Fonts.minusImage = ResourceLoader.createImage(5);
        Fonts.plusImage = ResourceLoader.createImage(6);
        
        minusLabel = "-";
        plusLabel = "+";
        
        int x1 = this.padding + Fonts.regular.stringWidth(minusLabel);
        int x2 = this.padding + Fonts.regular.stringWidth(plusLabel);
        // 17 is about half of 35, so the slider is centred vertically against the minus image: an
        // image 10 pixels high gives y = 12.
        int middle = 17 - Fonts.minusImage.getHeight() / 2;
        // The slider takes the width left after both label areas and two more paddings.
        int total = width - x1 - x2 - 2 * this.padding;
        stepper = new SliderBar(x1, middle, total);
        
        stepper.maxValue = 12;
        add(stepper);
        stepper.layout();
    }

    public final void close() {
        super.close();
        Fonts.minusImage = null;
        Fonts.plusImage = null;
    }
}
