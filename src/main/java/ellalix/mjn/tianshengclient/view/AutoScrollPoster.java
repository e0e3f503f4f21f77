/*
 * Banner carousel: a ViewPager fills the frame, and PosterAdapter turns each AdvEntity in
 * mItemList into an ImageView that loads its image through ImageLoader. Auto-scrolling is a
 * self-reposting Runnable on mHandler: startAutoScroll sets the interval and starts it, stopScroll
 * cancels it, and resumeScroll restarts it with the last interval. Taps on a page reach onClick,
 * which passes the page's AdvEntity, stored as the view tag, to the item listener. The display
 * setters are read when a page is built, so they only affect pages created after the call.
 */
package ellalix.mjn.tianshengclient.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import ellalix.mjn.tianshengclient.entity.AdvEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自动轮播的广告图，每隔一段时间翻到下一张，到最后一张后回到第一张
 */
public class AutoScrollPoster extends FrameLayout implements View.OnClickListener {

    public interface OnItemViewClickListener {
        void onItemViewClick(View view, AdvEntity entity);
    }

    private static final String IMG_HOST = "http://api.shop.example";

    private final List<AdvEntity> mItemList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the view, so the scroll task runs there.
     */
    private final Handler mHandler = new Handler();
    private final ViewPager mViewPager;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean mLoadAnimation = true;
    private int mLoadingImage;
    /**
     * Zero until startAutoScroll is called; resumeScroll uses it to tell whether scrolling was
     * ever started.
     */
    private int mInterval;
    private OnItemViewClickListener mListener;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 images, page 2 moves to (2 + 1) % 3 = 0. With zero or one image
            // nothing moves, but the task still reposts itself.
            if (mItemList.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItemList.size());
            }
            // Reposting keeps the cycle going until removeCallbacks in stopScroll or
            // startAutoScroll.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new PosterAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void needLoadAnimation(boolean need) {
        mLoadAnimation = need;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mListener = listener;
    }

    /**
     * 图片列表本身，清空后再addItems即替换图片
     */
    public List<AdvEntity> getItemList() {
        return mItemList;
    }

    public void addItems(List<AdvEntity> items) {
        mItemList.addAll(items);
        // Notifying makes the pager rebuild its pages through getCount and getItemPosition.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void startAutoScroll(int ms) {
        mInterval = ms;
        // Removing first keeps at most one pending task, so repeated calls do not speed up the
        // scroll.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, ms);
    }

    public void stopScroll() {
        mHandler.removeCallbacks(mScrollTask);
    }

    public void resumeScroll() {
        if (mInterval > 0) {
            startAutoScroll(mInterval);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag holds the AdvEntity set in instantiateItem.
            mListener.onItemViewClick(v, (AdvEntity) v.getTag());
        }
    }

    private class PosterAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 列表替换后重建所有页
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AdvEntity entity = mItemList.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(mScaleType);
            imageView.setTag(entity);
            imageView.setOnClickListener(AutoScrollPoster.this);
            // Options are built per page from the current fields. The same mLoadingImage is shown
            // while loading, for an empty address and on failure, and the fade lasts 300 ms.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(mLoadingImage)
                    .showImageForEmptyUri(mLoadingImage)
                    .showImageOnFail(mLoadingImage)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(mLoadAnimation ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer())
                    .build();
            // The image address is the fixed host prefix followed by the entity's img path.
            ImageLoader.getInstance().displayImage(IMG_HOST + entity.getImg(), imageView, options);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the ImageView itself, which is why
            // isViewFromObject compares them directly.
            container.removeView((View) object);
        }
    }
}
