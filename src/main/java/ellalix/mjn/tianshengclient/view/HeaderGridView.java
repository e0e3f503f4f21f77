/*
 * Adds a header row to a GridView by wrapping the caller's adapter in HeaderAdapter. The first
 * heads() grid positions belong to the header row. Position 0 is mHeaderFrame, sized to the grid's
 * full inner width, and the rest are blank placeholders of the header's height. Inner items
 * follow, shifted by heads(). addHeaderView and setAdapter both rebuild the wrapper, and mColumns
 * must track setNumColumns because heads() depends on it.
 */
package ellalix.mjn.tianshengclient.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：可加头部的GridView；头部占满第一行，占用numColumns个位置（头部和空白占位），数据从第二行开始
 */
public class HeaderGridView extends GridView {

    /** AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER：不回收的头部类型 */
    private static final int TYPE_HEADER = -2;

    private int mColumns; // 构造时由XML的numColumns经setNumColumns设置，故不赋初值
    private final List<View> mHolders = new ArrayList<>();
    /**
     * Measured at the grid's width minus padding, so the header spans the row instead of one cell.
     * Before the grid has been measured, that width is 0 or less and the given spec is kept.
     */
    private final FrameLayout mHeaderFrame = new FrameLayout(getContext()) {
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            HeaderGridView grid = HeaderGridView.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }
    };
    private ListAdapter mAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        mColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    public void addHeaderView(View view) {
        mHeaderFrame.addView(view);
        // Rewrapping the stored adapter makes the grid pick up the new header count.
        setAdapter(mAdapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The unwrapped adapter is kept so addHeaderView can wrap it again.
        mAdapter = adapter;
        super.setAdapter(new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter mInner;

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
        }

        private int heads() {
            // No header means no reserved cells; otherwise the header takes the whole first row,
            // and at least one cell even when mColumns is 0 or negative, such as AUTO_FIT. With 3
            // columns, positions 0 to 2 form the header row and inner item 0 sits at position 3.
            return mHeaderFrame.getChildCount() == 0 ? 0 : Math.max(1, mColumns);
        }

        @Override
        public int getCount() {
            return heads() + (mInner == null ? 0 : mInner.getCount());
        }

        @Override
        public Object getItem(int position) {
            return position < heads() ? null : mInner.getItem(position - heads());
        }

        @Override
        public long getItemId(int position) {
            return position < heads() ? -1 : mInner.getItemId(position - heads());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells are never enabled, so they cannot be clicked or selected.
            return position >= heads() && mInner.isEnabled(position - heads());
        }

        @Override
        public int getViewTypeCount() {
            return mInner == null ? 1 : mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < heads() ? TYPE_HEADER : mInner.getItemViewType(position - heads());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= heads()) {
                return mInner.getView(position - heads(), convertView, parent);
            }
            if (position == 0) {
                return mHeaderFrame;
            }
            // 同一行的空白占位，高度与头部相同（GridView按行末的格子定下一行的位置）
            while (mHolders.size() < position) {
                mHolders.add(new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderFrame.getMeasuredHeight());
                    }
                });
            }
            return mHolders.get(position - 1);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the inner adapter, so its notifyDataSetChanged refreshes the grid;
            // with no inner adapter nothing is registered.
            if (mInner != null) {
                mInner.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (mInner != null) {
                mInner.unregisterDataSetObserver(observer);
            }
        }
    }
}
