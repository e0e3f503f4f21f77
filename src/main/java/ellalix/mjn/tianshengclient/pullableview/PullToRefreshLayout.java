/*
 * Wraps one Pullable child between a header and a footer TextView that it creates itself, and
 * turns vertical drags at the child's edges into scrolling of the whole layout. dispatchTouchEvent
 * decides when a pull starts, takes the gesture from the child and tracks mOffset; release then
 * picks refresh, load or snap-back, and update scrolls the layout and sets the bar texts. The
 * state goes from IDLE to REFRESHING or LOADING, then to DONE after a finish call, and back to
 * IDLE 500 ms later. A new pull can start only from IDLE.
 */
package ellalix.mjn.tianshengclient.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描述：下拉刷新、上拉加载的布局。XML中只放一个实现Pullable的子控件，头部和底部由代码建立；
 * 拉过头部的高度后松手即刷新或加载，完成后调用refreshFinish/loadmoreFinish（0成功，1失败）收回
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2, DONE = 3;

    /**
     * 60dp in pixels, for example 120 px at density 2. It is both each bar's height and the pull
     * distance needed to trigger.
     */
    private final int mBarHeight;
    private final int mTouchSlop;
    private TextView mHeaderTV;
    private TextView mFooterTV;
    private Pullable mPullable;
    private OnRefreshListener mListener;
    private int mState = IDLE;
    private float mOffset; // >0 下拉，<0 上拉
    private float mDownY, mLastY;
    private boolean mPulling, mPullDown;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is read before the bars are added, so the XML must hold exactly this one child
        // and it must implement Pullable, or this cast throws.
        mPullable = (Pullable) getChildAt(0);
        mHeaderTV = createBar();
        mFooterTV = createBar();
        // The header goes in at index 0, which pushes the content to 1 and puts the footer at 2;
        // onMeasure and onLayout rely on this order.
        addView(mHeaderTV, 0);
        addView(mFooterTV);
        // Sets the initial idle texts on both bars.
        update();
    }

    private TextView createBar() {
        TextView barTV = new TextView(getContext());
        barTV.setGravity(Gravity.CENTER);
        barTV.setTextColor(0xFF555555);
        return barTV;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Index 1, the content, gets the layout's full height; both bars get exactly
            // mBarHeight.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(i == 1 ? getMeasuredHeight() : mBarHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 头部在上方可见区外，内容占满，底部在下方可见区外；拉动时整体滚动
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With 120 px bars and an 800 px layout, the header spans -120 to 0, the content 0 to 800
        // and the footer 800 to 920.
        int top = -mBarHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only when idle, after moving past the touch slop, and only in a
                // direction the child allows at its current edge. While refreshing or during the
                // DONE pause, moves go to the child.
                if (!mPulling && mState == IDLE && Math.abs(y - mDownY) > mTouchSlop
                        && (y > mDownY ? mPullable.canPullDown() : mPullable.canPullUp())) {
                    // 开始拉动：取消子控件的这次触摸，之后的事件都由本布局处理
                    mPulling = true;
                    mPullDown = y > mDownY;
                    mLastY = y;
                    // The cancel is sent on a copy so the original event is left untouched.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Only half the finger movement is applied, so with 120 px bars a 240 px drag
                    // reaches the release threshold.
                    float offset = mOffset + (y - mLastY) / 2;
                    // The clamp keeps a downward pull from crossing zero into a load offset, and
                    // the reverse; dragging back past the start just pins the offset at 0.
                    mOffset = mPullDown ? Math.max(0, offset) : Math.min(0, offset);
                    mLastY = y;
                    update();
                    // Returning true keeps the child from seeing any further moves once pulling
                    // has started.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // UP and CANCEL both come here, so an interrupted gesture still snaps back or
                    // triggers.
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Reaching exactly one bar height counts. The offset is then snapped to that height so the
        // bar stays fully shown while the listener works.
        if (mOffset >= mBarHeight) {
            mState = REFRESHING;
            mOffset = mBarHeight;
            update();
            mHeaderTV.setText("正在刷新...");
            if (mListener != null) {
                // The listener must later call refreshFinish or loadmoreFinish; until then the
                // state stays REFRESHING and no new pull can start.
                mListener.onRefresh(this);
            }
        } else if (-mOffset >= mBarHeight) {
            mState = LOADING;
            mOffset = -mBarHeight;
            update();
            mFooterTV.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // Short pulls trigger nothing and jump straight back with no animation.
            mOffset = 0;
            update();
        }
    }

    private void update() {
        // A positive offset scrolls to a negative y, bringing the header into view; a negative
        // offset brings the footer in from below.
        scrollTo(0, (int) -mOffset);
        // Texts are left alone outside IDLE so the busy and result messages set elsewhere stay
        // visible.
        if (mState == IDLE) {
            mHeaderTV.setText(mOffset >= mBarHeight ? "释放立即刷新" : "下拉刷新");
            mFooterTV.setText(-mOffset >= mBarHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    public void refreshFinish(int refreshResult) {
        finish(refreshResult);
    }

    public void loadmoreFinish(int refreshResult) {
        finish(refreshResult);
    }

    /**
     * 显示结果后收回；不在刷新或加载中时不做什么（两个方法对正在显示的一端都有效）
     */
    private void finish(int result) {
        if (mState != REFRESHING && mState != LOADING) {
            return;
        }
        if (mState == REFRESHING) {
            mHeaderTV.setText(result == 0 ? "刷新成功" : "刷新失败");
        } else {
            mFooterTV.setText(result == 0 ? "加载成功" : "加载失败");
        }
        // DONE blocks new pulls while the result text shows; the idle texts come back with the
        // update after the delay.
        mState = DONE;
        // After 500 ms the layout returns at once to offset 0 and IDLE.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = IDLE;
                mOffset = 0;
                update();
            }
        }, 500);
    }
}
