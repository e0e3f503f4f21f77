/*
 * Butter Knife binder that fills CenterFragment's eight view fields from a layout and clears them
 * again. bind looks up each id in source with findRequiredView, which throws an exception naming
 * the quoted field description if the view is absent, then casts the view to the field's type.
 * unbind sets the same eight fields back to null so the fragment no longer holds the views.
 */
package ellalix.mjn.tianshengclient.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ellalix.mjn.tianshengclient.R;

public class CenterFragment$$ViewBinder<T extends ellalix.mjn.tianshengclient.fragment.CenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, rootView) in CenterFragment, so source is the inflated
   * fragment_center root; the quoted field names only appear in error messages.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit'");
    target.tvExit = finder.castView(view, R.id.tv_exit, "field 'tvExit'");
    view = finder.findRequiredView(source, R.id.ll_receive_addr, "field 'llReceiveAddr'");
    target.llReceiveAddr = finder.castView(view, R.id.ll_receive_addr, "field 'llReceiveAddr'");
    view = finder.findRequiredView(source, R.id.ll_message_center, "field 'llMessageCenter'");
    target.llMessageCenter = finder.castView(view, R.id.ll_message_center, "field 'llMessageCenter'");
    view = finder.findRequiredView(source, R.id.ll_my_discount, "field 'llMyDiscount'");
    target.llMyDiscount = finder.castView(view, R.id.ll_my_discount, "field 'llMyDiscount'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.tvFeedback = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    view = finder.findRequiredView(source, R.id.tv_help_center, "field 'tvHelpCenter'");
    target.tvHelpCenter = finder.castView(view, R.id.tv_help_center, "field 'tvHelpCenter'");
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs'");
    target.tvAboutUs = finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
  }

  /**
   * Must clear exactly the fields that bind assigns, so a field added to one method also needs
   * adding to the other.
   */
  @Override public void unbind(T target) {
    target.tvExit = null;
    target.llReceiveAddr = null;
    target.llMessageCenter = null;
    target.llMyDiscount = null;
    target.tvFeedback = null;
    target.tvHelpCenter = null;
    target.tvAboutUs = null;
    target.tvPhone = null;
  }
}
