/*
 * Main menu activity showing paged image buttons, a rotating picture banner and a member badge,
 * and linking the booking and member managers to reminders stored on the device. Each button's
 * integer view tag goes to one shared click listener, which either starts an activity or hands off
 * to a singleton manager. A Handler reposts a runnable every 5 seconds to swap banner pictures.
 * Booked clinic items become comma-separated reminder strings through clinicItemToRemindString and
 * are parsed back by getRemindDataList. onCreate connects the callbacks and defers the permission
 * prompt until the memo popup closes, onStart shows any stored notification, and onDestroy
 * detaches everything.
 */
package com.dradetor.mobile.register.hota;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.fhc.FHCTool;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.FMConst;
import com.dradetor.mobile.register.common.libary.SharedPerferenceHelper;
import com.dradetor.mobile.register.common.libary.subfunction.GetMemoList;
import com.dradetor.mobile.register.hota.function.About;
import com.dradetor.mobile.register.hota.function.Classroom;
import com.dradetor.mobile.register.hota.function.Map;
import com.dradetor.mobile.register.hota.function.NewsList;
import com.dradetor.mobile.register.hota.function.Team;
import com.dradetor.mobile.register.hota.function.info;
import com.dradetor.mobile.register.hota.register.DepartmentRegisterReader;
import com.dradetor.mobile.register.hota.remind.RemindHelper;

import java.util.ArrayList;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Menu screen that routes button taps and receives member and booking events from the managers
 * configured in onCreate.
 */
public class MainMenu extends CommonFunctionCallBackActivity {

    // Defined variable
    private ScrollLayout mainScroll;

    // Menu id define
    private static final int MainMenuFuncTypeRegister = 1001;
    /**
     * Codes 1001 to 1012 must equal the integer tags on the menu buttons, because nextFunction
     * parses the tag and switches on these values; the paging arrows and member button use the
     * bare codes 2001 to 2003 instead.
     */
    private static final int MainMenuFuncTypeTimetable = 1002;
    private static final int MainMenuFuncTypeOnlineBooking = 1003;
    private static final int MainMenuFuncTypeBookingPhone = 1004;
    private static final int MainMenuFuncTypeOnlineBookingReader = 1005;
    private static final int MainMenuFuncTypeRemind = 1006;
    private static final int MainMenuFuncTypeAbout = 1007;
    private static final int MainMenuFuncTypeTeam = 1008;
    private static final int MainMenuFuncTypeClassroom = 1009;
    private static final int MainMenuFuncTypeTraffic = 1010;
    private static final int MainMenuFuncTypeNews = 1011;
    private static final int MainMenuFuncTypeSystemInfo = 1012;

    /**
     * Keeps this activity as a Context for anonymous listeners and runnables, where plain "this"
     * would mean the inner object.
     */
    private Context baseActivity;

    // 定時器
    private Handler mHandlerTime;
    /**
     * The parity of counter decides which of the two banner image views gets the new picture on
     * each tick.
     */
    private int counter;
    /**
     * When true, changeAD finishes its current run without scheduling the next one.
     */
    private boolean stopAnimation;

    // Share toolkit
    private ApplicationShare share;

    // Animation Image
    private int[] imageId;
    /**
     * zoomInId and zoomOutId are parallel three-entry arrays, and changeAD indexes both with the
     * same random value so each zoom-in is paired with its matching zoom-out.
     */
    private int[] zoomInId;
    private int[] zoomOutId;

