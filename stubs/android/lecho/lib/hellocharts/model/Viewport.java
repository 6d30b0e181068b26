// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.model;

/** The visible window of the chart, in chart values. */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * Lacks the library's set, width and height methods.
     */
    public Viewport() {
    }

    public Viewport(Viewport v) {
        left = v.left;
        top = v.top;
        right = v.right;
        bottom = v.bottom;
    }
}
