package app.util2;

/**
 * 屏幕尺寸：当前显示区域的宽高与整块屏幕的宽高（像素）
 */
public class AppEnvironment {
    private final int width;
    private final int height;
    private final int maxWidth;
    private final int maxHeight;

    public AppEnvironment(int width, int height, int maxWidth, int maxHeight) {
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
