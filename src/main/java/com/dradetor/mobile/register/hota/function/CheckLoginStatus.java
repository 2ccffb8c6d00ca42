/*
 * Runs a start-up check that fetches the latest memo list from the server into the shared
 * share.getMemoList, then decides whether member login is needed before MainMenu opens. If the
 * memo item turns on the member login lock, it configures FHCTool with the shared URL, zone index
 * and device token, then verifies an existing login or starts a new one. memberManagerCallback
 * sends a verification success to the main page and a failure back to the login start. Without the
 * lock it goes straight to the main page.
 */
package com.dradetor.mobile.register.hota.function;

import android.content.Intent;
import android.os.Bundle;

import com.dradetor.mobile.external.module.member.library.fhc.FHCTool;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.FMConst;
import com.dradetor.mobile.register.common.libary.subfunction.GetMemoList;
import com.dradetor.mobile.register.hota.MainMenu;
import com.dradetor.mobile.register.hota.R;

public class CheckLoginStatus extends CommonFunctionCallBackActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_status);

        showCover("", "加載中");
        // 向Server端取得最新訊息
        share.getMemoList = new GetMemoList();
        // When the fetch fails, the callback does nothing, so the loading cover stays up and no
        // page opens.
        share.getMemoList.getData(getMemoListCallback);
    }

    private final GetMemoList.Callback getMemoListCallback = new GetMemoList.Callback() {
        @Override
        public void getMemoListDidFinish(boolean isSuccess) {
            if (isSuccess) {
                if(share.getMemoList.getMemoItem().isMemberLoginLock()) {
                    FHCTool.memberConfig(context,
                            FMConst.getInstance().getFhcUrl(),
                            FMConst.getInstance().getZoneIndex(),
                            share.fcmHelper.getDeviceToken(),
                            true,
                            memberManagerCallback);

                    if (MemberManager.getInstance().isLogin()) {
                        MemberManager.getInstance().verification();
                    } else MemberManager.getInstance().start();
                } else gotoMainPage();
            }
        }
    };

    private final MemberManager.MemberManagerCallback memberManagerCallback = new MemberManager.MemberManagerCallback() {
        @Override
        public void verificationSuccess() {
            gotoMainPage();
        }

        @Override
        public void verificationFail() {
            MemberManager.getInstance().start();
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // Detaches the callback so the shared MemberManager instance stops reporting to this
        // finished activity.
        MemberManager.getInstance().removeCallback(memberManagerCallback);
        hideCover();
    }

    private void gotoMainPage() {
        Intent intent = new Intent();
        intent.setClass(context, MainMenu.class);
        // Clearing the task leaves MainMenu as the only activity, so Back cannot return to this
        // check.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        CheckLoginStatus.this.finish();
    }

}
