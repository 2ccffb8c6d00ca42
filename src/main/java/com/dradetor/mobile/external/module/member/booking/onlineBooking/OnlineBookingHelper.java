/*
 * Sends three kinds of online-booking requests (add, list and cancel) to the address stored by
 * setup, each on its own AsyncTask. Each public entry point builds a task that holds the member
 * and booking data. The task's doInBackground builds a JSON request with a builder method, passes
 * it through FHCUtils.gxzip and posts it with NetworkHelper.postFHC. It then passes the last line
 * of the reply through FHCUtils.gxunzip and wraps the result in an FHCReturnItem. onPostExecute
 * reports the success flag and result to the matching callback method on the UI thread. The static
 * URL and device token are shared by every task, so setup should run before any request.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.os.AsyncTask;

import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.booking.data.BookingListItem;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;
import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineBookingHelper {
    /**
     * Stores the endpoint and device token in static fields that every later request reads. A
     * later call changes them for any task that has not yet read them.
     */
    public static void setup(String FHCUrl, String deviceToken) {
        OnlineBookingHelper.FHCUrl = FHCUrl;
        OnlineBookingHelper.DeviceToken = deviceToken;
    }

    /*!
     *
     * @param cb Callback
     */
    public static void booking(MemberItem memberItem, ClinicItem clinicItem, final OnlineBookingHelperCallback cb) {
        // Returns at once, and the outcome arrives later through
        // cb.onlineBookingHelperBookingDidFinish. An AsyncTask instance can execute only once, so
        // each call builds a new one.
        Booking booking = new Booking(memberItem, clinicItem, cb);
        booking.execute();
    }

    /**
     * The result comes back through onlineBookingHelperGetBookingListDidFinish on the UI thread.
     */
    public static void getBookingList(MemberItem memberItem, final OnlineBookingHelperCallback cb) {
        GetBookingList getBookingList = new GetBookingList(memberItem, cb);
        getBookingList.execute();
    }

    /**
     * The result comes back through onlineBookingHelperCancelBookingDidFinish. The booking is
     * identified by the list item passed in.
     */
    public static void cancelBooking(MemberItem memberItem, BookingListItem bookingListItem, final OnlineBookingHelperCallback cb) {
        CancelBooking cancelBooking = new CancelBooking(memberItem, bookingListItem, cb);
        cancelBooking.execute();
    }

    /********************* 內部變數 Datamember ******************************************************************************/
    private static String FHCUrl = "";
    /**
     * Sent as the token field in every request's data object. FHCUrl above is the address every
     * task posts to.
     */
    private static String DeviceToken = "";

    /**
     * Builds the add-booking request. The outer object holds type appointment_add and a key of the
     * current Unix time in seconds. Its data object holds the member's ID and birthday, the
     * clinic's booking index, the device token and the fixed type 3. The JSON text is passed
     * through FHCUtils.gxzip and returned.
     */
    private static String bookingRequest(MemberItem memberItem, ClinicItem clinicItem) throws JSONException {
        JSONObject request = new JSONObject();
        // Integer division of milliseconds by 1000 gives whole seconds, e.g. 12345678 ms becomes
        // key 12345.
        long unixTime = new Date().getTime() / 1000;

        request.put("type", "appointment_add");
        request.put("key", unixTime);
        /*********************** data ***********************/
        JSONObject data = new JSONObject();
        data.put("userid", memberItem.getIdNo());
        data.put("birthdate", memberItem.getBirthday());
        data.put("bookingkey", clinicItem.getBookingIndex());
        data.put("token", DeviceToken);
        data.put("type", 3);

        request.put("data", data);
        /****************************************************/

        String encodeText = FHCUtils.gxzip(request.toString());

        return encodeText;
    }

    /**
     * Same layout as bookingRequest, with type appointment_getList and no booking key, so the data
     * identifies only the member and the device.
     */
    private static String getBookingListRequest(MemberItem memberItem) throws JSONException {
        JSONObject request = new JSONObject();
        long unixTime = new Date().getTime() / 1000;

        request.put("type", "appointment_getList");
        request.put("key", unixTime);
        /*********************** data ***********************/
        JSONObject data = new JSONObject();
        data.put("userid", memberItem.getIdNo());
        data.put("birthdate", memberItem.getBirthday());
        data.put("token", DeviceToken);
        data.put("type", 3);

        request.put("data", data);
        /****************************************************/

        String encodeText = FHCUtils.gxzip(request.toString());

        return encodeText;
    }

    /**
     * Same layout with type appointment_cancel. The booking is identified by the list item's
     * number under booking_no, not by a clinic booking index.
     */
    private static String cancelBookingRequest(MemberItem memberItem, BookingListItem bookingListItem) throws JSONException {
        JSONObject request = new JSONObject();
        long unixTime = new Date().getTime() / 1000;

        request.put("type", "appointment_cancel");
        request.put("key", unixTime);
        /*********************** data ***********************/
        JSONObject data = new JSONObject();
        data.put("userid", memberItem.getIdNo());
        data.put("birthdate", memberItem.getBirthday());
        data.put("booking_no", bookingListItem.getNo());
        data.put("token", DeviceToken);
        data.put("type", 3);

        request.put("data", data);
        /****************************************************/

        String encodeText = FHCUtils.gxzip(request.toString());

        return encodeText;
    }

    /*!
     *
     * @class Booking
     */
    private static class Booking extends AsyncTask<Void, Void, Void> {
        /// members
        private FHCReturnItem result;
        /**
         * Stays false unless every step of doInBackground completes. Any exception (network, JSON,
         * decoding or parsing) therefore reports failure with result left null.
         */
        private boolean isSuccessful = false;
        private MemberItem memberItem;
        private ClinicItem clinicItem;
        private OnlineBookingHelperCallback callback;

        /// constructor
        public Booking(MemberItem memberItem, ClinicItem clinicItem, OnlineBookingHelperCallback callback) {
            this.memberItem = memberItem;
            this.clinicItem = clinicItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread. Every exception is caught here, so a failure reaches the
            // caller only through isSuccessful.
            try {
                String body = bookingRequest(this.memberItem, this.clinicItem);
                String rawResult = NetworkHelper.postFHC(FHCUrl, body);

                // Only the last line of the reply is decoded. split drops trailing empty strings,
                // so "header\nABC\n" yields ABC, and a reply with no newline is used whole.
                String[] aryResult = rawResult.split("\n");
                String data = aryResult[aryResult.length - 1];  /// 取最後一行

                String parseData = FHCUtils.gxunzip(data);          /// 解壓

                result = new FHCReturnItem(parseData);
                isSuccessful = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground, so the callback may touch views.
            // AsyncTask makes the fields written in the background visible here.
            super.onPostExecute(aVoid);

            // With a null callback the request still runs, but nobody is told the outcome.
            if (this.callback != null) {
                this.callback.onlineBookingHelperBookingDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /*!
     *
     * @class GetBookingList
     */
    private static class GetBookingList extends AsyncTask<Void, Void, Void> {
        /// members
        private FHCReturnItem result;
        /**
         * Same success rule as Booking: it becomes true only after the FHCReturnItem is built.
         */
        private boolean isSuccessful = false;
        private MemberItem memberItem;
        private OnlineBookingHelperCallback callback;

        /// constructor
        public GetBookingList(MemberItem memberItem, OnlineBookingHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Same pipeline as Booking, with the list request as the body.
            try {
                String body = getBookingListRequest(this.memberItem);
                String rawResult = NetworkHelper.postFHC(FHCUrl, body);

                String[] aryResult = rawResult.split("\n");
                String data = aryResult[aryResult.length - 1];  /// 取最後一行

                String parseData = FHCUtils.gxunzip(data);          /// 解壓

                result = new FHCReturnItem(parseData);
                isSuccessful = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (this.callback != null) {
                // Only the list method is called, so one callback object used for several requests
                // can tell the replies apart.
                this.callback.onlineBookingHelperGetBookingListDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /*!
     *
     * @class CancelBooking
     */
    private static class CancelBooking extends AsyncTask<Void, Void, Void> {
        /// members
        private FHCReturnItem result;
        /**
         * Same success rule as the other tasks.
         */
        private boolean isSuccessful = false;
        private MemberItem memberItem;
        private BookingListItem bookingListItem;
        private OnlineBookingHelperCallback callback;

        /// constructor
        public CancelBooking(MemberItem memberItem, BookingListItem bookingListItem, OnlineBookingHelperCallback callback) {
            this.memberItem = memberItem;
            this.bookingListItem = bookingListItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Same pipeline as Booking, with the cancel request as the body.
                String body = cancelBookingRequest(this.memberItem, this.bookingListItem);
                String rawResult = NetworkHelper.postFHC(FHCUrl, body);

                String[] aryResult = rawResult.split("\n");
                String data = aryResult[aryResult.length - 1];  /// 取最後一行

                String parseData = FHCUtils.gxunzip(data);          /// 解壓

                result = new FHCReturnItem(parseData);
                isSuccessful = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (this.callback != null) {
                // Reports through the cancel method only.
                this.callback.onlineBookingHelperCancelBookingDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /*!
     *
     * @interface Callback
     */
    public interface Callback {
        /**
         * Each method receives false and a null result when the request threw before the reply was
         * parsed.
         */
        void onlineBookingHelperBookingDidFinish(boolean isSuccessful, FHCReturnItem result);
        void onlineBookingHelperGetBookingListDidFinish(boolean isSuccessful, FHCReturnItem result);
        void onlineBookingHelperCancelBookingDidFinish(boolean isSuccessful, FHCReturnItem result);
    }

    /*!
     *
     * @abstract OnlineBookingHelperCallback : OnlineBookingHelper.Callback
     */
    public static abstract class OnlineBookingHelperCallback implements Callback {
        /**
         * The empty defaults let a caller override only the method for the request it started. The
         * helper's public methods accept this class, not the bare interface.
         */
        public void onlineBookingHelperBookingDidFinish(boolean isSuccessful, FHCReturnItem result) {}
        public void onlineBookingHelperGetBookingListDidFinish(boolean isSuccessful, FHCReturnItem result) {}
        public void onlineBookingHelperCancelBookingDidFinish(boolean isSuccessful, FHCReturnItem result) {}
    }
}
