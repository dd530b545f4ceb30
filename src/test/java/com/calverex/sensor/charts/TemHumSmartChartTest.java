/*
 * Tests ThingTemHumSmartChart drawn onto a Canvas that records each text and its colour instead of
 * drawing it. The time zone is set to UTC so time labels are fixed, and restored afterwards. The
 * view is laid out at 400x600, given a 21..28 band, and gets a TemHumChart covering four hours at
 * hourly steps. The tests then feed it samples and check the labels, the curve points, which
 * sample a touch picks, unit switching and the empty cases.
 */
package com.calverex.sensor.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.core.TemHumChart;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TemHumSmartChartTest {

    private static final long H = 3600_000L;
    private static final long START = 1797408000000L; // 2026-12-16 08:00 UTC
    private TimeZone zone;
    private ThingTemHumSmartChart view;
    private TemHumChart chart;

    /** Texts drawn, with the colour each was drawn in. */
    static class TextCanvas extends Canvas {
        final Map<String, Integer> texts = new LinkedHashMap<>();

        TextCanvas() {
            super(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // A LinkedHashMap keeps texts in the order they were first drawn; a text drawn twice
            // keeps its last colour.
            texts.put(text, paint.getColor());
        }
    }

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Time labels and the mark view's time are formatted in the default zone, so UTC makes
        // them independent of the host machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        view = new ThingTemHumSmartChart(RuntimeEnvironment.getApplication());
        parent.addView(view);
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Measuring and laying out gives the view its 400 px width, which the chart uses for x
        // positions.
        parent.layout(0, 0, 400, 600);
        view.setAverageDrawable(new ColorDrawable(Color.GRAY));
        view.setChartUnit("℃");
        view.setDevicePoint(1);
        view.setSensorMinMaxValue(21, 28);
        // Four hours from 08:00 UTC at one-hour steps gives five time lines, 08:00 to 12:00.
        chart = new TemHumChart(ThingIntervalType.hour_1_hour, START, START + 4 * H);
        view.setChart(chart);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private TextCanvas draw() {
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        return canvas;
    }

    private boolean touch(float x) {
        long now = SystemClock.uptimeMillis();
        return view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0));
    }

    @Test
    public void pointsRangesAndLabels() {
        // The samples are out of order. They include a NaN gap at 10:00, a filled sample (false)
        // at 12:00 and a sample at 13:00 that lies past the chart's end.
        List<ThingTemHum> samples = Arrays.asList(
                new ThingTemHum(START + 3 * H, 30f, 70f, true),
                new ThingTemHum(START, 20f, 40f, true),
                new ThingTemHum(START + H, 24f, 55f, true),
                new ThingTemHum(START + 2 * H, Float.NaN, Float.NaN, true),
                new ThingTemHum(START + 4 * H, 22f, 50f, false),
                new ThingTemHum(START + 5 * H, 99f, 99f, true));
        chart.setData(samples);
        Map<String, Integer> texts = draw().texts;

        // max, min and average of the real samples; time lines every hour
        assertTrue(texts.toString(), texts.containsKey("Max 30.0℃"));
        assertTrue(texts.containsKey("Min 20.0℃"));
        // The average is (30 + 20 + 24) / 3 = 24.67, shown as 24.7; the NaN gap, the filled 22 and
        // the out-of-range 99 are left out.
        assertTrue(texts.containsKey("Avg 24.7℃"));
        for (String time : new String[]{"08:00", "09:00", "10:00", "11:00", "12:00"}) {
            assertTrue(time, texts.containsKey(time));
        }
        assertTrue(chart.hasOffsetData());

        // x by time over the 400 px, y from the top (30) to the bottom (20) of the curve area, -1 at the gap
        List<Point> points = chart.getCurvePathPoints(ChartSensorType.tem);
        // Five points, one per hour from 08:00 to 12:00, sorted by time: the 13:00 sample is
        // dropped and x = 100 px per hour.
        assertEquals(5, points.size());
        int top = points.get(3).y;
        int bottom = points.get(0).y;
        assertEquals(Arrays.asList(0, 100, 200, 300, 400),
                Arrays.asList(points.get(0).x, points.get(1).x, points.get(2).x, points.get(3).x, points.get(4).x));
        assertEquals(-1, points.get(2).y);
        // 24 lies (30 - 24) / (30 - 20) = 6/10 of the way down from 30 to 20, within one pixel of
        // rounding.
        assertEquals(top + (bottom - top) * 6 / 10, points.get(1).y, 1);

        // a touch picks the nearest sample: 09:00 is inside the 21..28 band, 11:00 above it
        assertTrue(touch(110));
        assertEquals(START + H, view.getPointTimestamp());
        assertEquals(24.0f, view.getValueStr(), 0.001);
        assertEquals("2026/12/16 09:00", view.getMarkViewTimeStr());
        assertEquals(Integer.valueOf(Color.WHITE), draw().texts.get("24.0"));
        // x = 290 is nearest 300, the 11:00 sample with a value of 30, which is above 28 and drawn
        // red.
        assertTrue(touch(290));
        assertEquals(Integer.valueOf(Color.RED), draw().texts.get("30.0"));

        // Fahrenheit, and the humidity curve
        view.switchTemUnit(true, "℉");
        // The maximum of 30 ℃ becomes 30 × 9 / 5 + 32 = 86.0 ℉.
        assertTrue(draw().texts.containsKey("Max 86.0℉"));
        view.switchTemUnit(false, "%");
        view.setChartType(ChartSensorType.hum);
        texts = draw().texts;
        assertTrue(texts.toString(), texts.containsKey("Max 70.0%"));
        // For humidity, the real values 40, 55 and 70 give a maximum of 70 and an average of 55.
        assertTrue(texts.containsKey("Avg 55.0%"));
    }

    @Test
    public void noDataShowsPlaceholdersAndTakesNoTouch() {
        Map<String, Integer> texts = draw().texts;
        // With no data, the labels keep the unit but have no number, and a touch is not consumed.
        assertTrue(texts.toString(), texts.containsKey("Max ℃"));
        assertTrue(texts.containsKey("Min ℃"));
        assertFalse(touch(100));

        // only filled samples: no real max/min, but the filled curve is laid out
        chart.setData(Arrays.asList(new ThingTemHum(START, 20f, 40f, false)));
        assertTrue(chart.noRealData());
        assertTrue(draw().texts.containsKey("Max ℃"));
        assertEquals(1, chart.getCurvePathPoints(ChartSensorType.tem).size());
    }
}
