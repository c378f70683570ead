/*
 * A card that shows the no-network layout and sends retry taps to a caller-supplied listener
 * wrapped by antiShake. From the second time it becomes visible onward, it also toasts a
 * network-error message each time it is shown.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.common.utils.ResourceUtils;
import com.ss.union.game.sdk.common.utils.ToastManager;

@Keep
public class NoNetWorkCard extends CardView {

    private View mBtnRetry;
    private boolean showToast = true;
    /**
     * The first VISIBLE call is silent and clears this flag; only later VISIBLE calls toast.
     */
    private boolean isFirstToast = true;

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoNetWorkCard(@NonNull Context context) {
        this(context, null);
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void initView() {
        super.initView();
        // mBtnRetry is set only here, so listenRetryClick must not be called before initView has
        // run.
        mBtnRetry = findViewById(ResourceUtils.getId("lg_tv_retry"));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // For example, show, hide, show gives a single toast, on the second show; hiding never
        // toasts or touches the flags.
        if(visibility == View.VISIBLE && showToast) {
            if(!isFirstToast) {
                toastNetworkError();
            }
            isFirstToast = false;
        }
    }

    @Override
    public String getLayoutName() {
        // The layout resource name is returned to the base class.
        return "lg_common_no_network";
    }

    private void toastNetworkError() {
        ToastManager.getInstance().show(ResourceUtils.getString("lg_common_toast_network_error"));
    }

    public void listenRetryClick(OnClickListener listener) {
        mBtnRetry.setOnClickListener(antiShake(listener));
    }
}
