/*
 * Holds fixed display text in one shared instance: three time-of-day labels, weekday names and a
 * network error message. The getters return the arrays themselves, so all callers see the same
 * instances.
 */
package com.dradetor.mobile.external.module.member.library.fhc;

public class FHCConst {
    static  private  final FHCConst INSTANCE = new FHCConst();
    private String [] timeList = new String [] {"上午","下午","晚上"};
    /**
     * Index 0 is empty and both 1 and 8 hold Sunday, so indexes 1 to 7 run Sunday to Saturday and
     * 8 wraps back to Sunday.
     */
    private String [] weekday = {"","星期日","星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    private String networkErrMsg="發生不明錯誤，可能是網路問題，請稍後在試。";
    public static FHCConst getInstance(){
        return INSTANCE;
    }
    private FHCConst(){

    }
    public String[] getTimeList() {
        return timeList;
    }
    public String[] getWeekday() {
        return weekday;
    }
    public String getNetworkErrMsg() {
        return networkErrMsg;
    }
}
