package ad.tracking;

/**
 * Plain holder of touch down and up coordinates plus a width and height.
 */
public class TouchPosition {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
}
