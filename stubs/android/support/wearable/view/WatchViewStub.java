// Stand-in for the unpublished wearable support library's WatchViewStub: inflates its rectLayout into itself.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.raltarel.solo.R;

public class WatchViewStub extends FrameLayout {
    private final int rectLayout;
    private boolean inflated = false;
    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub);
        rectLayout = values.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
        values.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Always inflates rectLayout; the library's WatchViewStub picks rectLayout or roundLayout
        // from the screen shape given by its window insets.
        LayoutInflater.from(getContext()).inflate(rectLayout, this);
        inflated = true;
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated) {
            listener.onLayoutInflated(this);
        }
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }
}
