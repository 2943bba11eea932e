// Stand-in for the chart library's Entry (MPAndroidChart, not served here), under the names its
// callers use: one point of a data set. m() = getX, c() = getY.
package c3;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float m() {
        return x;
    }

    public float c() {
        return y;
    }
}
