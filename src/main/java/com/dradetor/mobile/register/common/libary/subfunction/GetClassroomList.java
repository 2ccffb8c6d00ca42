/*
 * Fetches a classroom list as newline-separated text, one entry per line, on an AsyncTask. The
 * result is reported through Callback on the main thread. getData stores the callback and then
 * starts the task. classroomList and isGetInternetData change only on a 200 response, so callers
 * should read them after the callback.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.util.Log;

import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import android.os.AsyncTask;

import java.util.ArrayList;

public class GetClassroomList {

  //Data
  private ArrayList<String> classroomList;
  /**
   * Once set to true it is never reset, so it only shows that some load has succeeded.
   */
  private boolean isGetInternetData=false;
  private Callback callback;

  public GetClassroomList(){
    classroomList=new ArrayList<>();
  }

  /**
   * Each call overwrites the shared callback and starts another task, so every running task
   * reports to the callback set last.
   */
  public void getData(Callback callBack){
    this.callback =callBack;
    new GetClassroomListFromInternet().execute();
  }
  public void nslog(String log){
    if(log!=null) Log.d(getClass().getSimpleName(),log);
  }


  public ArrayList<String> getClassroomList() {
    return classroomList;
  }
  public boolean isGetInternetData() {
    return isGetInternetData;
  }
  private class GetClassroomListFromInternet extends AsyncTask<Void,Void,Void> {
    private boolean isSuccessful =false;
    @Override
    protected Void doInBackground(Void... unused) {
      TaskParams params = new TaskParams();
      params.setUrlString("https://clinic-data.example/common/aboutClassroom?method=show&clinicID=0003");
      params.setTag(101);
      try {
        TaskReturn taskReturn = NetworkHelper.get(params);
        if(taskReturn.getResponseCode()==200){
          // A fresh list replaces the old one. "A\nB\n" gives [A, B] because split drops trailing
          // empty strings, while an empty body gives one empty entry.
          classroomList = new ArrayList<>();
          String[] classroomLines = taskReturn.getResponseMessage().split("\n");
          for(int i=0;i<classroomLines.length;i++){
            classroomList.add(classroomLines[i]);
          }
          isGetInternetData =true;
          isSuccessful=true;
        }
      } catch (Exception e) {
        nslog(e.getMessage());
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
      super.onPostExecute(unused);
      // Receives false on a non-200 response or any exception.
      if(callback!=null) callback.getClassroomListFinish(isSuccessful);
    }
  }

  public interface Callback{
    void getClassroomListFinish(boolean isSuccess);
  }
}
