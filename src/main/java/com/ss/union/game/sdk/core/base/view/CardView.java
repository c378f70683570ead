/*
 * Subclasses name a layout and set up its views. Each listener that antiShake wraps keeps its own
 * time window for dropping repeat taps.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.utils.ResourceUtils;

/**
 * Inflates the layout named by getLayoutName() into itself, then calls initView().
 */
public abstract class CardView extends FrameLayout {
    private static final long ANTI_SHAKE_INTERVAL_MS = 500;

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutName and initView run from this constructor before a subclass's field
        // initializers, so neither may rely on the subclass's own fields.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayout(getLayoutName()), this, true);
        initView();
    }

    public abstract String getLayoutName();

    public void initView() {
    }

    // Clicks closer together than ANTI_SHAKE_INTERVAL_MS count once.
    protected OnClickListener antiShake(final OnClickListener listener) {
        return new OnClickListener() {
            // Starting one interval back lets the first click through, since elapsedRealtime is
            // never negative.
            private long lastClickTime = -ANTI_SHAKE_INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // Example: clicks at 1000 and 1300 ms give one call; a third click at 1500 passes,
                // because only accepted clicks move lastClickTime.
                if (now - lastClickTime >= ANTI_SHAKE_INTERVAL_MS) {
                    lastClickTime = now;
                    listener.onClick(v);
                }
            }
        };
    }
}
