// Stand-in for VoiceAnimator (com.pl.voiceAnimation.VoiceAnimator): a row of bars whose heights follow the voice level
// given to setValue (0..1).
package com.pl.voiceAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceAnimator extends View {
    private static final float[] SHAPE = {0.4f, 0.7f, 1f, 0.7f, 0.4f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;

    public VoiceAnimator(Context context) {
        this(context, null);
    }

    public VoiceAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7DF6);
    }

    public void setValue(float value) {
        this.value = Math.max(0, Math.min(1, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) SHAPE.length, bar = slot * 0.5f, mid = getHeight() / 2f;
        for (int i = 0; i < SHAPE.length; i++) {
            float h = Math.max(bar, getHeight() * SHAPE[i] * (0.15f + 0.85f * value)) / 2;
            float x = slot * i + (slot - bar) / 2;
            canvas.drawRoundRect(x, mid - h, x + bar, mid + h, bar / 2, bar / 2, paint);
        }
    }
}
