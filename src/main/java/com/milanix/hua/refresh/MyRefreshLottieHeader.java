/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a Lottie animation. The constructor
 * inflates R.layout.loading_lottie into this LinearLayout and keeps its LottieAnimationView; the
 * refresh layout then calls onStartAnimator to play it and onFinish to stop it. The drag, release,
 * state and colour callbacks are empty, so the animation does not follow the finger and the header
 * never changes on its own between start and finish.
 */
package com.milanix.hua.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.milanix.hua.R;

public class MyRefreshLottieHeader extends LinearLayout implements RefreshHeader {
    /**
     * Set once by initView in the constructor; every other method uses it without a null check.
     */
    LottieAnimationView mAnimationView;

    public MyRefreshLottieHeader(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide in together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int maxDragHeight) {
        mAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Jumping to the last frame before cancelling leaves the view on its end frame rather than
        // wherever playback happened to stop; returning 0 asks the layout for no extra delay
        // before it closes the header.
        mAnimationView.setProgress(1f);//[0,1]
        mAnimationView.cancelAnimation();
        return 0;
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to the header and returns the header
        // itself, so findViewById searches inside it.
        mAnimationView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_lottie, this).findViewById(R.id.loading_lottie);
    }

    /**
     * Loads a Lottie composition by asset file name, replacing the one set in the layout.
     */
    public void setAnimationViewJson(String filePath) {
        mAnimationView.setAnimation(filePath);
    }

    /**
     * This overload takes an android.view.animation.Animation, so it sets a view animation on the
     * LottieAnimationView rather than loading a Lottie composition.
     */
    public void setAnimationViewJson(Animation filePath) {
        mAnimationView.setAnimation(filePath);
    }

    public float getAnimationProgress() {
        return mAnimationView.getProgress();
    }

}
