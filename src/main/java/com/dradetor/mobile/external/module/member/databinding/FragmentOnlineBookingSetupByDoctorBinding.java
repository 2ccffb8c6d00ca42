/*
 * A concrete subclass supplies the constructor arguments and the setData body, while callers
 * obtain instances only through the static inflate and bind overloads. The non-deprecated
 * overloads fetch DataBindingUtil's default component and delegate to the Object-taking ones.
 * Those hand the fixed layout id to ViewDataBinding. Every view field is assigned once in the
 * constructor and cannot change afterwards, so mData is the only state that varies over the
 * binding's life.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM;

/**
 * Abstract binding for R.layout.fragment_online_booking_setup_by_doctor. It exposes the layout's
 * id'd views and one bindable OnlineBookingSetupVM.
 */
public abstract class FragmentOnlineBookingSetupByDoctorBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton bookingByDateIB;

  @NonNull
  public final ImageButton bookingByDoctorIB;

  @NonNull
  public final TextView bookingMemo;

  @NonNull
  public final LinearLayout buttonMain;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final LinearLayout choiceTypeBtnLL;

  @NonNull
  public final LinearLayout linearMain1;

  @NonNull
  public final FrameLayout linearMainStep1;

  @NonNull
  public final FrameLayout linearMainStep2;

  @NonNull
  public final ImageButton step1;

  @NonNull
  public final TextView step1Text;

  @NonNull
  public final ImageButton step2;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final LinearLayout step2top;

  @NonNull
  public final ImageButton sure;

  /**
   * Backs getData and stays null until setData stores a model, so readers of getData must handle
   * null before the first setData call.
   */
  @Bindable
  protected OnlineBookingSetupVM mData;

  /**
   * The views arrive already found in the inflated hierarchy, one per field in the same order as
   * the field list; _localFieldCount is handed to ViewDataBinding unchanged.
   */
  protected FragmentOnlineBookingSetupByDoctorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton bookingByDateIB, ImageButton bookingByDoctorIB,
      TextView bookingMemo, LinearLayout buttonMain, ImageButton cancel,
      LinearLayout choiceTypeBtnLL, LinearLayout linearMain1, FrameLayout linearMainStep1,
      FrameLayout linearMainStep2, ImageButton step1, TextView step1Text, ImageButton step2,
      TextView step2Text, LinearLayout step2top, ImageButton sure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingByDateIB = bookingByDateIB;
    this.bookingByDoctorIB = bookingByDoctorIB;
    this.bookingMemo = bookingMemo;
    this.buttonMain = buttonMain;
    this.cancel = cancel;
    this.choiceTypeBtnLL = choiceTypeBtnLL;
    this.linearMain1 = linearMain1;
    this.linearMainStep1 = linearMainStep1;
    this.linearMainStep2 = linearMainStep2;
    this.step1 = step1;
    this.step1Text = step1Text;
    this.step2 = step2;
    this.step2Text = step2Text;
    this.step2top = step2top;
    this.sure = sure;
  }

  /**
   * Abstract here: storing the model in mData and refreshing the views from it are left to the
   * concrete subclass.
   */
  public abstract void setData(@Nullable OnlineBookingSetupVM data);

  @Nullable
  public OnlineBookingSetupVM getData() {
    return mData;
  }

  /**
   * The inflated root view's layout parameters are resolved against root; when attachToRoot is
   * true the view is also added to root, and the binding is returned in both cases.
   */
  @NonNull
  public static FragmentOnlineBookingSetupByDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnlineBookingSetupByDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path with a parent ends here, and the no-parent paths end in the variant
    // below, so the layout id appears only in these two calls and in bind.
    return ViewDataBinding.<FragmentOnlineBookingSetupByDoctorBinding>inflateInternal(inflater, R.layout.fragment_online_booking_setup_by_doctor, root, attachToRoot, component);
  }

  /**
   * Without a parent, the layout root's own layout_ attributes are not resolved against any
   * container, so whoever adds the view must give it layout parameters.
   */
  @NonNull
  public static FragmentOnlineBookingSetupByDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnlineBookingSetupByDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOnlineBookingSetupByDoctorBinding>inflateInternal(inflater, R.layout.fragment_online_booking_setup_by_doctor, null, false, component);
  }

  /**
   * Used for a hierarchy that was inflated elsewhere; the default component is supplied exactly as
   * in the inflate overloads.
   */
  @NonNull
  public static FragmentOnlineBookingSetupByDoctorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentOnlineBookingSetupByDoctorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for the root view of fragment_online_booking_setup_by_doctor; binding a
    // view from another layout fails.
    return (FragmentOnlineBookingSetupByDoctorBinding)bind(component, view, R.layout.fragment_online_booking_setup_by_doctor);
  }
}
