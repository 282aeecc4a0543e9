// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central): a chart of candles; the x axis leaves half a unit beside the first and last candle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;

public class CandleStickChart extends BarLineChartBase<CandleData> implements CandleDataProvider {

    public CandleStickChart(Context context) {
        super(context);
        mXSpace = 0.5f;
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXSpace = 0.5f;
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mXSpace = 0.5f;
    }

    @Override
    public CandleData getCandleData() {
        return mData;
    }
}
