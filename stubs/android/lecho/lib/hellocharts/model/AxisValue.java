// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.model;

/** One axis mark: its value and label. The setters return this for chaining. */
public class AxisValue {

    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public AxisValue setValue(float value) {
        this.value = value;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
