/*
 * Typed view holder for the login layout: it exposes the layout's buttons and containers as final
 * fields and keeps the MemberVM that supplies their text. The static inflate and bind methods all
 * resolve to R.layout.fragment_login through ViewDataBinding, which returns the concrete subclass
 * that fills these fields and implements setData. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.MemberVM;
import com.dradetor.mobile.external.module.member.R;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button birthdayBtn;

  @NonNull
  public final RelativeLayout btmTipArea;

  @NonNull
  public final ImageButton forgotPwdIB;

  @NonNull
  public final Button idNoBtn;

  @NonNull
  public final ImageButton loginIB;

  @NonNull
  public final RelativeLayout profileRL;

  @NonNull
  public final Button pwdBtn;

  @NonNull
  public final ImageButton rememberPwdIB;

  @NonNull
  public final ImageButton signUpIB;

  /**
   * Bound view model; it is meant to be set through setData, which also flags it dirty and
   * schedules a rebind, so writing the field directly would not refresh the views.
   */
  @Bindable
  protected MemberVM mData;

  /**
   * The subclass constructor passes each view here once, taken from the layout's mapped views, so
   * the fields can be final and keep the same view for the binding's lifetime.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button birthdayBtn, RelativeLayout btmTipArea, ImageButton forgotPwdIB, Button idNoBtn,
      ImageButton loginIB, RelativeLayout profileRL, Button pwdBtn, ImageButton rememberPwdIB,
      ImageButton signUpIB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthdayBtn = birthdayBtn;
    this.btmTipArea = btmTipArea;
    this.forgotPwdIB = forgotPwdIB;
    this.idNoBtn = idNoBtn;
    this.loginIB = loginIB;
    this.profileRL = profileRL;
    this.pwdBtn = pwdBtn;
    this.rememberPwdIB = rememberPwdIB;
    this.signUpIB = signUpIB;
  }

  public abstract void setData(@Nullable MemberVM data);

  @Nullable
  public MemberVM getData() {
    return mData;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view has no layout parameters from a container
    // until it is added to one.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_login layout for the lookup to return a binding of
    // this type.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
