/*
 * Immutable pair of width and height values, fixed at construction and read through two getters.
 */
package app.util2;

public class AppEnvironment {
    private final int width;
    private final int height;

    public AppEnvironment(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
