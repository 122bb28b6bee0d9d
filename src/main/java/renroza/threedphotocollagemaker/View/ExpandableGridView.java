package renroza.threedphotocollagemaker.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures tall enough to show all of its rows, so that several
 * of them can stand one below the other inside a ScrollView.
 */
public class ExpandableGridView extends GridView {
    private boolean expanded;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes effect on the next measure pass; it does not request one by itself.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When not expanded, the parent's spec passes unchanged. AT_MOST lets the grid take only
        // the height its rows need.
        if (expanded) {
            // The largest height a measure spec can carry, so that no row is cut off.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
