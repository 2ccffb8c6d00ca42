/*
 * Shows the view model's two step texts for the booking-by-doctor screen in step1Text and
 * step2Text. setData, the two LiveData callbacks and invalidateAll set bits in mDirtyFlags under
 * synchronized(this) and ask for a rebind. executeBindings then takes and clears the bits,
 * re-reads and re-observes only the LiveData whose masks match, and writes their values. The bits
 * are 0x1 for a step1 LiveData change, 0x2 for a step2 change, 0x4 for a new VM and 0x8 for a full
 * invalidate.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradetor.mobile.external.module.member.BR;
import com.dradetor.mobile.external.module.member.R;

/**
 * step1Text and step2Text show the view model's step1TextByDoctor and step2TextByDoctor; each
 * LiveData refreshes only its own text.
 */
public class FragmentOnlineBookingSetupByDoctorBindingImpl extends FragmentOnlineBookingSetupByDoctorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.choiceTypeBtnLL, 3);
        sViewsWithIds.put(R.id.bookingByDateIB, 4);
        sViewsWithIds.put(R.id.bookingByDoctorIB, 5);
        sViewsWithIds.put(R.id.linearMain1, 6);
        sViewsWithIds.put(R.id.linearMainStep1, 7);
        sViewsWithIds.put(R.id.step1, 8);
        sViewsWithIds.put(R.id.step2top, 9);
        sViewsWithIds.put(R.id.linearMainStep2, 10);
        sViewsWithIds.put(R.id.step2, 11);
        sViewsWithIds.put(R.id.bookingMemo, 12);
        sViewsWithIds.put(R.id.buttonMain, 13);
        sViewsWithIds.put(R.id.sure, 14);
        sViewsWithIds.put(R.id.cancel, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentOnlineBookingSetupByDoctorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 16 slots: 0 is the root RelativeLayout, 1 and 2 are step1Text and
        // step2Text, and 3 to 15 are the views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentOnlineBookingSetupByDoctorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 counts the observable slots used by updateLiveDataRegistration and onFieldChange.
        // Views are passed in FragmentOnlineBookingSetupByDoctorBinding's parameter order, so
        // step2Text (slot 2) is the thirteenth view argument.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageButton) bindings[14]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the two bound TextViews.
        this.mboundView0.setTag(null);
        this.step1Text.setTag(null);
        this.step2Text.setTag(null);
        setRootTag(root);
        // Flag 0x8 makes the first executeBindings set both texts, to null while no VM is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. 0x8 is inside both masks 0xd and 0xe, so no pending
                // refresh is lost.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value held until the constructor
            // calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM) variable);
        }
        else {
            // Ids other than BR.data return false to say this layout has no such variable. A data
            // value of a different type throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x4 is inside both masks, so the next pass reads both LiveData of the new VM and
            // re-registers their observers.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of the binding's data property. The rebind request then schedules
        // executeBindings.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateLiveDataRegistration: 0 is
        // step1TextByDoctor, 1 is step2TextByDoctor. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDataStep1TextByDoctor((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataStep2TextByDoctor((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataStep1TextByDoctor(androidx.lifecycle.MutableLiveData<java.lang.String> DataStep1TextByDoctor, int fieldId) {
        // Only BR._all sets the dirty bit. Any other id returns false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataStep2TextByDoctor(androidx.lifecycle.MutableLiveData<java.lang.String> DataStep2TextByDoctor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps bits that arrive during this pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> dataStep1TextByDoctor = null;
        java.lang.String dataStep1TextByDoctorValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> dataStep2TextByDoctor = null;
        java.lang.String dataStep2TextByDoctorValue = null;
        com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM Data = mData;

        // 0xf covers all four bits. With none set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd = 0x1 | 0x4 | 0x8. Example: after only a step1 change, dirtyFlags = 0x1
                // gives 0x1 & 0xd = 0x1, so step1 refreshes, while 0x1 & 0xe = 0 leaves step2
                // untouched.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (Data != null) {
                            // read Data.step1TextByDoctor
                            dataStep1TextByDoctor = Data.getStep1TextByDoctor();
                        }
                        // Re-points slot 0's observer at the current LiveData, or removes it when
                        // the VM or LiveData is null. LiveData is observed only while a lifecycle
                        // owner is set on the binding.
                        updateLiveDataRegistration(0, dataStep1TextByDoctor);


                        // With no VM or LiveData, the value stays null and step1Text is cleared.
                        if (dataStep1TextByDoctor != null) {
                            // read Data.step1TextByDoctor.getValue()
                            dataStep1TextByDoctorValue = dataStep1TextByDoctor.getValue();
                        }
                }
                // 0xe = 0x2 | 0x4 | 0x8: step2 refreshes on its own change, a new VM or a full
                // invalidate.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (Data != null) {
                            // read Data.step2TextByDoctor
                            dataStep2TextByDoctor = Data.getStep2TextByDoctor();
                        }
                        // Slot 1, the id that onFieldChange routes to
                        // onChangeDataStep2TextByDoctor.
                        updateLiveDataRegistration(1, dataStep2TextByDoctor);


                        if (dataStep2TextByDoctor != null) {
                            // read Data.step2TextByDoctor.getValue()
                            dataStep2TextByDoctorValue = dataStep2TextByDoctor.getValue();
                        }
                }
        }
        // Same mask as the read above, so the text is written only when it was just recomputed.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.step1Text, dataStep1TextByDoctorValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.step2Text, dataStep2TextByDoctorValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.step1TextByDoctor
        flag 1 (0x2L): data.step2TextByDoctor
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
