/*
 * Extends Player3 with a public count that starts at zero.
 */
package app.ui;

public final class CounterItem extends Player3
{
    public int count;
    
    public CounterItem() {
        this.count = 0;
    }
}
