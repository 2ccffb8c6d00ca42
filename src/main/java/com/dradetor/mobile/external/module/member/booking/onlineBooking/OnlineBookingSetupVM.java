/*
 * Holds the online booking flow's state for all fragments of one activity: the member's ID and
 * birthday, the clinic-hour lists filtered by date or by doctor, the chosen clinic item, and the
 * step labels. The constructor takes the booking and doctor lists from BookingManager. The prepare
 * methods fill the filtered lists from those lists. validateInputField and booking act on the
 * member item and nowClinicItem, which must be set before booking is called. Booking results go
 * both to BookingManager and to the caller's Callback.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;
import com.dradetor.mobile.utils.helper.InputHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OnlineBookingSetupVM extends AndroidViewModel {

    /**
     * bookingList and doctorList hold the lists returned by BookingManager. The two filtered lists
     * start empty and are replaced only when a prepare call finds matches.
     */
    private List<ClinicItem> clinicHourListsByDate = new ArrayList<>(), clinicHourListsByDoctor = new ArrayList<>(), bookingList;

    private ClinicItem clinicItemByDate, clinicItemByDoctor;

    private ClinicItem nowClinicItem;

    private List<String> doctorList;

    // 取得 會員資料
    private MutableLiveData<MemberItem> memberItem;
    private MutableLiveData<String> displayIdNo;
    /**
     * Each step-label LiveData is created on first access with an empty string, so bindings never
     * get null.
     */
    private MutableLiveData<String> step1TextByDate, step2TextByDate, step1TextByDoctor, step2TextByDoctor;

    public MutableLiveData<String> getStep1TextByDate() {
        if (step1TextByDate == null) {
            step1TextByDate = new MutableLiveData<>("");
        }
        return step1TextByDate;
    }

    public MutableLiveData<String> getStep2TextByDate() {
        if (step2TextByDate == null) {
            step2TextByDate = new MutableLiveData<>("");
        }
        return step2TextByDate;
    }

    public MutableLiveData<String> getStep1TextByDoctor() {
        if (step1TextByDoctor == null) {
            step1TextByDoctor = new MutableLiveData<>("");
        }
        return step1TextByDoctor;
    }

    public MutableLiveData<String> getStep2TextByDoctor() {
        if (step2TextByDoctor == null) {
            step2TextByDoctor = new MutableLiveData<>("");
        }
        return step2TextByDoctor;
    }

    public List<ClinicItem> getClinicHourListsByDate(){
        return clinicHourListsByDate;
    }

    public List<ClinicItem> getClinicHourListsByDoctor() {
        return clinicHourListsByDoctor;
    }

    public List<String> getDoctorList() {
        return doctorList;
    }

    public ClinicItem getClinicItemByDate() {
        return clinicItemByDate;
    }

    public void setClinicItemByDate(ClinicItem clinicItemByDate) {
        this.clinicItemByDate = clinicItemByDate;
    }

    public ClinicItem getClinicItemByDoctor() {
        return clinicItemByDoctor;
    }

    public void setClinicItemByDoctor(ClinicItem clinicItemByDoctor) {
        this.clinicItemByDoctor = clinicItemByDoctor;
    }

    public ClinicItem getNowClinicItem() {
        return nowClinicItem;
    }

    public void setNowClinicItem(ClinicItem nowClinicItem) {
        this.nowClinicItem = nowClinicItem;
    }

    /**
     * On first access, the saved member is read from file and only the ID, both birthday fields
     * and the login flag are copied into a fresh item. Later calls return the same LiveData.
     */
    public MutableLiveData<MemberItem> getMemberItem() {
        if (memberItem == null) {
            MemberItem fileMemberItem = new MemberItem();
            MemberItem resultMemberItem = new MemberItem();
            fileMemberItem.readFile(this.getApplication().getApplicationContext());
            resultMemberItem.setIdNo(fileMemberItem.getIdNo());
            resultMemberItem.setBirthday(fileMemberItem.getBirthday());
            resultMemberItem.setBirthdayCH(fileMemberItem.getBirthdayCH());
            resultMemberItem.setLogin(fileMemberItem.isLogin());
            memberItem = new MutableLiveData<>(resultMemberItem);
        }
        return memberItem;
    }

    public MutableLiveData<String> getDisplayIdNo() {
        if (displayIdNo == null) {
            // Starting as null lets the data-input fragment tell a first visit apart from an ID
            // that was deliberately cleared to an empty string.
            displayIdNo = new MutableLiveData<>(null);
        }
        return displayIdNo;
    }

    public OnlineBookingSetupVM(Application application) {
        super(application);
        bookingList = BookingManager.getInstance().getClinicHourList.getBookingList();
        doctorList = BookingManager.getInstance().getClinicHourList.getDoctorList();

        // doctorList 排序
        Collections.sort(doctorList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

    }

    /**
     * Parses inputDate with the InputHelper date pattern and keeps booking items on that year,
     * month and day whose status is 0. It returns false and leaves the previous
     * clinicHourListsByDate unchanged when nothing matches. A date the pattern cannot parse throws
     * ParseException.
     */
    public boolean prepareClinicHour(String inputDate) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(InputHelper.InputHelperDateFormat.Date.getDescription(),Locale.TAIWAN);
        final Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
        calendar.setTime(simpleDateFormat.parse(inputDate));

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare with the item's month.
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        List<ClinicItem> tmpList = new ArrayList<>();
        for (int i = 0; i < bookingList.size(); i++) {
            ClinicItem clinicItem = bookingList.get(i);
            if ((clinicItem.getYear() == year) && (clinicItem.getMonth() == month) && (clinicItem.getDay() == day) && (clinicItem.getStatusInt() == 0)) {
                tmpList.add(clinicItem);
            }
        }

        boolean rtn = !tmpList.isEmpty();

        if (rtn) {
            // The list is assigned before sorting, which is fine because the sort reorders this
            // same list in place.
            clinicHourListsByDate = tmpList;
            Collections.sort(tmpList, new Comparator<ClinicItem>() {
                @Override
                public int compare(ClinicItem o1, ClinicItem o2) {
                    // The sort key joins department name, time and doctor name as text and
                    // compares it as a string. For example, department A, time 2 and doctor X give
                    // the key A2X.
                    String str1 = String.format(Locale.TAIWAN, "%s%d%s", o1.getDeptName(), o1.getTime(), o1.getDocName());
                    String str2 = String.format(Locale.TAIWAN, "%s%d%s", o2.getDeptName(), o2.getTime(), o2.getDocName());
                    return str1.compareTo(str2);
                }
            });
        }

        return rtn;
    }

    /**
     * doctorData must hold the department name at index 0 and the doctor name at index 1. Items
     * whose day index equals today's are left out.
     */
    public boolean prepareClinicHourByDoctor(String[] doctorData) {
        List<ClinicItem> tmpList = new ArrayList<>();
        int dayIndex = CommonFunction.getTodayDay();
        for (int i = 0; i < bookingList.size(); i++) {
            ClinicItem clinicItem = bookingList.get(i);
            if (clinicItem.getDeptName().equals(doctorData[0]) && clinicItem.getDocName().equals(doctorData[1]) && (clinicItem.getDayIndex() != dayIndex)) {
                tmpList.add(clinicItem);
            }
        }

        boolean rtn = !tmpList.isEmpty();

        if (rtn) {
            // When nothing matches, false is returned and the previous clinicHourListsByDoctor is
            // kept.
            clinicHourListsByDoctor = tmpList;
            Collections.sort(tmpList, new Comparator<ClinicItem>() {
                @Override
                public int compare(ClinicItem o1, ClinicItem o2) {
                    // The key packs the date and time into one int. For example, month 3, day 15
                    // and time 2 add 3000, 150 and 2 on top of year times 100000. This orders by
                    // year, month, day and then time while time stays between 0 and 9.
                    int num1 = o1.getYear() * 100000 + o1.getMonth() * 1000 + o1.getDay() * 10 + o1.getTime();
                    int num2 = o2.getYear() * 100000 + o2.getMonth() * 1000 + o2.getDay() * 10 + o2.getTime();
                    return num1 - num2;
                }
            });
        }

        return rtn;
    }

    /**
     * Returns the first error message found, checking the ID (empty or failing the
     * ID/residence-number check) before the birthday. It returns an empty string when both are
     * fine.
     */
    public String validateInputField() {
        MemberItem memberItem = getMemberItem().getValue();

        if (TextUtils.isEmpty(memberItem.getIdNo()) || !CommonFunction.isValidIDorRCNumber(memberItem.getIdNo()) ) {
            return "請檢查身分證字號或居留證號是否正確";
        } else if (TextUtils.isEmpty(memberItem.getBirthday())) {
            return "請選擇生日";
        }
        return "";
    }

    /**
     * Sends the current member and nowClinicItem to OnlineBookingHelper. Every outcome except the
     * ask-to-join case is reported to BookingManager and then to the callback.
     */
    public void booking(Callback callback) {
        OnlineBookingHelper.booking(getMemberItem().getValue(), nowClinicItem, new OnlineBookingHelper.OnlineBookingHelperCallback() {
            @Override
            public void onlineBookingHelperBookingDidFinish(boolean finished, FHCReturnItem data) {
                // With a null callback the method returns before anything else, so BookingManager
                // is not told about the result either.
                if (callback == null) {
                    return;
                }

                if (finished) {
                    String msg = data.getData().getDesc();
                    String isValid = data.getData().getIsValid();

                    // An isValid of 0 means success, 3 means the person is not yet a member, and
                    // any other value is a failure that carries the server's message.
                    if (isValid.equals("0")) {
                        // 掛號成功
                        int registerNo = Integer.parseInt(data.getData().getAppointment_no());
                        nowClinicItem.setRegisterNo(registerNo);

                        // The remind number is the register number minus 5, with a floor of 1. For
                        // example, register number 12 gives 7, and 3 gives 1.
                        if (registerNo < 6) {
                            nowClinicItem.setRemindNo(1);
                        } else {
                            nowClinicItem.setRemindNo(registerNo - 5);
                        }
                        BookingManager.getInstance().bookingDidFinish(true, msg, nowClinicItem);
                        callback.bookingCompletion(true, msg, nowClinicItem);

                    } else if (isValid.equals("3")) {
                        // 沒加過會員，問要不要去加
                        callback.bookingAskAddMember(msg);
                    } else {
                        BookingManager.getInstance().bookingDidFinish(false, msg, nowClinicItem);
                        callback.bookingCompletion(false, msg, nowClinicItem);
                    }
                } else {
                    // A request that did not finish is reported as a failure using the shared
                    // network error message.
                    BookingManager.getInstance().bookingDidFinish(false, FHCConst.getInstance().getNetworkErrMsg(), nowClinicItem );
                    callback.bookingCompletion(false, FHCConst.getInstance().getNetworkErrMsg(), nowClinicItem);
                }
            }
        });
    }

    // 外部介面
    public interface Callback {
        void bookingCompletion(boolean finished, String msg, ClinicItem clinicItem);
        void bookingAskAddMember(String msg);
    }

    /**
     * The empty default bodies let callers override only the callbacks they need.
     */
    abstract public static class OnlineBookingVMCallback implements Callback {
        @Override
        public void bookingCompletion(boolean finished, String msg, ClinicItem clinicItem) {
            // leave this empty
        }

        @Override
        public void bookingAskAddMember(String msg) {
            // leave this empty
        }
    }
}
