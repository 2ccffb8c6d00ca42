/*
 * Holds the state for reading and cancelling online bookings: the member identity sent with
 * requests and the last booking list received. getBookingList and cancelBooking hand the member to
 * OnlineBookingHelper and turn its result into a Callback call. Each treats a response as accepted
 * only when the request succeeded and its isValid field equals "0". The list fragment reads
 * bookingListItems by position, so cancelBooking refetches and stores the list before it reports
 * success.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.booking.data.BookingListItem;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;

import java.util.List;

public class OnlineBookingReaderVM extends AndroidViewModel {

    /**
     * Replaced only after an accepted list response; null until the first one arrives.
     */
    private List<BookingListItem> bookingListItems;
    public List<BookingListItem> getBookingListItems() {
        return bookingListItems;
    }

    private MutableLiveData<MemberItem> memberItem;
    public MutableLiveData<MemberItem> getMemberItem() {
        // Built lazily on first access from the member saved on the device. Only the ID number,
        // both birthday fields and the login state are copied into a separate MemberItem, so edits
        // to the LiveData value leave the object read from the file untouched.
        if (memberItem == null) {
            MemberItem localMember = new MemberItem();
            MemberItem notLocalMember = new MemberItem();
            localMember.readFile(getApplication().getApplicationContext());
            notLocalMember.setIdNo(localMember.getIdNo());
            notLocalMember.setBirthday(localMember.getBirthday());
            notLocalMember.setBirthdayCH(localMember.getBirthdayCH());
            notLocalMember.setLogin(localMember.isLogin());
            memberItem = new MutableLiveData<>(notLocalMember);
        }
        return memberItem;
    }

    private MutableLiveData<String> displayIdNo;
    public MutableLiveData<String> getDisplayIdNo() {
        if (displayIdNo == null) {
            displayIdNo = new MutableLiveData<>(null);
        }
        return displayIdNo;
    }


    public OnlineBookingReaderVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the message for the first missing field, checking the ID number before the birthday,
     * or an empty string when both are present.
     */
    public String validateInputField() {
        MemberItem memberItem = getMemberItem().getValue();
        if (TextUtils.isEmpty(memberItem.getIdNo())) {
            return "請輸入身分證字號或居留證號";
        }
        if (TextUtils.isEmpty(memberItem.getBirthday())) {
            return "請選擇生日";
        }
        return "";
    }


    public interface Callback {

        void getBookingListCompletion(boolean isSuccess, String msg);
        void cancelBookingCompletion(boolean isSuccess, String msg);
    }

    /**
     * Empty defaults let a caller override only the completion it is waiting for.
     */
    public static abstract class OnlineBookingReaderVMCallback implements Callback {

        public void getBookingListCompletion(boolean isSuccess, String msg) {}
        public void cancelBookingCompletion(boolean isSuccess, String msg) {}
    }

    public void getBookingList(final Callback callback) {

        MemberItem memberItem = this.getMemberItem().getValue();
        OnlineBookingHelper.getBookingList(memberItem, new OnlineBookingHelper.OnlineBookingHelperCallback() {
            @Override
            public void onlineBookingHelperGetBookingListDidFinish(boolean isSuccess, FHCReturnItem returnItem) {

                // The server description is passed on as the message for both accepted and
                // rejected responses; a failed request gets the shared network error text instead.
                String msg = returnItem.getData().getDesc();
                String isValid = returnItem.getData().getIsValid();

                // With a null callback the result is dropped and the list is not stored either.
                if (callback != null) {
                    if (isSuccess){
                        if (isValid.equals("0")) {
                            bookingListItems = returnItem.getData().getBookingListItems();
                            callback.getBookingListCompletion(isSuccess, msg);
                        }
                        else {
                            // The request went through but the server rejected it, so failure is
                            // reported with the server's description.
                            callback.getBookingListCompletion(false, msg);
                        }
                    }
                    else {
                        callback.getBookingListCompletion(isSuccess, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            }
        });
    }


    public void cancelBooking(final BookingListItem bookingListItem, final Callback callback) {

        OnlineBookingHelper.cancelBooking(memberItem.getValue(), bookingListItem, new OnlineBookingHelper.OnlineBookingHelperCallback() {
            @Override
            public void onlineBookingHelperCancelBookingDidFinish(boolean isSuccess, FHCReturnItem returnItem) {

                if (callback != null) {
                    String msg = returnItem.getData().getDesc();
                    String isValid = returnItem.getData().getIsValid();
                    if (isSuccess) {
                        if (isValid.equals("0")) {

                            // 刪除舊的掛號記錄
                            ClinicItem clinicItem = new ClinicItem(bookingListItem);
                            // BookingManager is told of the cancellation, with a ClinicItem built
                            // from the cancelled booking, before the list is refetched.
                            BookingManager.getInstance().cancelBookingDidFinish(true, msg, clinicItem);

                            // 取得新的預約掛號列表
                            OnlineBookingHelper.getBookingList(memberItem.getValue(), new OnlineBookingHelper.OnlineBookingHelperCallback() {
                                @Override
                                public void onlineBookingHelperGetBookingListDidFinish(boolean isSuccess, FHCReturnItem returnItem) {
                                    String msg = returnItem.getData().getDesc();
                                    String isValid = returnItem.getData().getIsValid();
                                    if (isSuccess) {
                                        if (isValid.equals("0")) {
                                            bookingListItems = returnItem.getData().getBookingListItems();
                                            // Success is reported only after the refreshed list is
                                            // stored, so the caller can redraw at once.
                                            callback.cancelBookingCompletion(true, msg);
                                        }
                                        else {
                                            // Here the cancel itself was accepted but the list
                                            // refresh was rejected, and the caller still receives
                                            // false.
                                            callback.cancelBookingCompletion(false, msg);
                                        }
                                    }
                                    else {
                                        callback.cancelBookingCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                                    }
                                }
                            });
                        }
                        else {
                            // Rejected and failed cancels notify BookingManager with false and no
                            // clinic item, then pass the same message to the caller.
                            BookingManager.getInstance().cancelBookingDidFinish(false, msg, null);
                            callback.cancelBookingCompletion(false, msg);
                        }
                    }
                    else {
                        BookingManager.getInstance().cancelBookingDidFinish(false, FHCConst.getInstance().getNetworkErrMsg(), null);
                        callback.cancelBookingCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            }
        });
    }
}
