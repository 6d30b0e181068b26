// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.gesture;

public enum ContainerScrollType {
    /**
     * The library also has VERTICAL.
     */
    HORIZONTAL
}
