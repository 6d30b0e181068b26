// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.formatter;

/** Value label format with the given number of decimal digits; labels are not drawn here. */
public class SimpleLineChartValueFormatter {

    private final int decimalDigitsNumber;

    /**
     * Only keeps the digit count; it formats nothing.
     */
    public SimpleLineChartValueFormatter(int decimalDigitsNumber) {
        this.decimalDigitsNumber = decimalDigitsNumber;
    }
}
