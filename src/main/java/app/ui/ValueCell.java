/*
 * Holds a number with index, count and selection data; getText builds the number's string once and
 * then returns that cached copy.
 */
package app.ui;

public final class ValueCell
{
    private String cachedText;
    public int number;
    public int index;
    public int count;
    public String countText;
    public boolean selected;
    
    public final String getText() {
        if (this.cachedText == null) {
            this.cachedText = String.valueOf(this.number);
        }
        return this.cachedText;
    }
}
