/*
 * Shows the booking list held in the activity-scoped OnlineBookingReaderVM as themed rows, each
 * with a button that cancels that booking after a confirmation dialog. The fragment never fetches
 * the list itself. It renders whatever the view model last stored. A confirmed cancel shows
 * progress through the host's ICallbackUtils and calls cancelBooking. On success it rebuilds the
 * adapter from the refreshed list; on failure it shows the message in a dialog whose button asks
 * the host to finish.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.data.BookingListItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.ICallbackUtils;

import java.util.Locale;

public class OnlineBookingReaderListFragment extends Fragment {

    /**
     * Host activity, used as the context for the dialogs built in the row click handlers.
     */
    private Context context;
    /**
     * Host activity cast to ICallbackUtils, so the host must implement that interface or this cast
     * throws ClassCastException.
     */
    private ICallbackUtils callbackUtils;

    private OnlineBookingReaderVM onlineBookingReaderVM;
    private int themeIndex;
    private Context themeContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = requireActivity();
        callbackUtils = (ICallbackUtils) requireActivity();
        // Scoped to the activity rather than the fragment, so every fragment of the same activity
        // shares this instance and its booking list.
        onlineBookingReaderVM = new ViewModelProvider(requireActivity()).get(OnlineBookingReaderVM.class);

        // Theme context and index are read once here and reused by every row in getView to resolve
        // themed resource IDs by name.
        themeContext = BookingManager.getInstance().getConfigItem().getContext();
        themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        int headerTipBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderList_tipIV", "mipmap", themeIndex);
        View view = inflater.inflate(R.layout.fragment_online_booking_reader_list, container, false);
        ((ImageView) view.findViewById(R.id.tipIV)).setBackgroundResource(headerTipBgMIPMAPID);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because loadBookingList needs getView(), which is only non-null
        // once onCreateView has returned a view.
        this.loadBookingList();
    }

    private void loadBookingList() {
        // The array holds only nulls and only sets the adapter's row count to the list size;
        // getView reads each row's data from the view model by position.
        String[] data = new String[onlineBookingReaderVM.getBookingListItems().size()];
        if (getView() != null) {
            ListView listView = getView().findViewById(R.id.base);
            // A new adapter is also how the screen refreshes after a cancel, since the view
            // model's list has then been replaced and may have a different size.
            listView.setAdapter(new MyCustomAdapter(requireActivity(), R.layout.booking_reader_list_item, data));
        }
    }

    /**
     * Row adapter whose items are placeholders; row N is filled from the view model's
     * BookingListItem at index N, so the two must stay the same size.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {

        public MyCustomAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.booking_reader_list_item, parent, false);
            final BookingListItem listItem = onlineBookingReaderVM.getBookingListItems().get(position);

            ImageButton cancelBookingIB = view.findViewById(R.id.cancelBookingIB);
            // The item is stored on the button so the click handler can read back the booking of
            // the row it belongs to.
            cancelBookingIB.setTag(listItem);
            cancelBookingIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BookingListItem bookingListItem = (BookingListItem)v.getTag();
                    new AlertDialog.Builder(context)
                            .setTitle("取消掛號確認")
                            .setMessage(bookingListItem.askCancelBookingMsg())
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Progress stays visible until the cancel callback runs, which
                                    // hides it before handling either outcome.
                                    callbackUtils.showProgress("", "資料處理中");
                                    // Only cancelBookingCompletion is overridden;
                                    // OnlineBookingReaderVMCallback supplies an empty
                                    // getBookingListCompletion.
                                    onlineBookingReaderVM.cancelBooking(bookingListItem, new OnlineBookingReaderVM.OnlineBookingReaderVMCallback() {
                                        @Override
                                        public void cancelBookingCompletion(boolean isSuccess, String msg) {
                                            callbackUtils.hideProgress();
                                            if (isSuccess) {
                                                // The view model has already stored the refreshed
                                                // list before reporting success, so rebuilding the
                                                // adapter drops the cancelled row.
                                                loadBookingList();
                                            }
                                            else {
                                                // Any failure lands here, including a cancel that
                                                // was accepted but whose list refresh failed. The
                                                // dialog cannot be dismissed except by its button,
                                                // which finishes the host screen.
                                                new AlertDialog.Builder(context)
                                                        .setTitle("取消掛號回覆")
                                                        .setMessage(msg)
                                                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                callbackUtils.navBaseActivityFinish();
                                                            }
                                                        }).setCancelable(false)
                                                        .show();
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("不要取消", new DialogInterface.OnClickListener() {
                                // Empty handler: the dialog just closes and the booking is left as
                                // it is.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            // Every row resolves its backgrounds by resource name and type with the theme context
            // and index cached in onCreateView.
            int dataBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_titleBgIV", "mipmap", themeIndex);
            view.findViewById(R.id.titleBgIV).setBackgroundResource(dataBgMIPMAPID);

            int cancelBookingBgDRAWABLEID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_cancelBookingIB", "drawable", themeIndex);
            view.findViewById(R.id.cancelBookingIB).setBackgroundResource(cancelBookingBgDRAWABLEID);

            int bookingNoBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_bookingNoIV", "mipmap", themeIndex);
            view.findViewById(R.id.bookingNoIV).setBackgroundResource(bookingNoBgMIPMAPID);

            int dateBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_dateIV", "mipmap", themeIndex);
            view.findViewById(R.id.dateIV).setBackgroundResource(dateBgMIPMAPID);

            int timeBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_timeIV", "mipmap", themeIndex);
            view.findViewById(R.id.timeIV).setBackgroundResource(timeBgMIPMAPID);

            int deptBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_deptIV", "mipmap", themeIndex);
            view.findViewById(R.id.deptIV).setBackgroundResource(deptBgMIPMAPID);

            int roomBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_roomIV", "mipmap", themeIndex);
            view.findViewById(R.id.roomIV).setBackgroundResource(roomBgMIPMAPID);

            int doctorBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_doctorIV", "mipmap", themeIndex);
            view.findViewById(R.id.doctorIV).setBackgroundResource(doctorBgMIPMAPID);

            // One background is shared by all six value fields below.
            int infoBgMIPMAPID = CommonFunction.getThemeResId(themeContext, "onlineBookingReaderListItem_infoTV", "mipmap", themeIndex);
            TextView bookingIndexTV = view.findViewById(R.id.bookingNoInfoTV);
            // Clinic index printed as a plain integer, e.g. 12 becomes "12".
            bookingIndexTV.setText(String.format(Locale.TAIWAN, "%d", listItem.getClinic_index()));
            bookingIndexTV.setBackgroundResource(infoBgMIPMAPID);

            TextView dateTV = view.findViewById(R.id.dateInfoTV);
            // Year, month and day are inserted in that order as unpadded integers between the unit
            // characters, so a month of 3 prints as 3, not 03.
            dateTV.setText(String.format(Locale.TAIWAN, "%d年%d月%d日", listItem.getYear(), listItem.getMonth(), listItem.getDay()));
            dateTV.setBackgroundResource(infoBgMIPMAPID);

            TextView timeTV = view.findViewById(R.id.timeInfoTV);
            timeTV.setText(listItem.getTimeCH());
            timeTV.setBackgroundResource(infoBgMIPMAPID);

            TextView deptTV = view.findViewById(R.id.deptInfoTV);
            deptTV.setText(listItem.getDept());
            deptTV.setBackgroundResource(infoBgMIPMAPID);

            TextView roomTV = view.findViewById(R.id.roomInfoTV);
            roomTV.setText(listItem.getRoom_name());
            roomTV.setBackgroundResource(infoBgMIPMAPID);

            TextView doctorTV = view.findViewById(R.id.doctorInfoTV);
            doctorTV.setText(listItem.getName());
            doctorTV.setBackgroundResource(infoBgMIPMAPID);

            return view;
        }
    }
}
