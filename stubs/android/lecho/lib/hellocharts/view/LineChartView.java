// Stand-in for the hellocharts library (not served by any registry here): keeps the data it is given, draws no chart.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;

/** A plain View holding the chart data and viewports it is given; it draws nothing. */
public class LineChartView extends View {

    /**
     * Null until setLineChartData is called; the library's view starts with dummy data instead.
     */
    private LineChartData lineChartData;
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private boolean containerScrollEnabled;
    private ContainerScrollType containerScrollType;
    private boolean zoomEnabled;
    private boolean interactive;
    private ZoomType zoomType;
    private float maxZoom;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public void setLineChartData(LineChartData data) {
        this.lineChartData = data;
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    /**
     * Copies the viewport as given; the library also recomputes viewports from new data and keeps
     * the current one within the maximum.
     */
    public void setMaximumViewport(Viewport maxViewport) {
        this.maximumViewport = new Viewport(maxViewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport targetViewport) {
        this.currentViewport = new Viewport(targetViewport);
    }

    public void setContainerScrollEnabled(boolean isEnabled, ContainerScrollType type) {
        this.containerScrollEnabled = isEnabled;
        this.containerScrollType = type;
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.zoomEnabled = isZoomEnabled;
    }

    public void setInteractive(boolean isInteractive) {
        this.interactive = isInteractive;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
