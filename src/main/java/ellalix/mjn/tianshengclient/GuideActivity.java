/*
 * Shows a pager of four images with a row of dot indicators, one dot for each image. initView
 * inflates the layout and finds the pager and the dot container. initData builds the dots, enables
 * the first one, attaches the adapter and page listener, and stores "is_first" as false through
 * SPUtil. initData uses fields set in initView, so initView has to run first. Selecting a page
 * moves the enabled dot, and the button on the last page opens HomeActivity and finishes this
 * screen.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    //定义ViewPager
    private ViewPager guideVP;
    //引导页的图片资源
    private int[] drawableIds;
    private LinearLayout pointLL;
    /**
     * Index of the dot that is currently enabled, so onPageSelected can disable the previous dot.
     */
    private int prePoint;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        guideVP = (ViewPager) findViewById(R.id.vp_guide);
        pointLL = (LinearLayout) findViewById(R.id.ll_point_group);
    }

    @Override
    protected void initData() {
        drawableIds = new int[]{R.drawable.img_guide_01_568, R.drawable.img_guide_02_568, R.drawable.img_guide_03_568, R.drawable.img_guide_04_568};
        //循环填充指示的点
        for (int i=0; i<drawableIds.length; i++) {
            ImageView pointIV = new ImageView(UIUtils.getContext());
            pointIV.setImageResource(R.drawable.point_selector);
            // Dots are 8dp squares, and every dot after the first gets a 10dp left margin. Four
            // dots therefore span 4×8 + 3×10 = 62dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(8), UIUtils.dip2px(8));
            //除了第一个点，其它的点的左边都有10个dip的间距
            if (i!=0) {
                params.leftMargin = UIUtils.dip2px(10);
            }
            pointIV.setLayoutParams(params);
            // 将状态改为false,绘制成默认背景
            pointIV.setEnabled(false);
            //将绑定好样式的点添加到点的容器中
            pointLL.addView(pointIV);
        }
        //当前选中的位置
        prePoint = 0;
        // 将第一个点绘制成"选中状态"
        pointLL.getChildAt(prePoint).setEnabled(true);
        // The adapter and listener are attached only after the dots exist, because onPageSelected
        // looks up pointLL children by page position. This lookup works because the dot count and
        // the page count both come from drawableIds.length.
        guideVP.setAdapter(new GuideAdapter());
        guideVP.setOnPageChangeListener(this);
        //设置不是第一次来
        SPUtil.setSharedBooleanData("is_first", false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // 将当前position的点绘制成"选中状态"
        pointLL.getChildAt(position).setEnabled(true);
        // 将之前的点绘制成"默认状态"
        pointLL.getChildAt(prePoint).setEnabled(false);
        // 更新当前选中的点在集合中索引
        prePoint = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page's inflated view is also its key object. That is why isViewFromObject compares by
     * identity and destroyItem removes that same view from the container.
     */
    private class GuideAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return drawableIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = UIUtils.inflate(R.layout.vp_guide_page);
            ImageView guidePicIV = (ImageView) view.findViewById(R.id.iv_guide_pic);
            ImageView openIV = (ImageView) view.findViewById(R.id.iv_open);
            guidePicIV.setBackgroundResource(drawableIds[position]);
            // The open button shows only on the last page; with four images that is position 3.
            openIV.setVisibility(position==drawableIds.length-1 ? View.VISIBLE : View.GONE);
            openIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到首页
                    Intent intent = new Intent(UIUtils.getContext(), HomeActivity.class);
                    UIUtils.startActivity(intent);
                    // Finishing removes this screen after HomeActivity starts, so going back from
                    // home does not return to these images.
                    finish();
                }
            });
            container.addView(view);
            return view;
        }
    }
}
