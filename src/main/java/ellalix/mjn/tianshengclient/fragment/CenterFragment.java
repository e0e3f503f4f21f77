/*
 * Shows the user-centre menu and routes taps on it to other activities depending on whether the
 * user is logged in. onCreateView inflates fragment_center directly instead of going through the
 * base class's LoadingPage, binds the views with Butter Knife and registers this fragment as the
 * click listener of all eight. onResume refreshes the logout button and the phone label from the
 * login state, onClick sends gated entries to LoginActivity when logged out, and exit clears the
 * stored session keys.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ellalix.mjn.tianshengclient.AboutUsActivity;
import ellalix.mjn.tianshengclient.FeedBackActivity;
import ellalix.mjn.tianshengclient.LoginActivity;
import ellalix.mjn.tianshengclient.MessageActivity;
import ellalix.mjn.tianshengclient.MyTicketActivity;
import ellalix.mjn.tianshengclient.R;
import ellalix.mjn.tianshengclient.ReceiveAddrActivity;
import ellalix.mjn.tianshengclient.WebActivity;
import ellalix.mjn.tianshengclient.utils.LoginUtils;
import ellalix.mjn.tianshengclient.utils.SPUtil;
import ellalix.mjn.tianshengclient.utils.UIUtils;
import ellalix.mjn.tianshengclient.view.LoadingPage;

public class CenterFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Starts true and is cleared by the first loadDataFromNet call, so loadDataFromNetOnce runs at
     * most once per fragment instance.
     */
    private boolean isFirstLoad = true;
    @Bind(R.id.tv_exit)
    TextView tvExit;
    @Bind(R.id.ll_receive_addr)
    LinearLayout llReceiveAddr;
    @Bind(R.id.ll_message_center)
    LinearLayout llMessageCenter;
    @Bind(R.id.ll_my_discount)
    LinearLayout llMyDiscount;
    @Bind(R.id.tv_feedback)
    TextView tvFeedback;
    @Bind(R.id.tv_help_center)
    TextView tvHelpCenter;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Always SUCCEED; only reached through BaseFragment's LoadingPage, which this class never
     * creates because it overrides onCreateView.
     */
    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.SUCCEED;
    }
    @Override
    protected View createLoadedView() {
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_center, null);
    }

    public void loadDataFromNetOnce(Activity activity)
    {

    }
    public void loadDataFromNet(Activity activity)
    {
        // Example: the first call sees true, clears it and calls loadDataFromNetOnce; a second
        // call takes the else branch and does nothing more.
        if(isFirstLoad)
        {
            isFirstLoad=false;
            loadDataFromNetOnce(activity);
        }else{
            isFirstLoad=false;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skips super.onCreateView, so BaseFragment's mContentView stays null and its show() has
        // no effect here.
        View rootView= createLoadedView();
        // Must run before the listener calls below, because the bound fields are null until Butter
        // Knife assigns them.
        ButterKnife.bind(this,rootView);
        tvExit.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        llReceiveAddr.setOnClickListener(this);
        llMessageCenter.setOnClickListener(this);
        llMyDiscount.setOnClickListener(this);
        tvHelpCenter.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from LoginActivity or another screen re-reads the
        // login state; when logged in, the stored phone is shown, and null is passed if none is
        // saved.
        if(LoginUtils.isLogin())
        {
            tvExit.setVisibility(View.VISIBLE);
            tvPhone.setText(SPUtil.getSharedStringData("phone",null));
        }else {
            tvExit.setVisibility(View.GONE);
            tvPhone.setText("登录");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Two separate checks: the first handles login-gated entries, and the second lets help and
     * about open whether or not the user is logged in. When logged in, tvPhone has no action; when
     * logged out, tvExit is not matched, and tvPhone or any of the four gated entries opens
     * LoginActivity instead, so tapping llMyDiscount while logged out calls doLogin.
     */
    @Override
    public void onClick(View v) {
        if(LoginUtils.isLogin())
        {
            if(v==llReceiveAddr)
            {
                Intent intent=new Intent(UIUtils.getContext(),ReceiveAddrActivity.class);
                UIUtils.startActivity(intent);
            }else if(v==llMessageCenter)
            {
                UIUtils.startActivity(getMessageIntent());
            }else if(v==llMyDiscount)
            {
                UIUtils.startActivity(getMyTicketIntent());
            }else if(v==tvExit)
            {
                exit();
                // Updates the header at once, since onResume will not run again until the fragment
                // is next resumed.
                tvPhone.setText("登录");
                tvExit.setVisibility(View.GONE);
            }
            else if(v==tvFeedback)
            {
                UIUtils.startActivity(getFeedbackIntent());
            }
        }else {
            if(v==tvPhone||v==llMessageCenter
                    ||v==llMyDiscount
                    ||v==llReceiveAddr
                    ||v==tvFeedback)
            {
                doLogin();
            }
        }
        if(v==tvHelpCenter)
        {
            UIUtils.startActivity(getWebIntent());
        }else if(v==tvAboutUs)
        {
            UIUtils.startActivity(getAboutIntent());
        }
    }

    private Intent getMyTicketIntent() {
        return new Intent(UIUtils.getContext(), MyTicketActivity.class);
    }
    private Intent getMessageIntent() {
        return new Intent(UIUtils.getContext(), MessageActivity.class);
    }
    private Intent getAboutIntent() {
        return new Intent(UIUtils.getContext(), AboutUsActivity.class);
    }
    private Intent getFeedbackIntent() {
        return new Intent(UIUtils.getContext(), FeedBackActivity.class);
    }

    private Intent getWebIntent()
    {
        Intent intent=new Intent(UIUtils.getContext(),WebActivity.class);
        intent.putExtra("title","帮助中心");
        intent.putExtra("url","http://app.example/help.php");
        return intent;
    }
    private void doLogin()
    {
        Intent intent=new Intent(UIUtils.getContext(),LoginActivity.class);
        UIUtils.startActivity(intent);
    }
    private void exit()
    {
        // Ends the session by writing null to user_key and empty strings to phone and member_id.
        SPUtil.setSharedStringData("user_key", null);
        SPUtil.setSharedStringData("phone", "");
        SPUtil.setSharedStringData("member_id", "");
    }

}
