package app.ui;

public final class ValueCell
{
    private String cachedText;
    public int value;
    public int minValue;
    public int maxValue;
    public String unit;
    public boolean visible;
    
    public final String getText() {
        if (this.cachedText == null) {
            this.cachedText = String.valueOf(this.value);
        }
        return this.cachedText;
    }
}
