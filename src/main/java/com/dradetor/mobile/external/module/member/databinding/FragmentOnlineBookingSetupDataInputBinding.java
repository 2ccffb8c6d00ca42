/*
 * A concrete subclass fills in the view fields through the constructor and implements setData,
 * while screens create or attach instances through the static factories. The short overloads add
 * DataBindingUtil's default component and delegate to the Object-taking overloads. These pass the
 * fixed layout id to ViewDataBinding, whether they inflate a new tree or bind an existing one. The
 * view references never change after construction; the model in mData is the only mutable state.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM;

/**
 * Abstract binding for R.layout.fragment_online_booking_setup_data_input. It holds the layout's
 * id'd views and one bindable OnlineBookingSetupVM.
 */
public abstract class FragmentOnlineBookingSetupDataInputBinding extends ViewDataBinding {
  @NonNull
  public final Button birthdayBtn;

  @NonNull
  public final LinearLayout buttonMain;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final RelativeLayout checkCodeAreaRL;

  @NonNull
  public final Button checkCodeBtn;

  @NonNull
  public final ImageView checkCodeImg;

  @NonNull
  public final Button idNoBtn;

  @NonNull
  public final FrameLayout inputArea;

  @NonNull
  public final LinearLayout inputArea2;

  @NonNull
  public final ImageView inputAreaBgIV;

  @NonNull
  public final ImageButton sure;

  /**
   * Null until setData runs, which getData returns as it is.
   */
  @Bindable
  protected OnlineBookingSetupVM mData;

  /**
   * Each view argument must come from the same inflated tree as _root; the super call takes the
   * component, the root view and the local field count before any field is assigned.
   */
  protected FragmentOnlineBookingSetupDataInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button birthdayBtn, LinearLayout buttonMain, ImageButton cancel,
      RelativeLayout checkCodeAreaRL, Button checkCodeBtn, ImageView checkCodeImg, Button idNoBtn,
      FrameLayout inputArea, LinearLayout inputArea2, ImageView inputAreaBgIV,
      ImageButton sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthdayBtn = birthdayBtn;
    this.buttonMain = buttonMain;
    this.cancel = cancel;
    this.checkCodeAreaRL = checkCodeAreaRL;
    this.checkCodeBtn = checkCodeBtn;
    this.checkCodeImg = checkCodeImg;
    this.idNoBtn = idNoBtn;
    this.inputArea = inputArea;
    this.inputArea2 = inputArea2;
    this.inputAreaBgIV = inputAreaBgIV;
    this.sure = sure;
  }

  /**
   * The concrete subclass decides how the model is stored in mData and how it reaches the views;
   * this class declares only the signature.
   */
  public abstract void setData(@Nullable OnlineBookingSetupVM data);

  @Nullable
  public OnlineBookingSetupVM getData() {
    return mData;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself; with true the inflater attaches it.
   */
  @NonNull
  public static FragmentOnlineBookingSetupDataInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnlineBookingSetupDataInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this overload always builds this one layout whatever
    // component it is given.
    return ViewDataBinding.<FragmentOnlineBookingSetupDataInputBinding>inflateInternal(inflater, R.layout.fragment_online_booking_setup_data_input, root, attachToRoot, component);
  }

  /**
   * No parent means the root element's layout_ attributes are dropped, so sizes must be set when
   * the view is placed.
   */
  @NonNull
  public static FragmentOnlineBookingSetupDataInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnlineBookingSetupDataInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Calls inflateInternal with a null root and false, the no-parent form used by the overload
    // above.
    return ViewDataBinding.<FragmentOnlineBookingSetupDataInputBinding>inflateInternal(inflater, R.layout.fragment_online_booking_setup_data_input, null, false, component);
  }

  /**
   * Attaches this binding type to a view that was already inflated, supplying the default
   * component as the inflate overloads do.
   */
  @NonNull
  public static FragmentOnlineBookingSetupDataInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnlineBookingSetupDataInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for the root view of fragment_online_booking_setup_data_input; other
    // views fail.
    return (FragmentOnlineBookingSetupDataInputBinding)bind(component, view, R.layout.fragment_online_booking_setup_data_input);
  }
}
