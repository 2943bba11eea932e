/* Stand-in for the Google Mobile Ads SDK's ad size (play-services-ads), kept under the name app.ads
 * calls it by: a width and a height, equal when both are. */
package adsupport;

public final class AdSizeImpl {
    private final int width;
    private final int height;

    public AdSizeImpl(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AdSizeImpl && ((AdSizeImpl) obj).width == width && ((AdSizeImpl) obj).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
