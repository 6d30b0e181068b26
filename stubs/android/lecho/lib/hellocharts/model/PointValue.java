// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.model;

/** One point of a line: x, y and its label. */
public class PointValue {

    private float x;
    private float y;
    private String label;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
