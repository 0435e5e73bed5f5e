/*
 * Stand-in for com.shuhart.stepview.StepView, which no registry serves: a small View that shows the
 * step labels side by side and marks the current one.
 */
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> steps = new ArrayList<>();
    private int currentStep;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSteps(List<String> steps) {
        this.steps = new ArrayList<>(steps);
        invalidate();
    }

    /**
     * This stub ignores the animate flag; the library's StepView animates the move to the new step
     * when it is true.
     */
    public void go(int step, boolean animate) {
        currentStep = step;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = (float) getWidth() / Math.max(steps.size(), 1);
        for (int i = 0; i < steps.size(); i++) {
            boolean current = i == currentStep;
            paint.setColor(current ? Color.rgb(0x15, 0x65, 0xC0) : Color.GRAY);
            paint.setFakeBoldText(current);
            canvas.drawText(steps.get(i), width * i + width / 2, getHeight() / 2f, paint);
        }
    }
}
