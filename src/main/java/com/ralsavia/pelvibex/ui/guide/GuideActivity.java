/*
 * Runs a three-page guide screen in which horizontal flings on the main view move a page index
 * between 0 and 2. Each move swaps and animates the bottom images, the top and bottom word images
 * and the page dots. The touch listener passes every event on the main view to a GestureDetector,
 * whose listener reads the fling direction and calls bindView. On the last page a text view
 * appears; tapping it saves a config flag, opens the main screen and closes this one.
 */
package com.ralsavia.pelvibex.ui.guide;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.ralsavia.pelvibex.util.ConfigUtil;

import java.util.Date;

//引导界面
public class GuideActivity extends BaseActivity {
    /**
     * Highest page index; each image array and the dot array have three entries, so valid
     * positions are 0, 1 and 2.
     */
    private static final int POSITION_MAX = 2;
    private View mMainView;
    private GestureDetector mGestureDetector;
    private ImageView mGuideDotImageView_1;
    private ImageView mGuideDotImageView_2;
    private ImageView mGuideDotImageView_3;
    private ImageView mBottomImageView_1;
    private ImageView mBottomImageView_2;
    private ImageView mWordTopImageView, mWordBottomImageView;
    private TextView mGoMainTextView;
    /**
     * Current page index, read and changed by onFling and passed to bindView; the checks in
     * onFling keep it within 0..POSITION_MAX.
     */
    private int mCurrentPositon = 0;
    /**
     * These three arrays are indexed by page position, so each needs exactly POSITION_MAX + 1
     * entries.
     */
    private int[] mBottomImageIds = {R.drawable.img_guide_bottom_1, R.drawable.img_guide_bottom_2, R.drawable.img_guide_bottom_3,};
    private int[] mWordBottomImageIds = {R.drawable.img_guide_word_bottom_1, R.drawable.img_guide_word_bottom_2, R.drawable.img_guide_word_bottom_3,};
    private int[] mWordTopImageIds = {R.drawable.img_guide_word_top_1, R.drawable.img_guide_word_top_2, R.drawable.img_guide_word_top_3,};
    private Animation bottomOutAnimation, bottomInAnimation;
    private Animation mWordMiddleInAnimation, mWordBottomInAnimation;
    /**
     * Holds the dot views in page order so bindView can pick a dot by position.
     */
    private ImageView[] mGuideDotImages = new ImageView[3];

