/*
 * Keeps the two buttons of the data-input layout in step with an OnlineBookingSetupVM. setData and
 * the LiveData change callbacks only set bits in mDirtyFlags under the object lock and ask for a
 * rebind. executeBindings later takes and clears those bits, re-reads only the values the bits
 * cover, and writes them as button text. Registration slots 0 and 1 tie the memberItem and
 * displayIdNo LiveData to onFieldChange, and the constructor ends with invalidateAll so the first
 * pass fills both buttons.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradetor.mobile.external.module.member.BR;
import com.dradetor.mobile.external.module.member.R;

/**
 * idNoBtn shows data.displayIdNo and birthdayBtn data.memberItem's birthdayCH; each LiveData
 * refreshes only its own button.
 */
public class FragmentOnlineBookingSetupDataInputBindingImpl extends FragmentOnlineBookingSetupDataInputBinding {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 11 of the bindings array; slots 0 to 2 are read by the
        // constructor as the root layout and the two bound Buttons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.inputArea, 3);
        sViewsWithIds.put(R.id.inputAreaBgIV, 4);
        sViewsWithIds.put(R.id.inputArea2, 5);
        sViewsWithIds.put(R.id.checkCodeAreaRL, 6);
        sViewsWithIds.put(R.id.checkCodeBtn, 7);
        sViewsWithIds.put(R.id.checkCodeImg, 8);
        sViewsWithIds.put(R.id.buttonMain, 9);
        sViewsWithIds.put(R.id.sure, 10);
        sViewsWithIds.put(R.id.cancel, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentOnlineBookingSetupDataInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, slots 0 to 11, one more than the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentOnlineBookingSetupDataInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields, matching local field ids 0 and 1 in onFieldChange;
        // the casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[10]
            );
        this.birthdayBtn.setTag(null);
        this.idNoBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 3 (0x8), which passes both the 0xd and 0xe masks, so the first executeBindings
        // reads and writes both buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because 0x8 alone already selects every
                // branch in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data belongs to this layout; any other id returns false so the caller can tell
        // the variable was not taken.
        if (BR.data == variableId) {
            setData((com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM Data) {
        this.mData = Data;
        synchronized(this) {
            // Flag 2 (0x4) lies in both 0xd (1101) and 0xe (1110), so a new view model re-reads
            // and re-registers both LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; true means a dirty bit was
        // set.
        switch (localFieldId) {
            case 0 :
                return onChangeDataMemberItem((androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem>) object, fieldId);
            case 1 :
                return onChangeDataDisplayIdNo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataMemberItem(androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> DataMemberItem, int fieldId) {
        // Only a BR._all change counts; any other field id sets nothing and reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDisplayIdNo(androidx.lifecycle.MutableLiveData<java.lang.String> DataDisplayIdNo, int fieldId) {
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
        // Copying and clearing under the lock lets a change that arrives during this pass set
        // fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> dataMemberItem = null;
        com.dradetor.mobile.external.module.member.MemberItem dataMemberItemValue = null;
        java.lang.String dataMemberItemBirthdayCH = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> dataDisplayIdNo = null;
        java.lang.String dataDisplayIdNoValue = null;
        com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetupVM Data = mData;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd covers flags 0, 2 and 3. For example, a displayIdNo change sets only 0x2,
                // and 0x2 & 0xd is 0, so the birthday branch is skipped.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (Data != null) {
                            // read Data.memberItem
                            dataMemberItem = Data.getMemberItem();
                        }
                        // Runs even with a null LiveData, so slot 0 stops watching the old
                        // memberItem when the view model or its memberItem is gone.
                        updateLiveDataRegistration(0, dataMemberItem);


                        if (dataMemberItem != null) {
                            // read Data.memberItem.getValue()
                            dataMemberItemValue = dataMemberItem.getValue();
                        }


                        // Any null along the chain leaves birthdayCH null, and the button then
                        // gets null text.
                        if (dataMemberItemValue != null) {
                            // read Data.memberItem.getValue().getBirthdayCH()
                            dataMemberItemBirthdayCH = dataMemberItemValue.getBirthdayCH();
                        }
                }
                // 0xe covers flags 1, 2 and 3, so only a displayIdNo change, a new view model or a
                // full invalidate re-reads the id.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (Data != null) {
                            // read Data.displayIdNo
                            dataDisplayIdNo = Data.getDisplayIdNo();
                        }
                        updateLiveDataRegistration(1, dataDisplayIdNo);


                        if (dataDisplayIdNo != null) {
                            // read Data.displayIdNo.getValue()
                            dataDisplayIdNoValue = dataDisplayIdNo.getValue();
                        }
                }
        }
        // Uses the same masks as the reads above, so a button is written only when its value was
        // just recomputed.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayBtn, dataMemberItemBirthdayCH);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idNoBtn, dataDisplayIdNoValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.memberItem
        flag 1 (0x2L): data.displayIdNo
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
