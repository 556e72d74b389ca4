// Replacement for androidx.percentlayout.widget.PercentRelativeLayout (androidx percentlayout, not
// served): a RelativeLayout whose children may size themselves in percent of it, through the layout
// attributes layout_widthPercent, layout_heightPercent and
// layout_margin{Left,Top,Right,Bottom}Percent (fractions, e.g. "50%"), read when the app's
// resources declare them.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    private static final String[] PERCENT_ATTRS = {
            "layout_widthPercent", "layout_heightPercent", "layout_marginLeftPercent",
            "layout_marginTopPercent", "layout_marginRightPercent", "layout_marginBottomPercent"};

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) child.getLayoutParams()).applyPercents(width, height);
            }
        }
        // The percent sizes written into the children's layout params stay there after layout
        // here, whereas the library restores each child's original params in onLayout and measures
        // again when a child ends up too small.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Layout parameters with the percent sizes of a child (negative: not given). */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        private final float[] percents = {-1f, -1f, -1f, -1f, -1f, -1f};

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < PERCENT_ATTRS.length; i++) {
                // The id is looked up by name in the app's own package; if the app declares no
                // such attribute, the id is 0 and that percent stays unset, whereas the library
                // declares these attributes itself.
                int id = context.getResources().getIdentifier(PERCENT_ATTRS[i], "attr",
                        context.getPackageName());
                if (id == 0) {
                    continue;
                }
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
                try {
                    percents[i] = a.getFraction(0, 1, 1, -1f);
                } finally {
                    a.recycle();
                }
            }
        }

        void applyPercents(int parentWidth, int parentHeight) {
            if (percents[0] >= 0) {
                width = Math.round(parentWidth * percents[0]);
            }
            if (percents[1] >= 0) {
                height = Math.round(parentHeight * percents[1]);
            }
            if (percents[2] >= 0) {
                leftMargin = Math.round(parentWidth * percents[2]);
            }
            if (percents[3] >= 0) {
                topMargin = Math.round(parentHeight * percents[3]);
            }
            if (percents[4] >= 0) {
                rightMargin = Math.round(parentWidth * percents[4]);
            }
            if (percents[5] >= 0) {
                bottomMargin = Math.round(parentHeight * percents[5]);
            }
        }
    }
}
