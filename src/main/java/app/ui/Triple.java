package app.ui;

/**
 * A point of the map (x, y) with a third value (z): a step of the walked path, a corner mark.
 */
public final class Triple
{
    public int x;
    public int y;
    public int z;

    public Triple()
    {
        x = 0;
        y = 0;
        z = 0;
    }

    public Triple(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
