// Stands in for FancyCoverFlow (with this app's switchWithAnim): a cover flow on
// android.widget.Gallery whose side items shrink with their distance from the centre.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class FancyCoverFlow extends Gallery {

    private int actionDistance = Integer.MAX_VALUE;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    /** Distance from the centre (px) over which items scale down; MAX_VALUE keeps them the same. */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** Scrolls to the next item, animated. */
    public void switchWithAnim() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        if (actionDistance == Integer.MAX_VALUE || child.getWidth() == 0) {
            return false;
        }
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float effect = Math.min(1f, Math.abs(center - childCenter) / (float) actionDistance);
        float scale = 1f - 0.3f * effect;
        Matrix m = t.getMatrix();
        m.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }
    }
}
