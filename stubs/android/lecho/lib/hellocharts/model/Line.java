// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.model;

import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;

/** One line of the chart: its points and its style settings (kept, not drawn). */
public class Line {

    /**
     * Fields start at Java defaults, false, 0 and null; the library's Line starts with lines and
     * points on and a circle shape.
     */
    private List<PointValue> values;
    private int color;
    private int pointColor;
    private int strokeWidth;
    private int pointRadius;
    private boolean cubic;
    private boolean filled;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLines;
    private boolean hasPoints;
    private ValueShape shape;
    private SimpleLineChartValueFormatter formatter;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * These setters return void, while the library's return the Line for chaining.
     */
    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
    }

    public void setCubic(boolean cubic) {
        this.cubic = cubic;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public void setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
    }

    public void setShape(ValueShape shape) {
        this.shape = shape;
    }

    public void setFormatter(SimpleLineChartValueFormatter formatter) {
        this.formatter = formatter;
    }
}
