/*
 * Resolves this module's seven data-bound layouts. getDataBinder turns a layout id plus the root
 * view's tag into the matching binding object, and getLayoutId turns the tag back into the layout
 * id. convertBrIdToString names the two BR ids, and collectDependencies lists the mapper of the
 * base adapters library. A binding is built only when the id is known and the tag string matches
 * exactly.
 */
package com.dradetor.mobile.external.module.member;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.databinding.FragmentLoginBindingImpl;
import com.dradetor.mobile.external.module.member.databinding.FragmentMemberProfileBindingImpl;
import com.dradetor.mobile.external.module.member.databinding.FragmentMemberProfileDetailBindingImpl;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingReaderDataInputBindingImpl;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingSetupByDateBindingImpl;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingSetupByDoctorBindingImpl;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingSetupDataInputBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's data-bound layouts: layout id to its *BindingImpl, checking the root's tag
 * ("layout/NAME_0"), and back from the tag to the layout id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is read once before the switch. Each case compares it with equals on the literal, so
    // a null or non-String tag just fails the match.
    final Object tag = view.getTag();
    switch (layoutId) {
      case R.layout.fragment_login:
        if ("layout/fragment_login_0".equals(tag)) return new FragmentLoginBindingImpl(component, view);
        break;
      case R.layout.fragment_member_profile:
        if ("layout/fragment_member_profile_0".equals(tag)) return new FragmentMemberProfileBindingImpl(component, view);
        break;
      case R.layout.fragment_member_profile_detail:
        if ("layout/fragment_member_profile_detail_0".equals(tag)) return new FragmentMemberProfileDetailBindingImpl(component, view);
        break;
      case R.layout.fragment_online_booking_reader_data_input:
        if ("layout/fragment_online_booking_reader_data_input_0".equals(tag)) return new FragmentOnlineBookingReaderDataInputBindingImpl(component, view);
        break;
      case R.layout.fragment_online_booking_setup_by_date:
        if ("layout/fragment_online_booking_setup_by_date_0".equals(tag)) return new FragmentOnlineBookingSetupByDateBindingImpl(component, view);
        break;
      case R.layout.fragment_online_booking_setup_by_doctor:
        if ("layout/fragment_online_booking_setup_by_doctor_0".equals(tag)) return new FragmentOnlineBookingSetupByDoctorBindingImpl(component, view);
        break;
      case R.layout.fragment_online_booking_setup_data_input:
        if ("layout/fragment_online_booking_setup_data_input_0".equals(tag)) return new FragmentOnlineBookingSetupDataInputBindingImpl(component, view);
        break;
      default:
        // An id from outside this module gives null rather than an exception.
        return null;
    }
    // Reached only for a known layout id whose tag differs, for example fragment_login with tag
    // null or "layout/fragment_member_profile_0". The message carries both values.
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for every layout id, so no binding is built from an array of root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String would throw NullPointerException, so null returns 0 here, the same
    // value as an unknown tag.
    if (tag == null) return 0;
    switch (tag) {
      case "layout/fragment_login_0": return R.layout.fragment_login;
      case "layout/fragment_member_profile_0": return R.layout.fragment_member_profile;
      case "layout/fragment_member_profile_detail_0": return R.layout.fragment_member_profile_detail;
      case "layout/fragment_online_booking_reader_data_input_0": return R.layout.fragment_online_booking_reader_data_input;
      case "layout/fragment_online_booking_setup_by_date_0": return R.layout.fragment_online_booking_setup_by_date;
      case "layout/fragment_online_booking_setup_by_doctor_0": return R.layout.fragment_online_booking_setup_by_doctor;
      case "layout/fragment_online_booking_setup_data_input_0": return R.layout.fragment_online_booking_setup_data_input;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Inverse of BR: 0 gives "_all", 1 gives "data", and any other id gives null.
    switch (localId) {
      case BR._all: return "_all";
      case BR.data: return "data";
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list on each call, sized for its single entry.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
