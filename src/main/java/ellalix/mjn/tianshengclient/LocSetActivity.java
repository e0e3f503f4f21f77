/*
 * Lets the user choose a location and returns it to the calling activity as "address", "longitude"
 * and "latitude" string extras, plus "city" on the search and current-location paths. There are
 * three sources. Tapping the current-location row starts a Baidu location fix. Typing in the
 * search box opens a popup of address suggestions. When the launching intent carries "tag" 1, a
 * list of earlier picks is read from shared preferences. Every successful path puts a Bundle on
 * the same result Intent, calls setResult(RESULT_OK) and finishes.
 */
package ellalix.mjn.tianshengclient;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import ellalix.mjn.tianshengclient.adapter.LocHistoryAdapter;
import ellalix.mjn.tianshengclient.listener.MyBDLocationListener;
import ellalix.mjn.tianshengclient.utils.LogUtil;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.StringUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocSetActivity extends BaseActivity implements View.OnClickListener, OnGetSuggestionResultListener, AdapterView.OnItemClickListener {

    private ImageView backIV;
    private TextView cityTV;
    private RelativeLayout locCurRL;
    private EditText searchET;

    /**
     * listView is the suggestion list shown inside popupWindow; the watcher clears and recreates
     * both together on each edit.
     */
    private ListView listView, locHistoryLV;
    private PopupWindow popupWindow;
    private LocationClient client;
    private MyBDLocationListener myBDLocationListener;
    /**
     * One Intent is shared by the location listener, the suggestion click handler and the history
     * click handler, so whichever path fires first supplies the returned extras.
     */
    private Intent result;
    private String city;

    /**
     * Latest suggestions from the search service; it is assigned before LocSetAdapter is attached,
     * because getCount reads its size.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfos;

    /**
     * 建议来源
     */
    private SuggestionSearch mSuggestionSearch = null;
    private Intent intent;

    private String str;
    /**
     * Parsed history records of the form "uid,address,longitude,latitude", most recent first; it
     * starts as an empty array so the history adapter and writeHistory work when nothing is
     * stored.
     */
    String[] strs = new String[0];

    @Override
    protected void initView() {
        setContentView(R.layout.activity_loc_set);
        cityTV = (TextView) findViewById(R.id.tv_city);
        locCurRL = (RelativeLayout) findViewById(R.id.rl_loc_cur);
        backIV = (ImageView) findViewById(R.id.iv_back);
        searchET = (EditText) findViewById(R.id.search_addr);
        locHistoryLV = (ListView) findViewById(R.id.lv_history_location);
        findViewById(R.id.tv_clear_history_loc).setOnClickListener(this);

        // Suggestion replies arrive in onGetSuggestionResult on this activity; the search object
        // is destroyed in onDestroy.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

    }

    @Override
    protected void initData() {
        intent = getIntent();
        city = intent.getStringExtra("city");
        cityTV.setText(StringUtil.isEmpty(city) ? "当前城市" : city);
        result = new Intent();

        client = new LocationClient(UIUtils.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // With a 5000 ms span the client keeps requesting fixes once started, until a usable fix
        // finishes the activity and onDestroy stops it.
        option.setScanSpan(5000);//设置发起定位请求的间隔(ms)
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setNeedDeviceDirect(true);//设置需要设备方向结果
        client.setLocOption(option);
        myBDLocationListener = new MyBDLocationListener() {
            @Override
            public void doLoc(BDLocation loc) {
                int errorCode = loc.getLocType();
                // Only these location type codes count as a usable fix (67, a failed offline fix,
                // does not). Any other code shows a toast, and the client keeps retrying on the next scan.
                if (errorCode == 61 || errorCode == 65 || errorCode == 66 || errorCode == 68 || errorCode == 161) {
                    Bundle bundle = new Bundle();
                    // Street and street number are joined with no separator, as are city and
                    // district below.
                    bundle.putString("address", loc.getStreet() + loc.getStreetNumber());
                    bundle.putString("longitude", loc.getLongitude() + "");
                    bundle.putString("latitude", loc.getLatitude() + "");
                    bundle.putString("city", loc.getCity() + loc.getDistrict());
                    result.putExtras(bundle);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    showToast("定位失败，请检查您的网络");
                }

            }
        };
        client.registerLocationListener(myBDLocationListener);
        locCurRL.setOnClickListener(this);

        backIV.setOnClickListener(this);
        searchET.addTextChangedListener(watcher);

        // Stored history is "&"-terminated records, e.g. "u1,A,120.1,36.0&u2,B,120.2,36.1&".
        str = SPUtil.getSharedStringData("location_history", "");
        if (str != null && !str.equals("")) {
            LogUtil.d(str);
            // Cutting at the last "&" drops the trailing separator, so split yields exactly
            // ["u1,A,120.1,36.0", "u2,B,120.2,36.1"] with no empty last item.
            strs = str.substring(0, str.lastIndexOf("&")).split("&");
        }
        // History is shown and clickable only in "tag" 1 mode; in other modes strs is still loaded
        // but no list is attached.
        if (getIntent().getIntExtra("tag", 0) == 1) {
            locHistoryLV.setAdapter(new LocHistoryAdapter(strs));
            locHistoryLV.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == locCurRL) {
            // Only starts the client; the result and the finish come from doLoc when a fix
            // arrives.
            client.start();
        } else if (v == backIV) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_clear_history_loc) {
            // Clears the stored string and the in-memory array, so a later writeHistory starts
            // from an empty list.
            SPUtil.setSharedStringData("location_history", "");
            strs = new String[0];
            locHistoryLV.setAdapter(new LocHistoryAdapter(strs));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(myBDLocationListener);
            client = null;
        }
        mSuggestionSearch.destroy();
    }


    /**
     * 搜索框文字变化监听，输入时请求地址建议
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.d("beforeTextChanged");
            // Each edit removes the previous popup, so replies to earlier keystrokes are not shown
            // on the new one.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            listView = null;
            popupWindow = null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                SuggestionSearchOption option = new SuggestionSearchOption();
                option.city("青岛").keyword(s.toString());
                // beforeTextChanged has just cleared both fields, so each edit builds a fresh
                // popup as wide as the search box and 200 dp tall and sends one request; the popup
                // is only shown when the reply arrives.
                if (listView == null && popupWindow == null) {
                    listView = new ListView(UIUtils.getContext());
                    listView.setBackgroundColor(getResources().getColor(R.color.white));
                    popupWindow = new PopupWindow(listView, searchET.getMeasuredWidth(), UIUtils.dip2px(200));
                    mSuggestionSearch.requestSuggestion(option);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.d("afterTextChanged======" + s.toString());
        }
    };


    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A reply to an earlier edit can arrive after a pick or back has closed the popup.
        if (popupWindow == null) {
            return;
        }
        // An empty or missing reply closes the popup but keeps it assigned, so back still goes to
        // the activity's own back path.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            popupWindow.dismiss();
            return;
        }
        popupWindow.showAsDropDown(searchET);
        // Set before the adapter is created so its first getCount sees this list.
        suggestionInfos = suggestionResult.getAllSuggestions();
        listView.setAdapter(new LocSetAdapter());

    }

    private class LocSetAdapter extends BaseAdapter {

        /**
         * One holder field is reassigned on every getView call and is used only within that call.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return suggestionInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.lv_loc_set_place_item);
                viewHolder = new ViewHolder();
                viewHolder.buildAddr = (TextView) convertView.findViewById(R.id.tv_build_addr);
                viewHolder.buildName = (TextView) convertView.findViewById(R.id.tv_build_name);
                viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.buildName.setText(suggestionInfos.get(position).key);
            viewHolder.buildAddr.setText(suggestionInfos.get(position).city + suggestionInfos.get(position).district);
            // The click handler captures this row's position and reads suggestionInfos when
            // clicked, so a newer reply replaces the item it resolves to.
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuggestionResult.SuggestionInfo suggestionInfo = suggestionInfos.get(position);
                    // A suggestion with no coordinate point cannot be returned, so only a toast is
                    // shown and the popup stays open.
                    if (suggestionInfo.pt == null) {
                        showToast("您要找的地方不存在");
                    } else {
                        final Bundle bundle = new Bundle();
                        bundle.putString("address", suggestionInfo.key);
                        bundle.putString("longitude", suggestionInfo.pt.longitude + "");
                        bundle.putString("latitude", suggestionInfo.pt.latitude + "");
                        bundle.putString("city", suggestionInfo.city + suggestionInfo.district);
                        if (strs.length != 0) {
                            for (int i = 0; i < strs.length; i++) {
                                if (strs[i].split(",")[0].equals(suggestionInfo.uid)) {
                                }
                            }
                        }
                        // History is only recorded in "tag" 1 mode, matching when it is displayed.
                        if (intent.getIntExtra("tag", 0) == 1) {
                            writeHistory(suggestionInfo.uid, suggestionInfo.key, suggestionInfo.pt.longitude, suggestionInfo.pt.latitude);
                        }
                        result.putExtras(bundle);
                        setResult(RESULT_OK, result);
                        // Nulling the popup lets a late suggestion reply be ignored by the early
                        // return in onGetSuggestionResult.
                        popupWindow.dismiss();
                        popupWindow = null;
                        finish();
                    }


                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView buildName, buildAddr;
            private RelativeLayout relativeLayout;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Bundle bundle = new Bundle();
        // Fields 1–3 of a record are address, longitude and latitude; the record holds no city, so
        // this path returns no "city" extra.
        bundle.putString("address", strs[position].split(",")[1]);
        bundle.putString("longitude", strs[position].split(",")[2]);
        bundle.putString("latitude", strs[position].split(",")[3]);
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open suggestion popup; the next one leaves the
        // activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            super.onBackPressed();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Moves the picked place to the front of the history, replacing any record with the same uid.
     * For example, with strs ["a,X,1,2","b,Y,3,4"] and uid "b", the list becomes ["b,…","a,X,1,2"]
     * and is stored as "b,…&a,X,1,2&".
     */
    private void writeHistory(String uid, String address, double longitude, double latitude) {
        // Fields are split at ",", so a comma in the address becomes a full-width one.
        address = address.replace(",", "，");
        ArrayList<String> strings = new ArrayList<>(Arrays.asList(strs));
        // An empty history skips this block and falls to the else branch below, which stores the
        // new record alone.
        if (strings.size() > 0) {

            for (int i = 0; i < strings.size(); i++) {
                // Only the first record with this uid is removed; writeHistory never adds a second
                // one, so stored uids stay unique.
                if (uid.equals(strings.get(i).split(",")[0])) {
                    strings.remove(i);
                    break;
                }
            }
            strings.add(0, uid + "," + address + "," + longitude + "," + latitude);

        }
        if (strings.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                sb.append(strings.get(i) + "&");
            }
            SPUtil.setSharedStringData("location_history", sb.toString());
        } else {
            SPUtil.setSharedStringData("location_history", uid + "," + address + "," + longitude + "," + latitude + "&");
        }

    }


}
