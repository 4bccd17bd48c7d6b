package app.ui;

/**
 * Simple three-element integer container.
 */
public final class Triple
{
    public int first;
    public int second;
    public int third;

    public Triple()
    {
        first = 0;
        second = 0;
        third = 0;
    }

    public Triple(int first, int second, int third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
