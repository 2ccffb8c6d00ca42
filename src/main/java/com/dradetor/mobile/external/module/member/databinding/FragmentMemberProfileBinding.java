/*
 * Typed view holder for the member profile layout: it exposes the list, action buttons, icon,
 * containers and name and status text views as final fields, and keeps the MemberVM whose data
 * fills the name. The static inflate and bind methods all resolve to
 * R.layout.fragment_member_profile through ViewDataBinding, which returns the concrete subclass
 * that fills these fields and implements setData. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.MemberVM;
import com.dradetor.mobile.external.module.member.R;

public abstract class FragmentMemberProfileBinding extends ViewDataBinding {
  @NonNull
  public final ListView base;

  @NonNull
  public final ImageButton changePwdIB;

  @NonNull
  public final LinearLayout functionIBArea;

  @NonNull
  public final ImageButton logOutIB;

  @NonNull
  public final ImageButton updateProfileIB;

  @NonNull
  public final ImageView userIconIV;

  @NonNull
  public final LinearLayout userInfoLL;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userStatusTV;

  /**
   * Bound view model; it is meant to be set through setData, which also flags it dirty and
   * schedules a rebind, so writing the field directly would not refresh the name.
   */
  @Bindable
  protected MemberVM mData;

  /**
   * The subclass constructor passes each view here once, taken from the layout's mapped views, so
   * the fields can be final and keep the same view for the binding's lifetime.
   */
  protected FragmentMemberProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView base, ImageButton changePwdIB, LinearLayout functionIBArea,
      ImageButton logOutIB, ImageButton updateProfileIB, ImageView userIconIV,
      LinearLayout userInfoLL, TextView userName, TextView userStatusTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.base = base;
    this.changePwdIB = changePwdIB;
    this.functionIBArea = functionIBArea;
    this.logOutIB = logOutIB;
    this.updateProfileIB = updateProfileIB;
    this.userIconIV = userIconIV;
    this.userInfoLL = userInfoLL;
    this.userName = userName;
    this.userStatusTV = userStatusTV;
  }

  public abstract void setData(@Nullable MemberVM data);

  @Nullable
  public MemberVM getData() {
    return mData;
  }

  @NonNull
  public static FragmentMemberProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberProfileBinding>inflateInternal(inflater, R.layout.fragment_member_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMemberProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view has no layout parameters from a container
    // until it is added to one.
    return ViewDataBinding.<FragmentMemberProfileBinding>inflateInternal(inflater, R.layout.fragment_member_profile, null, false, component);
  }

  public static FragmentMemberProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_member_profile layout for the lookup to return a
    // binding of this type.
    return (FragmentMemberProfileBinding)bind(component, view, R.layout.fragment_member_profile);
  }
}
