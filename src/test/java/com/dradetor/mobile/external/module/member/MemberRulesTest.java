/*
 * Tests MemberVM's input checks and MemberManager's unread push count: each vm call reports
 * through one callback that records "ok:message" in order, so a run of calls that fills in one
 * field at a time shows which check fails first at each step.
 */
package com.dradetor.mobile.external.module.member;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.library.common.JsonTool;
import com.dradetor.mobile.external.module.member.tool.MemberConfigItem;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MemberVM's checks (first failing field wins) and MemberManager's unread push count. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest {
    /**
     * JUnit makes a new instance per test, so each test has its own vm and message list.
     */
    private final MemberVM vm = new MemberVM(RuntimeEnvironment.getApplication());
    private final List<String> messages = new ArrayList<>();
    private final MemberVM.MemberVMCallback record = new MemberVM.MemberVMCallback() {
        public void loginCompletion(boolean ok, String m) { messages.add(ok + ":" + m); }
        public void addMemberCompletion(boolean ok, String m) { messages.add(ok + ":" + m); }
        public void updateProfileCompletion(boolean ok, String m) { messages.add(ok + ":" + m); }
        public void changePwdCompletion(boolean ok, String m) { messages.add(ok + ":" + m); }
        public void logoutCompletion(boolean ok, String m) { messages.add(ok + ":" + m); }
    };

    @Test
    public void signUpChecksEachFieldInOrder() {
        MemberItem item = vm.getMemberItem().getValue();
        // With nothing filled in, the name check fails first.
        vm.addMember(record);
        item.setName("王小明");
        // This ID fails its check; the one set next passes, so the following call moves on to the
        // birthday.
        item.setIdNo("A123456788");
        vm.addMember(record);
        item.setIdNo("A123456789");
        vm.addMember(record);
        item.setBirthday("0790315");
        vm.addMember(record);
        // The call before this failed on the missing phone; with phone set and a malformed email,
        // the next call fails on the email.
        item.setPhone("0912345678");
        item.setEmail("ming@");
        vm.addMember(record);
        item.setEmail("ming@example.com");
        vm.addMember(record);
        item.setPwd("ABC");
        vm.addMember(record);
        // The confirmation differs from the password only in case and still fails, so the
        // comparison is case-sensitive.
        item.setConfirmPwd("abc");
        vm.addMember(record);
        assertEquals(Arrays.asList("false:請輸入姓名", "false:請檢查身分證字號或居留證號是否正確",
                "false:請輸入出生日期", "false:請輸入行動電話", "false:請檢查E-MAIL是否正確",
                "false:請輸入密碼", "false:請輸入確認密碼", "false:密碼和確認密碼不同"), messages);
    }

    @Test
    public void loginProfileAndPasswordChecks() throws Exception {
        MemberItem item = vm.getMemberItem().getValue();
        // Login checks ID, then birthday, then password; updateProfile then fails on the unset
        // name, and changePwd on the password and then on the new one.
        vm.login(record);
        item.setIdNo("M120000025");
        vm.login(record);
        item.setBirthday("0800101");
        vm.login(record);
        vm.updateProfile(record);
        vm.changePwd(record);
        item.setPwd("WRONG");
        vm.changePwd(record);
        assertEquals(Arrays.asList("false:請輸入身分證字號或居留證號", "false:請選擇生日", "false:請輸入密碼",
                "false:請輸入姓名", "false:請輸入密碼", "false:請輸入新密碼"), messages);

        // no such member on the server: the fixed message, not the server's
        MemberConfigItem config = new MemberConfigItem();
        config.setContext(RuntimeEnvironment.getApplication());
        // Points the member module at the test server's URL so this login goes over the network.
        config.setFhcUrl("https://backend.example/ask/hota/hota");
        MemberManager.getInstance().setup(config);
        TestSupport.startServer();
        vm.login(record);
        // The seventh message arrives only after the server replies to the login.
        waitFor(() -> messages.size() == 7);
        assertEquals("false:資料有誤，請檢查輸入的資料是否正確", messages.get(6));
    }

    @Test
    public void logoutOnAFreshScreenRemovesTheSavedMember() {
        MemberItem saved = new MemberItem();
        saved.setLogin(true);
        saved.writeToFile(RuntimeEnvironment.getApplication());
        // Logout on a new vm still clears the login stored in the file.
        vm.logout(record);
        assertEquals(Arrays.asList("true:"), messages);
        MemberItem read = new MemberItem();
        read.readFile(RuntimeEnvironment.getApplication());
        assertFalse(read.isLogin());
    }

    @Test
    public void unreadCountIsTheNewsNumberedAboveTheReadMark() {
        MemberManager manager = MemberManager.getInstance();
        // Items numbered 3, 5 and 7 with mark 4 leave 5 and 7 unread, count 2; mark 7 leaves none.
        manager.setPushInfo(news(3, 5, 7), 4);
        assertEquals(2, manager.getPushNewsCount());
        manager.setPushInfo(news(3, 5, 7), 7);
        assertEquals(0, manager.getPushNewsCount());
        // Mark 0 counts both items, and the item list keeps both; an empty list counts 0.
        manager.setPushInfo(news(1, 2), 0);
        assertEquals(2, manager.getPushNewsCount());
        assertEquals(2, manager.getPushNewsItems().size());
        manager.setPushInfo(news(), 0);
        assertEquals(0, manager.getPushNewsCount());
    }

    private static ArrayList<PushNewsItem> news(int... numbers) {
        StringBuilder json = new StringBuilder("[");
        // Puts a comma before every item but the first, since the builder holds only "[" until one
        // is added; news(3, 5) gives [{"no":3,...},{"no":5,...}].
        for (int n : numbers) json.append(json.length() > 1 ? "," : "").append("{\"no\":").append(n).append(",\"message\":\"m\",\"date\":\"d\"}");
        return JsonTool.fromJson(json.append("]").toString(), new TypeToken<ArrayList<PushNewsItem>>(){}.getType());
    }
}
