/*
 * Declares the typed view holder for the fragment_member_profile_detail layout. It keeps one final
 * reference to each view the binding needs, plus the MemberVM bound as the data variable. Every
 * static factory passes this layout's id to ViewDataBinding's inflateInternal or bind, so callers
 * get back the concrete subclass built for this layout. Reading MemberVM and pushing its values
 * into the views is left to the subclass, which implements setData and schedules the rebind.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.MemberVM;
import com.dradetor.mobile.external.module.member.R;

public abstract class FragmentMemberProfileDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button birthdayBtn;

  @NonNull
  public final Button confirmPwdBtn;

  @NonNull
  public final Button emailBtn;

  @NonNull
  public final Button idNOBtn;

  @NonNull
  public final Button nameBtn;

  @NonNull
  public final Button phoneBtn;

  @NonNull
  public final FrameLayout profilePwdArea;

  @NonNull
  public final RelativeLayout profileRL;

  @NonNull
  public final Button pwdBtn;

  @NonNull
  public final ImageButton rememberPwdIB;

  @NonNull
  public final ImageButton sendIB;

  /**
   * Written only through the subclass's setData, which also marks the data as dirty; assigning the
   * field directly would store the value without any rebind.
   */
  @Bindable
  protected MemberVM mData;

  /**
   * The view arguments are positional: the subclass casts entries of its mapped view array in
   * exactly this order, so reordering the parameters would wire the wrong widgets to these fields.
   */
  protected FragmentMemberProfileDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button birthdayBtn, Button confirmPwdBtn, Button emailBtn,
      Button idNOBtn, Button nameBtn, Button phoneBtn, FrameLayout profilePwdArea,
      RelativeLayout profileRL, Button pwdBtn, ImageButton rememberPwdIB, ImageButton sendIB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthdayBtn = birthdayBtn;
    this.confirmPwdBtn = confirmPwdBtn;
    this.emailBtn = emailBtn;
    this.idNOBtn = idNOBtn;
    this.nameBtn = nameBtn;
    this.phoneBtn = phoneBtn;
    this.profilePwdArea = profilePwdArea;
    this.profileRL = profileRL;
    this.pwdBtn = pwdBtn;
    this.rememberPwdIB = rememberPwdIB;
    this.sendIB = sendIB;
  }

  public abstract void setData(@Nullable MemberVM data);

  @Nullable
  public MemberVM getData() {
    return mData;
  }

  @NonNull
  public static FragmentMemberProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless the app has
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMemberProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; the inflated view comes back
    // unattached and the caller must add it.
    return ViewDataBinding.<FragmentMemberProfileDetailBinding>inflateInternal(inflater, R.layout.fragment_member_profile_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMemberProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMemberProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params from the layout's root element are not applied until
    // the view is added to a container.
    return ViewDataBinding.<FragmentMemberProfileDetailBinding>inflateInternal(inflater, R.layout.fragment_member_profile_detail, null, false, component);
  }

  @NonNull
  public static FragmentMemberProfileDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMemberProfileDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one; the cast
    // holds only for views of fragment_member_profile_detail.
    return (FragmentMemberProfileDetailBinding)bind(component, view, R.layout.fragment_member_profile_detail);
  }
}
