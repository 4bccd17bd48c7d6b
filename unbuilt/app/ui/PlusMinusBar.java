/*
 * A slider bar with "-" and "+" labels whose images are loaded into shared Fonts fields while it
 * is open.
 */
package app.ui;

public final class PlusMinusBar extends Dialog2
{
    public Slider quantityField;

    private String minusLabel;
    private String plusLabel;
    
    public PlusMinusBar(int x, int y, int width, int height)
    {
        // The bar is always 35 high, whatever height is passed in.
        super(x, y, width, 35);

        // Load images
        ResourceLoader.setResourcePath(Fonts.path);
        Fonts.minusImage = ResourceLoader.createImage(5);
        Fonts.plusImage = ResourceLoader.createImage(6);

        minusLabel = "-";
        plusLabel = "+";

        int labelWidth = Fonts.normalFont.measure(minusLabel) + padding;
        int labelWidth1 = Fonts.normalFont.measure(plusLabel) + padding;

        // The slider starts after the "-" label and is centred on row 17. For example, width 200
        // with both labels 14 wide and padding 4 gives 200-14-14-8=164.
        quantityField = new Slider(labelWidth, 17 - Fonts.minusImage.getHeight() / 2, width - labelWidth - labelWidth1 - 2 * padding);
        quantityField.maxValue = 12;
        
        addItem(quantityField);
        quantityField.refresh();
    }
    
    public void onClose()
    {
        super.onClose();
        
        // Clearing the shared images on close releases the images loaded in the constructor.
        Fonts.minusImage = null;
        Fonts.plusImage = null;
    }
}