    // 會員中心按鈕
    private ImageButton functionMember;
    /**
     * Success and push-count updates refresh the badge; a failed verification, or a logout while
     * the memo item sets the login lock, sends the user back to MainActivity.
     */
    private final MemberManager.MemberManagerCallback memberManagerCallback = new MemberManager.MemberManagerCallback() {
        @Override
        public void verificationSuccess() {
            updateMemberIcon();
        }

        @Override
        public void verificationFail() {
            // With the login lock on, an unverified member is not kept on the menu: MainActivity
            // is brought up and this screen finishes, so Back does not return here.
            if (share.getMemoList.getMemoItem().isMemberLoginLock()) {
                Intent intent = new Intent();
                intent.setClass(baseActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void updatePushCountSuccess() {
            updateMemberIcon();
        }

        @Override
        public void logoutSuccess() {
            if (share.getMemoList.getMemoItem().isMemberLoginLock()) {
                Intent intent = new Intent();
                intent.setClass(baseActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            } else {
                updateMemberIcon();
            }
        }
    };
    // 提醒事項管理
    private RemindHelper remindHelper;
    /**
     * Shows a loading cover while booking data loads and removes it afterwards; a successful
     * booking adds a reminder string and a successful cancel removes one built the same way.
     */
    private final BookingManager.BookingManagerCallback bookingManagerCallback = new BookingManager.BookingManagerCallback() {
        @Override
        public void prepareBookingData() {
            showCover("", "資料加載中");
        }

        @Override
        public void didLoadBookingData(boolean isSuccess) {
            // 以下由BookingManager狀態決定
            if (!isSuccess) {
                // Failure only adds an alert; the cover is hidden on both outcomes so it never
                // stays over the menu.
                CommonFunction.showAlertMessage(context, getString(R.string.alert_network_error_title), getString(R.string.alert_network_error_message));
            }
            hideCover();
        }

        @Override
        public void bookingDidFinish(boolean isSuccess, String errorMessage, ClinicItem selectClinic) {
            if (isSuccess) {
                String remindString = clinicItemToRemindString(selectClinic);
                remindHelper.remindListAdd(remindString);
            }
        }

        @Override
        public void cancelBookingDidFinish(boolean isSuccess, String errorMessage, ClinicItem selectClinic) {
            if (isSuccess) {
                // The item goes through the same formatting as when the booking was added, so the
                // string passed for removal matches the one that was stored for the same item
                // fields.
                String remindString = clinicItemToRemindString(selectClinic);
                remindHelper.remindListRemove(remindString);
            }
        }


    };
    /**
     * After each change to the reminder store, the list is read back and parsed, then handed to
     * BookingManager so its screen shows what is actually stored.
     */
    private final BookingManager.RemindCallback remindCallback = new BookingManager.RemindCallback() {
        @Override
        public void addRemind(ClinicItem selectClinicItem) {
            String remindString = clinicItemToRemindString(selectClinicItem);
            remindHelper.remindListAdd(remindString);
            BookingManager.getInstance().reloadRemindDataList(getRemindDataList());
        }

        @Override
        public void removeRemind(ClinicItem selectClinicItem) {
            String remindString = clinicItemToRemindString(selectClinicItem);
            remindHelper.remindListRemove(remindString);
            BookingManager.getInstance().reloadRemindDataList(getRemindDataList());
        }
    };

    // 按鈕啟動函數
    // Menu function to next function (aka.ViewController)
    private final View.OnClickListener nextFunction = new View.OnClickListener() {
        public void onClick(View v) {
            // Mark: - depend the tag just open the activity delegate
            System.gc();
            boolean isNextStart = false;

            Intent nextIntent = new Intent();
            Log.d("sam", String.valueOf(v.getTag()));
            // Every button using this listener must carry an integer tag; a missing tag becomes
            // the text "null" and parseInt throws NumberFormatException.
            int menuTag = Integer.parseInt(String.valueOf(v.getTag()));

            // Mark: - Selector for button
            switch (menuTag) {
                // 看診現況
                case MainMenuFuncTypeRegister:
                    // The department register screen opens only after register data has been
                    // fetched from the network; otherwise only an alert is shown.
                    if (share.getRegisterData.isGetInternetData()) {
                        nextIntent.setClass(MainMenu.this, DepartmentRegisterReader.class);
                        isNextStart = true;
                    } else {
                        CommonFunction.showAlertMessage(context, getString(R.string.alert_network_error_title), getString(R.string.alert_network_error_message));
                    }
                    break;

                // 掛號時段表
                case MainMenuFuncTypeTimetable:
                    // Cases handled by a manager leave isNextStart false, because the manager
                    // opens its own screen and nextIntent has no target class.
                    isNextStart = false;
                    BookingManager.getInstance().startTimetable();
                    break;

                // 網路掛號
                case MainMenuFuncTypeOnlineBooking:
                    isNextStart = false;
                    // Online booking is gated by the memo item's isCanBooking flag, the same flag
                    // passed to bookingConfig in onCreate.
                    if (share.getMemoList.getMemoItem().isCanBooking()) {
                        BookingManager.getInstance().startOnlineBooking();
                    } else {
                        CommonFunction.showAlertMessage(context, "", "抱歉，尚未開放此功能。");
                    }
                    break;

                // 電話掛號
                case MainMenuFuncTypeBookingPhone:
                    isNextStart = false;
                    CommonFunction.callThePhone(context, "0200000000", "範例診所");
                    break;

                // 我的預約
                case MainMenuFuncTypeOnlineBookingReader:
                    isNextStart = false;
                    BookingManager.getInstance().startOnlineBookingReader();
                    break;

                // 提醒事項
                case MainMenuFuncTypeRemind:
                    isNextStart = false;
                    // The stored reminders are loaded into the manager just before its list screen
                    // starts, so the list matches RemindHelper at the time of the tap.
                    BookingManager.getInstance().setRemindDataList(getRemindDataList());
                    BookingManager.getInstance().startRemindDataList();
                    break;

                case MainMenuFuncTypeAbout:
                    isNextStart = true;
                    nextIntent.setClass(MainMenu.this, About.class);
                    break;

                case MainMenuFuncTypeTeam:
                    isNextStart = true;
                    nextIntent.setClass(MainMenu.this, Team.class);
                    break;

                case MainMenuFuncTypeClassroom:
                    isNextStart = true;
                    nextIntent.setClass(MainMenu.this, Classroom.class);
                    break;

                case MainMenuFuncTypeTraffic:
                    isNextStart = true;
                    nextIntent.setClass(MainMenu.this, Map.class);
                    break;

                case MainMenuFuncTypeNews:
                    isNextStart = true;
                    nextIntent.setClass(MainMenu.this, NewsList.class);
                    break;

                case MainMenuFuncTypeSystemInfo:
                    isNextStart = true;
                    nextIntent.setClass(MainMenu.this, info.class);
                    break;

                case 2001:
                    isNextStart = false;
                    // Moves to the previous page and does nothing on the first page (index 0).
                    int pre_n = mainScroll.getCurScreen();
                    if (pre_n > 0) {
                        mainScroll.snapToScreen(pre_n - 1);
                    }
                    break;

                case 2002:
                    isNextStart = false;
                    int next_n = mainScroll.getCurScreen();
                    // The bound 2 allows pages 0, 1 and 2; on page 2 a tap does nothing, and on
                    // page 1 it moves to page 2.
                    if (next_n < 2) {
                        mainScroll.snapToScreen(next_n + 1);
                    }
                    break;

                case 2003:
                    isNextStart = false;
                    // 如果無法驗證會員，但是會員是有登入者
                    if (!MemberManager.getInstance().isMemberVerification() && MemberManager.getInstance().isLogin()) {
                        CommonFunction.showAlertMessage(context, "會員中心", "尚未取得會員資訊，請稍後再試。");
                    } else {
                        MemberManager.getInstance().start();
                    }
                    break;
            }

            // Only the cases that set a target class reach startActivity.
            if (isNextStart) {
                startActivity(nextIntent);
            }
        }
    };

    // Change the AD image per 5 seconds
    private final Runnable changeAD = new Runnable() {
        @Override
        public void run() {
            ImageView imageView1 = (ImageView) findViewById(R.id.adImage1);
            ImageView imageView2 = (ImageView) findViewById(R.id.adImage2);

            // Math.random is below 1, so the truncated product is 0, 1 or 2; one draw picks the
            // picture and a separate draw picks the animation pair.
            int random1 = ((int) (Math.random() * 3)) % 3;
            int random2 = ((int) (Math.random() * 3)) % 3;

            Animation zoomIn = AnimationUtils.loadAnimation(baseActivity, zoomInId[random2]);
            Animation zoomOut = AnimationUtils.loadAnimation(baseActivity, zoomOutId[random2]);
            // On even ticks imageView1 takes the new picture and zooms in while imageView2 zooms
            // out; on odd ticks the roles swap. For example, tick 0 changes imageView1 and tick 1
            // changes imageView2.
            if (counter % 2 == 0) {
                imageView1.setBackgroundResource(imageId[random1]);
                imageView1.setAnimation(zoomIn);
                imageView2.setAnimation(zoomOut);
            } else {
                imageView2.setBackgroundResource(imageId[random1]);
                imageView1.setAnimation(zoomOut);
                imageView2.setAnimation(zoomIn);
            }
            zoomIn.startNow();
            zoomOut.startNow();

            // Visibility follows the same parity: imageView2 is hidden on even ticks and shown on
            // odd ticks.
            if (counter % 2 == 0) {
                imageView2.setVisibility(View.INVISIBLE);
            } else {
                imageView2.setVisibility(View.VISIBLE);
            }

            if (!stopAnimation) {
                // The runnable reposts itself, so it runs every 5000 ms until stopAnimation is set
                // or onDestroy removes it.
                mHandlerTime.postDelayed(this, 5000);
            }

            // The counter advances after scheduling, so the next tick uses the opposite parity.
            counter++;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, which is why it
        // precedes the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_menu);
        // 資料樞紐
        share = (ApplicationShare) getApplication();
        // 捲動式視圖
        mainScroll = (ScrollLayout) findViewById(R.id.mainScrollLayout);
        baseActivity = this;

        // 初始化切換廣告
        imageId = new int[]{R.mipmap.home0001, R.mipmap.home0002, R.mipmap.home0003};
        zoomInId = new int[]{R.anim.animationzoomin1, R.anim.animationzoomin2, R.anim.animationzoomin3};
        zoomOutId = new int[]{R.anim.animationzoomout1, R.anim.animationzoomout2, R.anim.animationzoomout3};
        // The banner starts with even parity, and its first swap comes 5 seconds after creation
        // rather than immediately.
        stopAnimation = false;
        counter = 0;
        mHandlerTime = new Handler();
        mHandlerTime.postDelayed(changeAD, 5000);

        // 設定圖片按鈕
        int[] functionId = {R.id.function1, R.id.function2, R.id.function3, R.id.function4, R.id.function5, R.id.function6, R.id.function7, R.id.function8, R.id.function9, R.id.function10, R.id.function11, R.id.function12, R.id.functionLeft, R.id.functionRight, R.id.functionMember};
        // All fifteen buttons share nextFunction, including the paging arrows and the member
        // button, and each is told apart only by its tag.
        for (int id : functionId) {
            ImageButton imageButton = (ImageButton) findViewById(id);
            imageButton.setOnClickListener(nextFunction);
        }

        // 推播會員管理員
        functionMember = (ImageButton) findViewById(R.id.functionMember);

        // 創建提醒實體
        remindHelper = new RemindHelper(share.fcmHelper.getDeviceToken(), context, "RemindPlst");

        // 推播會員管理員設定
        FHCTool.memberConfig(context, FMConst.getInstance().getFhcUrl(), FMConst.getInstance().getZoneIndex(), share.fcmHelper.getDeviceToken(), false, memberManagerCallback);
        // The verification result reaches memberManagerCallback, which was passed to memberConfig
        // on the line above.
        MemberManager.getInstance().verification();

        // 網路訂位設定
        FHCTool.bookingConfig(
                context,
                FMConst.getInstance().getFhcUrl(),
                FMConst.getInstance().getClinicHourListHostUrl(),
                FMConst.getInstance().getZoneIndex(),
                share.fcmHelper.getDeviceToken(),
                share.getMemoList.getMemoItem().getBookingmemo(),
                share.getMemoList.getMemoItem().getBookingMessage(),
                share.getMemoList.getMemoItem().isCanBooking(),
                bookingManagerCallback,
                remindCallback
        );

        // 檢查memo是否顯示的主頁
        share.getMemoList.showPopupMessage(context, 0, new GetMemoList.AfterShowMemoCallback() {
            @Override
            public void afterShowMemo() {
                // The permission prompt runs only after the memo popup has been handled, so it
                // follows the memo instead of appearing with it.
                checkPermission();
            }
        });
    }

    /**
     * On API 33 and above it asks for phone and notification permissions, requesting only the
     * missing ones with matching wording; below 33 it asks only for the phone permission. Both
     * paths use request code 123. For example, if the phone permission is granted but
     * notifications are not, only POST_NOTIFICATIONS is requested, with the notification text.
     */
    private void checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            //安卓33與API33，須授權POST_NOTIFICATIONS後才會正常發出通知
            String[] perms = {Manifest.permission.CALL_PHONE,Manifest.permission.POST_NOTIFICATIONS};
            if (!EasyPermissions.hasPermissions(this, perms)) {

                //UXwriting，依據拒絕的權限內容作出告知
                String rationale  ="";
                // The outer check proves at least one permission is missing, so these three
                // branches cover every remaining combination and each assigns both perms and
                // rationale.
                if(!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)&&
                        !EasyPermissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS)){
                    perms=new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.POST_NOTIFICATIONS};
                    rationale="請授權App使用電話的權限以提供撥打電話功能使用與授權推播權限提供院內傳送最新訊息，若您選擇不予授權，撥打電話功能與訊息功能將會失效。";
                }else if(!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)){
                    perms=new String[]{Manifest.permission.CALL_PHONE};
                    rationale="請授權App內撥打電話到醫院的功能需要使用電話，請問是否授權使用，若您選擇不予授權，撥打電話功能將會失效。";
                }else if(!EasyPermissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS)){
                    perms=new String[]{Manifest.permission.POST_NOTIFICATIONS};
                    rationale="請授權推播權限提供院內最新訊息使用，若您選擇不予授權，將收不到院內的通知訊息。";
                }

                //{提示對話框內容}
                EasyPermissions.requestPermissions(new PermissionRequest
                        .Builder(this, 123, perms)
                        .setRationale(rationale)
                        .setTheme(R.style.ThemePermission)
                        .setNegativeButtonText("現在不授權使用，下次再決定")
                        .setPositiveButtonText("我再選擇一次")
                        .build());
            }
        }else if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            //舊版本僅需要電話權限
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, 123, Manifest.permission.CALL_PHONE)
                    .setRationale("App內撥打電話到醫院的功能需要使用電話，請問是否授權使用，若您選擇不予授權，撥打電話功能將會失效。")
                    .setTheme(R.style.ThemePermission)
                    .setNegativeButtonText("現在不授權使用，下次再決定")
                    .setPositiveButtonText("我再選擇一次")
                    .build());
        }
    }

    /**
     * Badge updates go through runOnUiThread so manager callbacks can call this from any thread.
     */
    private void updateMemberIcon() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int[] memberIconId = {
                        R.drawable.join000000,
                        R.drawable.join000100,
                        R.drawable.join000200,
                        R.drawable.join000300,
                        R.drawable.join000400,
                        R.drawable.join000500,
                        R.drawable.join000600,
                        R.drawable.join000700,
                        R.drawable.join000800,
                        R.drawable.join000900,
                        R.drawable.join001000
                };
                int index = MemberManager.getInstance().getPushNewsCount();
                // The count is capped at 10 to fit the eleven icons: 3 selects join000300, while
                // 25 selects join001000. The count must be non-negative, or the index falls
                // outside the array.
                index = (index < 10) ? index : 10;
                functionMember.setBackgroundResource(memberIconId[index]);
            }
        });
    }

    /**
     * Builds 14 comma-separated fields: year, zero-based month, day, weekday, time, department
     * flag (1 for 小兒科, else 0), a constant 0, register number, remind number, a date key, the
     * message text, doctor name, doctor ID and room. The date key joins five numbers with no
     * separator; month 5, day 7, time 2, flag 0 and register number 12 give "472012".
     */
    private String clinicItemToRemindString(ClinicItem item) {
        String result;

        // The room ID must be numeric text for parseInt; for 小兒科 the parsed value is then replaced
        // by 3.
        int room = Integer.parseInt(item.getRoomID());
        if (item.getDeptName().equals("小兒科")) {
            room = 3;
        }

        // 設定日期
        String date = String.format(Locale.TAIWAN, "%d%d%d%d%d", (item.getMonth() - 1), item.getDay(), item.getTime(), (item.getDeptName().equals("小兒科") ? 1 : 0), item.getRegisterNo());

        // 設定訊息
        String message = String.format(Locale.TAIWAN, "範例診所提醒您今日(%d/%d)預約%s%s醫生，就診號為%d", item.getMonth(), item.getDay(), item.getDeptName(), item.getDocName(), item.getRegisterNo());

        // 組建字串
        result = String.format(
                Locale.TAIWAN,
                "%d,%d,%d,%d,%d,%d,%d,%d,%d,%s,%s,%s,%s,%d",
                item.getYear(),
                item.getMonth() - 1,
                item.getDay(),
                item.getWeekDay(),
                item.getTime(),
                (item.getDeptName().equals("小兒科")) ? 1 : 0,
                0,
                item.getRegisterNo(),
                item.getRemindNo(),
                date,
                message,
                item.getDocName(),
                item.getDocID(),
                room
        );

        // The message uses a full-width comma, so it does not add fields when getRemindDataList
        // splits on ASCII commas. An ASCII comma in the doctor name or ID would shift every later
        // field.
        return result;
    }

    /**
     * Reverses clinicItemToRemindString for every stored reminder. It reads fields 0, 1, 2, 4, 5,
     * 7, 8, 11, 12 and 13, and ignores the weekday, the constant 0, the date key and the message.
     */
    private ArrayList<ClinicItem> getRemindDataList() {
        // The helper reloads from storage first, so adds and removes made since the last read
        // appear in the result.
        remindHelper.remindListReader();
        ArrayList<String> allRemind = remindHelper.getAllremind();
        ArrayList<ClinicItem> result = new ArrayList<>();
        for (String item : allRemind) {
            // Each record needs at least 14 fields, or the index 13 lookup throws
            // ArrayIndexOutOfBoundsException.
            String[] remindItem = item.split(",");
            ClinicItem remindData = new ClinicItem();
            remindData.setYear(Integer.parseInt(remindItem[0]));
            // Months are stored zero-based, so one is added back here; a stored 4 becomes month 5.
            remindData.setMonth(Integer.parseInt(remindItem[1]) + 1);
            remindData.setDay(Integer.parseInt(remindItem[2]));
            remindData.setTime(Integer.parseInt(remindItem[4]));
            String deptString;
            // Only the flag "0" maps to 婦產科, and any other value maps to 小兒科.
            if (remindItem[5].equals("0")) {
                deptString = "婦產科";
            } else {
                deptString = "小兒科";
            }
            remindData.setDeptName(deptString);
            remindData.setRegisterNo(Integer.parseInt(remindItem[7]));
            remindData.setRemindNo(Integer.parseInt(remindItem[8]));
            remindData.setDocName(remindItem[11]);
            remindData.setDocID(remindItem[12]);
            remindData.setRoomID(remindItem[13]);
            result.add(remindData);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picture change would otherwise keep reposting itself and holding this activity.
        mHandlerTime.removeCallbacks(changeAD);
        // The managers are singletons, so removing this activity's callbacks stops them from
        // holding it or calling into it after destruction.
        MemberManager.getInstance().removeCallback(memberManagerCallback);
        BookingManager.getInstance().setCallback(null);
        BookingManager.getInstance().setRemindCallback(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 檢查是否有須顯示的通知
        final SharedPerferenceHelper sharedPerferenceHelper = new SharedPerferenceHelper(this, "UserInfo.ini");
        // The notification is stored as "date#memo#title", and the text "null" marks that it has
        // already been shown.
        String notification = sharedPerferenceHelper.getData("notification");
        if (notification != null && !notification.equals("null")) {
            String col[] = notification.split("#");
            // Only a value with exactly three parts is displayed; any other stored value is left
            // unchanged and produces no dialog.
            if (col.length == 3) {
                col[0] = "發佈日期:" + col[0];
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
                dialog.setContentView(R.layout.notification_view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The view IDs follow the same order as the split fields, so col[0], col[1] and
                // col[2] fill date, memo and title.
                int[] textViewId = {R.id.date, R.id.memo, R.id.title};
                for (int i = 0; i < 3; i++) {
                    TextView textView = (TextView) dialog.findViewById(textViewId[i]);
                    textView.setText(col[i]);
                }

                Button btnOK = (Button) dialog.findViewById(R.id.dissmiss);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the stored value keeps the dialog from returning on the next
                        // onStart; the dismiss listener then writes the same value again.
                        sharedPerferenceHelper.saveItTo("notification", "null");
                        dialog.dismiss();
                    }
                });
                // The dismiss listener also covers closing without the OK button, such as pressing
                // Back, so the notification is cleared however the dialog closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sharedPerferenceHelper.saveItTo("notification", "null");
                    }
                });
                dialog.show();
            }
        }
    }
}
