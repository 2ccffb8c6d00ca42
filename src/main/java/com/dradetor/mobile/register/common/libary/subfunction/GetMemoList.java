/*
 * Keeps a local memo file, refreshes it from the server and parses it into an AppMemoItem plus
 * doctor indexes by name and by department. The constructor makes sure doctor/memo.txt exists,
 * unpacking doctor.zip when it is missing, but does not parse it. memoItem therefore stays null
 * until GetData succeeds. GetData downloads the memo, passes it through FHCUtils.gxunzip,
 * overwrites the file, reparses memo and team, then reports on the main thread. showPopupMessage
 * shows the startup or booking memo at most once per instance before handing control to the
 * caller's callback.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.register.common.libary.UnzipAssets;
import com.dradetor.mobile.register.common.libary.data.AppMemoItem;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import com.dradetor.mobile.register.common.libary.data.TeamItem;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMemoList {
  private final Context context;
  /**
   * Department name to the doctors of that department, in file order.
   */
  private HashMap<String,ArrayList<TeamItem>> docListByDept;
  /**
   * Doctor name to entry; when two entries share a name, the later one wins.
   */
  private HashMap<String, TeamItem> docList;
  /**
   * Department names in the order they first appear.
   */
  private ArrayList<String> deptList;
  private AppMemoItem memoItem;

  /**
   * Stays true until the matching popup has been requested once, and never resets for this
   * instance.
   */
  private boolean isShowBooking=true;
  private boolean isShowStartUP=true;

  public GetMemoList(){
    this.context= ApplicationShare.getAppContext();
    //Build data
    docListByDept = new HashMap<>();
    docList = new HashMap<>();
    deptList=new ArrayList<>();

    //check doctor file
    checkDoctorFile();
  }

  public void getData(Callback callback){
    (new GetData(callback)).execute();
  }

  /**
   *  Check if exist memo.txt. if not exist, init file from zip file.
   */
  private void checkDoctorFile() {
    // Only existence is checked, so an old memo.txt is kept until a download replaces it. An unzip
    // failure is only printed.
    String filePath = context.getFilesDir()+"/doctor/memo.txt";
    File memoFile= new File(filePath);
    if(!memoFile.exists()){
      try {
        UnzipAssets.unZip(this.context,"doctor.zip",context.getFilesDir().toString(),true);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   *  Writing memo.txt file;
   * @param memoString Content of file.
   */
  private void saveIt(String memoString){
    try {
      String filePath = context.getFilesDir() +"/doctor/"+"memo.txt";
      File memoFile= new File(filePath);

      // FileWriter truncates an existing file, so the append below replaces the whole content. If
      // the doctor directory is absent, the IOException is only printed.
      FileWriter fw = new FileWriter(memoFile);
      try {
        fw.append(memoString);
        fw.flush();
      } finally {
        fw.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   *  開始解析檔案
   */
  private void readMemoAndTeam(){
    String filePath = context.getFilesDir() +"/doctor/"+"memo.txt";
    File memoFile= new File(filePath);
    // Memo and team are parsed from the same file, memo first.
    parseMemo(memoFile);
    parseTeam(memoFile);
  }


  /**
   * Parse memo file.
   * @param memoFile memo file
   */
  private void parseMemo(File memoFile) {
    memoItem = new AppMemoItem(memoFile);
  }


  /**
   * 開始解析團隊資料
   */
  private void parseTeam(File memoFile){
    //build docList and dept list.
    docListByDept.clear();
    // The indexes are cleared first so that a reparse does not duplicate entries; an absent or
    // empty file leaves them empty.
    docList.clear();
    deptList.clear();

    if(memoFile.exists()){
      try{
        BufferedReader bufferedReader = new BufferedReader(new FileReader(memoFile));
        String line;
        StringBuilder text = new StringBuilder();
        try {
          while ((line = bufferedReader.readLine()) != null) {
            // readLine strips line breaks, so the lines are joined with no separator. JSON
            // whitespace survives this, but a break inside a string value would fuse its two
            // parts.
            text.append(line);
          }
        } finally {
          bufferedReader.close();
        }

        String memoFileString = text.toString();
        if(TextUtils.isEmpty(memoFileString)){
          return;
        }

        //parse json using
        try {
          JSONObject rootsJSONObj= new JSONObject(memoFileString);
          if(!rootsJSONObj.isNull("teamlist")){
            // Each teamlist entry is a string of fields separated by ';'.
            JSONArray teamlist= new JSONArray(rootsJSONObj.get("teamlist").toString());
            for(int i = 0;i<teamlist.length();i++){
              String[] docInfoStringArray =teamlist.get(i).toString().split(";");
              // Entries with fewer than seven fields are skipped and extra fields are ignored. For
              // example, "name;id;title;dept;spec;exp;edu" fills every setter.
              if(docInfoStringArray.length<7)continue;

              TeamItem teamItem= new TeamItem();
              teamItem.setDocName(docInfoStringArray[0]);
              teamItem.setDocID(docInfoStringArray[1]);
              teamItem.setTitle(docInfoStringArray[2]);
              teamItem.setDeptName(docInfoStringArray[3]);
              teamItem.setSpeciality(docInfoStringArray[4]);
              teamItem.setExperience(docInfoStringArray[5]);
              teamItem.setEducation(docInfoStringArray[6]);
              teamItem.setP1(false);
              teamItem.setP2(false);
              teamItem.setP3(false);
              docList.put(teamItem.getDocName(),teamItem);

              // The first doctor of a department creates its list and records the department;
              // later doctors append to that list.
              ArrayList<TeamItem> tTeamLists = docListByDept.get(teamItem.getDeptName());
              if(tTeamLists==null){
                tTeamLists = new ArrayList<>();
                deptList.add(teamItem.getDeptName());
              }
              tTeamLists.add(teamItem);
              docListByDept.put(teamItem.getDeptName(),tTeamLists);
            }
          }
        } catch (JSONException e) {
          // A JSON error partway through keeps the entries already added.
          e.printStackTrace();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  public interface Callback{
    void getMemoListDidFinish(boolean isSuccess);
  }
  private class GetData extends AsyncTask<Void,Void,Void> {
    private  boolean isSuccessful =false;
    private Callback callback;

    public GetData(Callback callBack){
      this.callback = callBack;
    }
    @Override
    protected Void doInBackground(Void... unused) {
      try {
        //連線至google app做解碼
        TaskParams params = new TaskParams();
        params.setUrlString("https://clinic-data.example/ShowDataList/hota/memo");
        TaskReturn taskReturn = NetworkHelper.get(params);
        // Any other status leaves the file and the parsed data as they were.
        if(taskReturn.getResponseCode()==200){
          String memosZipBase64String = taskReturn.getResponseMessage();
          String memoFileString = FHCUtils.gxunzip(memosZipBase64String);
          //寫成檔案儲存
          saveIt(memoFileString);
          readMemoAndTeam();
          // Write and parse errors are printed inside saveIt and parseTeam and do not clear this
          // flag. True therefore means the download and gxunzip succeeded.
          isSuccessful =true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
      super.onPostExecute(unused);
      if(callback!=null) callback.getMemoListDidFinish(isSuccessful);

    }
  }
  public void showPopupMessage(Context context, int message_id) {
    showPopupMessage(context,message_id,null);
  }
  /**
   * message_id 0 selects the startup memo and 1 the booking memo; any other id acts as no message.
   * Ids 0 and 1 need a loaded memoItem. Text of four characters or fewer shows no dialog and runs
   * the callback at once. A longer text shows a dialog, and the callback waits for its button.
   */
  public void showPopupMessage(Context context, int message_id, AfterShowMemoCallback afterShowMemoCallback) {
    String message = null;
    switch(message_id){
      case 0:
        message = memoItem.getStartupMessage();
        // The flag is cleared even when the text is too short for a dialog, so a later call will
        // not show it either.
        if(isShowStartUP){
          isShowStartUP=false;
        }else{
          message=null;
        }
        break;
      case 1:
        message = memoItem.getBookingMessage();
        if(isShowBooking){
          isShowBooking=false;
        }else{
          message=null;
        }
        break;
    }
    if(message!=null){
      if(message.length()>4){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("特別通知");
        alertDialog.setMessage(message);
        alertDialog.setNeutralButton("確定", (dialog, which) -> {
          if(afterShowMemoCallback!=null)afterShowMemoCallback.afterShowMemo();
        });
        alertDialog.show();
      }else{
        if(afterShowMemoCallback!=null)afterShowMemoCallback.afterShowMemo();
      }
    }else{
      if(afterShowMemoCallback!=null)afterShowMemoCallback.afterShowMemo();
    }
  }
  public interface AfterShowMemoCallback{
    void afterShowMemo();
  }
  /**
   * Returns null for a department that is not in the file.
   */
  public ArrayList<TeamItem> getTeam(String deptString){
    return docListByDept.get(deptString);
  }

  public HashMap<String, TeamItem> getDocList() {
    return docList;
  }

  public ArrayList<String> getDeptList() {
    return deptList;
  }

  public AppMemoItem getMemoItem() {
    return memoItem;
  }

  public boolean isShowBooking() {
    return isShowBooking;
  }

  public boolean isShowStartUP() {
    return isShowStartUP;
  }
}
