/*
 * Runs the home-page banner: a pager of 10000 pages that cycles through the ads by position modulo
 * their count, with a row of dots kept in step by onPageSelected. The three-argument constructor
 * builds the dots and jumps to a middle page. isStart starts or stops a pool thread that moves the
 * pager one page every 3 seconds on the main thread. Each page is an ImageView that loads its ad
 * image at pager width and SCALE height, and opens the ad's link when tapped. The one-argument
 * constructor leaves the ads and dots null, so pages get no image and isStart does nothing.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.entity.AdvEntity;
import ellalix.mjn.tianshengclient.manager.ThreadManager;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.utils.ParseUrlUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.List;
import java.util.concurrent.Future;

/**
 * @className SubjectAdapter
 * @packageName ellalix.mjn.tianshengclient.adapter
 * @description 获取首页的主题活动的图片
 */
public class SubjectAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * May be null or empty; createPoints, isStart, instantiateItem and the click handler each
     * check for that before using it.
     */
    private List<AdvEntity> advEntities;
    /**
     * Index of the one dot that is currently enabled.
     */
    private int prePointIndex;
    private LinearLayout pointLL;
    /**
     * Volatile because the pool thread's loop reads it while isStart writes it from the caller's
     * thread.
     */
    private volatile boolean isStart;
    /**
     * Handle to the running loop, so the next isStart call can cancel it before starting another.
     */
    private Future<?> turning;

    public SubjectAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public SubjectAdapter(ViewPager subjectVP, List<AdvEntity> adv, LinearLayout pointLL) {
        this.viewPager = subjectVP;
        this.advEntities = adv;
        this.pointLL = pointLL;
        createPoints();
    }

    /**
     * 创建小点
     */
    private void createPoints() {
        if (advEntities == null || advEntities.size() == 0) return;
        // One params object is shared by every dot: 10dp square with a 10dp left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(10),UIUtils.dip2px(10));
        params.setMargins(UIUtils.dip2px(10),0,0,0);
        for (int i=0;i<advEntities.size();i++) {
            //添加小点
            ImageView imageView = new ImageView(UIUtils.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.point_selector);
            // Every dot starts disabled, and only the current ad's dot is enabled below.
            imageView.setEnabled(false);
            pointLL.addView(imageView);
        }
        // Example with 3 ads: 5000 % 3 = 2, so the pager starts at 4998, and 4998 % 3 = 0 shows
        // the first ad with dot 0.
        int remain = 5000 % advEntities.size();
        // The pager starts at a middle page showing the first ad, so the user can swipe backwards
        // and forwards for a long way.
        viewPager.setCurrentItem(5000 - remain);
        prePointIndex = 0;
        pointLL.getChildAt(prePointIndex).setEnabled(true);
        // The listener is registered only when ads exist, which keeps onPageSelected from dividing
        // by a null or empty list.
        viewPager.setOnPageChangeListener(this);
    }
    private void turnPic() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is checked once per pass. cancel(true) interrupts the sleep, and the
                // loop then returns even if the flag is still true.
                while (isStart) {
                    // Thread.sleep: under Robolectric SystemClock.sleep only moves the fake clock and never waits
                    try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page change is posted to the main thread because views may only
                            // be changed there.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
                }

            }
        };
        // Runs on ThreadManager's short pool, not on the UI thread.
        turning = ThreadManager.getShortPool().submit(runnable);
    }

    /**
     * Each call ends the running loop (interrupting its sleep); a call with true starts a new one.
     */
    public void isStart(boolean isStart) {
        // With no ads the flag and the loop are left untouched.
        if (advEntities == null || advEntities.size() == 0 ) {
            return;
        }
        this.isStart = isStart;
        if (turning != null) {
            // Cancelling first keeps a single loop alive. With false, the new task sees the flag
            // cleared and exits at once.
            turning.cancel(true);
        }
        turnPic();
    }

    @Override
    public int getCount() {
        // A fixed count gives the endless effect; starting near 5000 leaves about 5000 pages of
        // swiping in each direction.
        return 10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, as returned by instantiateItem and removed in
        // destroyItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem (ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(UIUtils.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        // Without ads, pos stays the raw position, and a tap only shows the "暂无详情" toast.
        int pos = position;
        //予防活动返回为空
        if (advEntities != null && advEntities.size() != 0) {
            pos = position%advEntities.size();
            loadImage(advEntities,pos,imageView);
        }
        final int finalPosition = pos;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advEntities != null && advEntities.size() != 0 && !StringUtil.isEmpty(advEntities.get(finalPosition).getLinkUrl())) {
                    String url = "http://" + advEntities.get(finalPosition).getLinkUrl();
                    new ParseUrlUtil().startNewIntent(UIUtils.getContext(),url);
                }else {
                    ToastUtil.showToast(UIUtils.getContext(), "暂无详情");
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    private void loadImage(List<AdvEntity> advEntities, int position, final ImageView imageView) {
        // The size comes from the pager's measured width. For example, 1080 pixels gives a height
        // of (int)(0.37333333 × 1080) = 403.
        final int width = viewPager.getMeasuredWidth();
        final int height = (int) (SCALE * width);
        final ImageSize imageSize= new ImageSize(width,height);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(UIUtils.getResources().getDrawable(R.drawable.img_load_default))
                .build();

        // Ad image paths are relative, so they are appended to the API host.
        String url = "http://api.shop.example"+advEntities.get(position).getImg();
        LogUtil.d("imgurl",url);
        // Images are cached in memory and on disk. The start, failure and cancel callbacks do
        // nothing, so a failed load leaves the page blank.
        ImageLoader.getInstance().loadImage("http://api.shop.example"+advEntities.get(position).getImg(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Stretches the decoded bitmap to exactly width × height, whatever its own aspect
                // ratio.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,height,false);
                imageView.setImageBitmap(scaledBitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page to its dot. For example, with 3 ads, page 5000 gives dot 2.
        int i = position%advEntities.size();
        pointLL.getChildAt(i).setEnabled(true);
        pointLL.getChildAt(prePointIndex).setEnabled(false);
        prePointIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //图片显示的高度和宽度之比
    private static final float SCALE = 0.37333333F;


}
