/*
 * Shows the user's receiving addresses in a list, one recycled row per entry with city, street and
 * address joined by spaces, plus name and phone. Each row's edit icon opens
 * ReceiveAddrCreateActivity prefilled with that entry's fields. Each row's checkbox posts a
 * modState request to make that entry the default. On the success code every entry's type ID
 * becomes "0" and the tapped one "1", the list redraws and the host activity finishes. On error or
 * a parse failure the box goes back to the stored state.
 */
package ellalix.mjn.tianshengclient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.okhttp.Request;

import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.ReceiveAddrCreateActivity;
import ellalix.mjn.tianshengclient.domain.ReceiverAddrListInfo;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.utils.OkHttpClientManager;
import ellalix.mjn.tianshengclient.utils.RequestResultCallBack;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.ToastUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户地址列表的Adapter
 */
public class ReceiveAddrListAdapter extends BaseAdapter {


    /**
     * Kept as the caller's list, not a copy, so setTypeID calls in modAddressState change the
     * caller's entries too; a type ID of "1" marks the default address.
     */
    private List<ReceiverAddrListInfo.AddrEntity> mAddrList;
    private Activity activity;
    LayoutInflater mLayoutInflater;
    /**
     * The list must be non-null because getCount calls size on it. The activity inflates rows,
     * shows toasts, is passed to the request callback and is finished after a successful change.
     */
    public ReceiveAddrListAdapter(List<ReceiverAddrListInfo.AddrEntity> addr, Activity activity) {
        mAddrList = addr;
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from( activity );
    }

    @Override
    public int getCount() {
        return  mAddrList.size();
    }

    @Override
    public Object getItem( int position ) {
        return mAddrList.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // The id is only the position, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        if ( convertView == null ) {
            // With a null parent the inflater does not apply the layout params of the item's root
            // element.
            convertView = mLayoutInflater.inflate( R.layout.lv_receive_addr_list_item, null );
            holder = new ViewHolder();
            // xUtils fills the holder's @ViewInject fields from this row before the holder is
            // stored as the view's tag for reuse.
            ViewUtils.inject( holder, convertView );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, city "A", street "B" and addr "C" display as "A B C".
        holder.tvUserAddr.setText( (mAddrList.get(position).getCity() + " "+ mAddrList.get(position).getStreet() + " " + mAddrList.get(position).getAddr()) );
        holder.tvUserName.setText( mAddrList.get(position).getName() );
        holder.tvUserPhone.setText( mAddrList.get(position).getTEL() );
        holder.ivEditAddr.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                UIUtils.startActivity( getReceiverAddrCreateIntent( position ));
            }
        } );
        final CheckBox checkBox = holder.cbAddrState;
        // Checked only when the entry's type ID is exactly "1".
        checkBox.setChecked( mAddrList.get( position ).getTypeID().equals( "1" ) );
        checkBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The box toggles itself on click before the request is sent. The server's reply
                // then confirms the new state; a refused or failed request sets it back.
                modAddressState( position, checkBox );
            }
        } );
        return convertView;
    }

    /**
     *  修改默认地址逻辑
     * @param position
     * @param cbAddrState
     */
    private void modAddressState( final int position, final CheckBox cbAddrState ) {
        // The form carries ACTION=modState, the entry's AddrID and the member id from shared
        // preferences, with "" when none is stored.
        String mod_state_post_url = "http://api.shop.example/app/member/memberAddr.php";
        Map<String, String> map = new HashMap<>();
        map.put( "ACTION", "modState" );
        map.put( "AddrID", mAddrList.get( position ).getAddrID() );
        map.put( "MemberID", SPUtil.getSharedStringData( "member_id", "" ) );
        OkHttpClientManager.postAsyn( mod_state_post_url, map, new RequestResultCallBack<String>( activity, true ) {
            @Override
            public void onError( Request request, Exception e ) {
                super.onError( request, e );
                ToastUtil.showToast( activity, "请检查您的网络" );
                // The entry was not changed, so this puts the box back to the stored state.
                cbAddrState.setChecked( "1".equals( mAddrList.get( position ).getTypeID() ) );
            }

            @Override
            public void onResponse( String response ) {
                super.onResponse( response );
                // A null response changes nothing, so the box keeps its clicked state.
                if ( response != null ) {
                    try {
                        JSONObject jsonObject = new JSONObject( response );
                        String content = jsonObject.optString( "content" );
                        // Only content "90009" counts as success; any other value takes the
                        // failure branch.
                        if ( "90009".equals( content ) ) {
                            //将上一次被置为已选中的默认地址，改为未选中
                            for ( ReceiverAddrListInfo.AddrEntity addr : mAddrList ) addr.setTypeID( "0" );
                            mAddrList.get( position ).setTypeID( "1" );
                            notifyDataSetChanged();
                            ToastUtil.showToast( activity, "修改默认地址成功");
                            // The screen closes after a successful change, so the redraw above
                            // matters only until the activity is gone.
                            if ( activity != null ) activity.finish();
                        } else {
                            ToastUtil.showToast( activity, "修改默认地址失败" );
                            // This branch always unchecks, whatever the entry's stored state.
                            cbAddrState.setChecked( false );
                        }
                    } catch ( JSONException e ) {
                        e.printStackTrace();
                        ToastUtil.showToast( activity, "请检查您的网络" );
                        // A body that is not JSON is reported with the same network message as a
                        // failed request.
                        cbAddrState.setChecked( "1".equals( mAddrList.get( position ).getTypeID() ) );
                    }
                }
            }
        } );

    }

    /**
     * Caches the row's views; each field is bound by the resource id in its annotation.
     */
    private class ViewHolder {
        @ViewInject( R.id.tv_item_address_name )
        TextView tvUserName;
        @ViewInject( R.id.tv_item_address_phone )
        TextView tvUserPhone;
        @ViewInject( R.id.tv_item_address_addr )
        TextView tvUserAddr;
        @ViewInject( R.id.iv_item_address_edit )
        ImageView ivEditAddr;
        @ViewInject( R.id.cb_item_address_state )
        CheckBox cbAddrState;
    }
    /**
     * Tag 1 and the entry's fields go as extras, and check_status carries the entry's type ID.
     */
    private Intent getReceiverAddrCreateIntent( int position ) {
        Intent intent = new Intent( UIUtils.getContext(), ReceiveAddrCreateActivity.class );
        intent.putExtra( "tag", 1 );
        intent.putExtra( "name", mAddrList.get( position ).getName() );
        intent.putExtra( "phone", mAddrList.get( position ).getTEL() );
        intent.putExtra( "city", mAddrList.get( position ).getCity() );
        intent.putExtra( "street", mAddrList.get( position ).getStreet() );
        intent.putExtra( "addr", mAddrList.get( position ).getAddr() );
        intent.putExtra( "addr_id", mAddrList.get( position ).getAddrID() );
        intent.putExtra( "check_status", mAddrList.get( position ).getTypeID() );
        intent.putExtra( "longitude", mAddrList.get( position ).getPointX() );
        intent.putExtra( "latitude", mAddrList.get( position ).getPointY() );
        // Logs the coordinates that are sent as longitude and latitude.
        LogUtil.d( "zzg", "longitude:" + mAddrList.get( position ).getPointX() + ",latitude" + mAddrList.get( position ).getPointY() );
        return intent;
    }
}
