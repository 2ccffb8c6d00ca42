/*
 * Loads the register history from the server and converts each row into a RegisterItem. The
 * constructor casts the given Context to Callback and starts the first load at once.
 * startToGetRegisterData can start further loads, and each one reports to that same callback. The
 * response is newline-separated: the first line is skipped and fields are separated by ';'. The
 * list is replaced only when every row parses.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.content.Context;
import android.util.Log;

import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import android.os.AsyncTask;

import java.util.ArrayList;

public class GetRegisterTable {
  //Data
  private boolean isGetInternetData;

  //register data
  private ArrayList<RegisterItem> registerInfoLst;

  //callback
  private Callback callback;

  public GetRegisterTable(Context context){
    this.registerInfoLst = new ArrayList<>();
    // The Context must implement Callback, or this cast throws ClassCastException.
    this.callback=(Callback)context;
    this.isGetInternetData=true;
    //Core
    startToGetRegisterData();
  }

  public void startToGetRegisterData() {
    GetRegisterTableTask getRegisterTableTask= new GetRegisterTableTask();
    getRegisterTableTask.execute();
  }


  private class GetRegisterTableTask extends AsyncTask<Void,Void,Void> {
    private boolean isSuccessful =false;
    @Override
    protected Void doInBackground(Void... unused) {
      TaskParams params = new TaskParams();
      params.setUrlString("https://clinic-data.example/hota/showHistory");
      params.setTag(101);
      try {
        TaskReturn taskReturn = NetworkHelper.get(params);
        if(taskReturn.getResponseCode()==200){
          // Field 2 is matched against these room names, and index plus one becomes the room
          // number; an unmatched name keeps room 1.
          String[] clinicNameArray = {"一診","二診","三診"};
          String[] doctorRegisterItemStringArray = taskReturn.getResponseMessage().split("\n");
          int defaultEarlyTime=1100;
          // Computed once, so every row in a load gets the same time value.
          int registerItemEarlyTime =AboutTimeClass.getNowHour(defaultEarlyTime);

          ArrayList<RegisterItem> item_list = new ArrayList<>();
          // Starts at 1 so that the first line is never turned into an item.
          for(int i=1;i<doctorRegisterItemStringArray.length;i++){
            // Field 0 is the number, 1 the status code, 2 the room name, 4 the doctor name, 5 the
            // doctor ID, 6 the title and 7 the department; field 3 is unused. A row with fewer
            // than eight fields or a non-numeric number throws. The catch below then fails the
            // whole load.
            String[] doctorRegisterItemString=doctorRegisterItemStringArray[i].split(";");
            RegisterItem registerItem = new RegisterItem();
            registerItem.setTime(registerItemEarlyTime);
            registerItem.setNo(Integer.parseInt(doctorRegisterItemString[0]));

            //Set room
            int roomID = 1;
            for(int j=0; j<3; j++){
              if(doctorRegisterItemString[2].equals(clinicNameArray[j]))roomID=j+1;
            }
            registerItem.setRoomString(doctorRegisterItemString[2]);
            registerItem.setRoom(roomID);

            //Set Status
            int rowStatus=Integer.parseInt(doctorRegisterItemString[1]);
            // Raw code 3 becomes 2, 4 becomes 3, and any other code, such as 0 or 5, becomes 1.
            registerItem.setStatus(1);

            if(rowStatus==3)registerItem.setStatus(2);
            if(rowStatus==4)registerItem.setStatus(3);

            //Doctor ID
            registerItem.setDoctorIDString(doctorRegisterItemString[5]);
            registerItem.setDoctorName(doctorRegisterItemString[4]);
            registerItem.setTitle(doctorRegisterItemString[6]);
            registerItem.setDept(doctorRegisterItemString[7]);
            item_list.add(registerItem);
          }
          item_list.trimToSize();
          // Assigned only after every row has parsed, so a failed load keeps the earlier list.
          registerInfoLst =item_list;
          isGetInternetData =true;
          isSuccessful=true;
        }
      } catch (Exception e) {
        // getMessage can be null, which nslog drops.
        nslog(e.getMessage());
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
      super.onPostExecute(unused);
      // Receives false on a non-200 response or on any row that fails to parse.
      if(callback!=null) callback.getRegisterTableDidFinish(isSuccessful);
    }
  }

  public boolean isGetInternetData() {
    return isGetInternetData;
  }

  public void nslog(String log){
    if(log!=null) Log.d(getClass().getSimpleName(),log);
  }

  public ArrayList<RegisterItem> getRegisterInfoLst() {
    return registerInfoLst;
  }
  public interface Callback{
    void getRegisterTableDidFinish(boolean isSuccess);
  }
}