    @Override
    public int getContentId() {
        return R.layout.activity_guide_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mMainView = findViewById(R.id.rl_main);
        mGuideDotImageView_1 = findViewById(R.id.img_guide_dot_1);
        mGuideDotImageView_2 = findViewById(R.id.img_guide_dot_2);
        mGuideDotImageView_3 = findViewById(R.id.img_guide_dot_3);
        mGuideDotImages[0] = mGuideDotImageView_1;
        mGuideDotImages[1] = mGuideDotImageView_2;
        mGuideDotImages[2] = mGuideDotImageView_3;
        mBottomImageView_1 = findViewById(R.id.img_bottom_1);
        mBottomImageView_2 = findViewById(R.id.img_bottom_2);
        mWordTopImageView = findViewById(R.id.img_word_top);
        mWordBottomImageView = findViewById(R.id.img_word_bottom);
        mGoMainTextView = findViewById(R.id.text_in);
        // Touch events on mMainView reach the detector through MyOnTouchListener, and the detector
        // reports flings back to this listener.
        MyOnGestureListener myOnGestureListener = new MyOnGestureListener(mMainView);
        mGestureDetector = new GestureDetector(myOnGestureListener);
        mMainView.setOnTouchListener(new MyOnTouchListener(mGestureDetector));
        mWordMiddleInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_guide_word_middle_in);
        mWordBottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_guide_word_bottom_in);
        bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_guide_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_guide_bottom_out);
        // The first dot is selected here because mCurrentPositon starts at 0 and bindView runs
        // only after a fling.
        mGuideDotImages[0].setSelected(true);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // bindView makes this text view visible on the last page and invisible on every other
        // page.
        mGoMainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存引导已完成标记
                ConfigUtil.saveValue("config_guide", true);
                NavHelper.toMainActivity(GuideActivity.this);
                // Finishing after navigating removes the guide from the back stack, so Back from
                // the main screen does not return here.
                finish();

            }
        });
    }

    /**
     * 手势滑动类
     */
    class MyOnGestureListener implements GestureDetector.OnGestureListener {
        //滑动识别的范围距离
        protected static final float FLIP_DISTANCE = 50;

        private Date lastTime = null;

        //记录传入的View
        private View mView;

        public MyOnGestureListener(View view) {
            mView = view;
        }

        /**
         * 按下屏幕的时候触发
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown makes the touch listener consume ACTION_DOWN, so the view
            // keeps sending the rest of the gesture and a fling can be detected.
            return true;
        }

        /**
         * 长按的时候触发
         */
        @Override
        public void onLongPress(MotionEvent e) {
        }

        /**
         * 按下之后，或者是按下抬起的过程
         */
        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * 点击屏幕即将松开的时候触发
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * 滑动的时候触发(包括move活着滑动)
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Returning false leaves plain scrolling unhandled, so only a fling can change the
            // page.
            return false;
        }

        /**
         * @param e1        第一次点下的数据
         * @param e2        滑动到抬起的数据
         * @param velocityX 水平速度
         * @param velocityY 垂直速度
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // Horizontal checks come first, so a diagonal fling that moves 60 px left and 80 px up
            // counts as a left swipe. For example, from x 300 to x 200 is 100 > 50: at position 0
            // the index becomes 1 and bindView(1, 0) runs.
            if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                Log.i("MYTAG", "向左滑...");
                // At position 2 a further left fling is still consumed but changes nothing.
                if (mCurrentPositon < POSITION_MAX) {
                    mCurrentPositon++;
                    bindView(mCurrentPositon, mCurrentPositon - 1);
                }
                return true;
            }
            // This test uses >= while the left test uses >, so a move of exactly 50 px counts to
            // the right but not to the left.
            if (e2.getX() - e1.getX() >= FLIP_DISTANCE) {
                Log.i("MYTAG", "向右滑...");
                if (mCurrentPositon > 0) {
                    mCurrentPositon--;
                    bindView(mCurrentPositon, mCurrentPositon + 1);
                }
                return true;
            }
            // Vertical flings are only logged and consumed; they do not change the page.
            if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                Log.i("MYTAG", "向上滑...");
                return true;
            }
            if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                Log.i("MYTAG", "向下滑...");
                return true;
            }
            // Reached when neither axis moved past 50 px; the fling is still reported as handled.
            Log.d("TAG", e2.getX() + " " + e2.getY());
            return true;
        }
    }

    class MyOnTouchListener implements View.OnTouchListener {
        private GestureDetector desDet;

        public MyOnTouchListener(GestureDetector _desDet) {
            desDet = _desDet;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector's result tells the view whether the event was consumed.
            return desDet.onTouchEvent(event);
        }
    }

    /**
     * The old page's image goes into the first bottom view and slides out while the new one slides
     * into the second. fillAfter keeps the out animation's end state, so the old image does not
     * snap back. The caller always passes positions one apart, so one dot is selected and a
     * different dot is cleared.
     */
    private void bindView(int currentPosition, int oldPosition) {
        mBottomImageView_1.setImageResource(mBottomImageIds[oldPosition]);
        bottomOutAnimation.setFillAfter(true);
        mBottomImageView_1.startAnimation(bottomOutAnimation);
        mBottomImageView_2.setImageResource(mBottomImageIds[currentPosition]);
        mBottomImageView_2.startAnimation(bottomInAnimation);
        mWordBottomImageView.setImageResource(mWordBottomImageIds[currentPosition]);
        mWordBottomImageView.startAnimation(mWordBottomInAnimation);
        mWordTopImageView.setImageResource(mWordTopImageIds[currentPosition]);
        mWordTopImageView.startAnimation(mWordMiddleInAnimation);
        if (currentPosition == POSITION_MAX) {
            // This reuses the same Animation object already started on mBottomImageView_2 just
            // above.
            mGoMainTextView.startAnimation(bottomInAnimation);
            mGoMainTextView.setVisibility(View.VISIBLE);
        } else {
            mGoMainTextView.setVisibility(View.INVISIBLE);
        }
        mGuideDotImages[currentPosition].setSelected(true);
        mGuideDotImages[oldPosition].setSelected(false);
    }
}
