/*
 * Binds a MemberVM to the profile detail views by locating the views once and then copying seven
 * MemberItem strings onto seven buttons. The copy runs whenever the data or its memberItem
 * LiveData changes. Changes are recorded as bits in mDirtyFlags under the object lock, and
 * requestRebind schedules executeBindings. executeBindings swaps the flags to zero and rereads
 * every value if any of the three bits is set. The memberItem LiveData is registered as local
 * field 0, so its updates come back through onFieldChange as bit 0x1.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradetor.mobile.external.module.member.BR;
import com.dradetor.mobile.external.module.member.R;

public class FragmentMemberProfileDetailBindingImpl extends FragmentMemberProfileDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no bound expression sit after the bound ones in the mapped
        // array, at slots 8 to 11; slot 0 is the root and slots 1 to 7 are the text-bound buttons.
        sViewsWithIds.put(R.id.profileRL, 8);
        sViewsWithIds.put(R.id.profilePwdArea, 9);
        sViewsWithIds.put(R.id.rememberPwdIB, 10);
        sViewsWithIds.put(R.id.sendIB, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMemberProfileDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 12-slot array, root plus eleven
        // views, indexed by the layout's binding tags and by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMemberProfileDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single LiveData slot 0 used
        // for memberItem.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[11]
            );
        // Clears the tags that marked bound views during mapping, so each of these views ends up
        // with a null tag.
        this.birthdayBtn.setTag(null);
        this.confirmPwdBtn.setTag(null);
        this.emailBtn.setTag(null);
        this.idNOBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameBtn.setTag(null);
        this.phoneBtn.setTag(null);
        this.pwdBtn.setTag(null);
        // Stores this binding on the root view, so a later bind call on that view can return it
        // instead of mapping again.
        setRootTag(root);
        // Forces the first executeBindings to fill every button even if setData is never called;
        // with no data, all seven texts are set from null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because any bit in 0x7 makes
                // executeBindings reread all values.
                mDirtyFlags = 0x4L;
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
        // Only the data variable exists here; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (BR.data == variableId) {
            setData((com.dradetor.mobile.external.module.member.MemberVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.dradetor.mobile.external.module.member.MemberVM Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told that data changed, then executeBindings is scheduled;
        // setting the same instance again still causes a full reread.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the memberItem LiveData registered in executeBindings; a true result
                // makes the base class request a rebind.
                return onChangeDataMemberItem((androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataMemberItem(androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> DataMemberItem, int fieldId) {
        // LiveData changes arrive with BR._all, so any value posted to memberItem sets bit 0x1;
        // other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives during the bind sets fresh
        // bits and is handled on the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dradetor.mobile.external.module.member.MemberVM Data = mData;
        java.lang.String dataMemberItemBirthdayCH = null;
        java.lang.String dataMemberItemConfirmPwd = null;
        com.dradetor.mobile.external.module.member.MemberItem dataMemberItemValue = null;
        java.lang.String dataMemberItemIdNo = null;
        androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> dataMemberItem = null;
        java.lang.String dataMemberItemPwd = null;
        java.lang.String dataMemberItemName = null;
        java.lang.String dataMemberItemPhone = null;
        java.lang.String dataMemberItemEmail = null;

        // Example: after memberItem posts a value, mDirtyFlags is 0x1, and 0x1 & 0x7 is nonzero,
        // so all seven fields are read again; 0x2 from setData and 0x4 from invalidateAll take the
        // same path.
        if ((dirtyFlags & 0x7L) != 0) {



                if (Data != null) {
                    // read Data.memberItem
                    dataMemberItem = Data.getMemberItem();
                }
                // Re-pointing slot 0 drops the observer on any earlier LiveData and watches the
                // current one, or none when data is null; observation only starts once a lifecycle
                // owner is set on the binding.
                updateLiveDataRegistration(0, dataMemberItem);


                if (dataMemberItem != null) {
                    // read Data.memberItem.value
                    dataMemberItemValue = dataMemberItem.getValue();
                }


                // If data, its LiveData or the posted value is null, every string stays null and
                // the buttons are left showing no text.
                if (dataMemberItemValue != null) {
                    // read Data.memberItem.value.confirmPwd
                    dataMemberItemConfirmPwd = dataMemberItemValue.getConfirmPwd();
                    // read Data.memberItem.value.idNo
                    dataMemberItemIdNo = dataMemberItemValue.getIdNo();
                    // read Data.memberItem.value.pwd
                    dataMemberItemPwd = dataMemberItemValue.getPwd();
                    // read Data.memberItem.value.name
                    dataMemberItemName = dataMemberItemValue.getName();
                    // read Data.memberItem.value.phone
                    dataMemberItemPhone = dataMemberItemValue.getPhone();
                    // read Data.memberItem.value.birthdayCH
                    dataMemberItemBirthdayCH = dataMemberItemValue.getBirthdayCH();
                    // read Data.memberItem.value.email
                    dataMemberItemEmail = dataMemberItemValue.getEmail();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // TextViewBindingAdapter.setText leaves a button alone when its text already matches,
            // so rereading unchanged values does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayBtn, dataMemberItemBirthdayCH);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmPwdBtn, dataMemberItemConfirmPwd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailBtn, dataMemberItemEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idNOBtn, dataMemberItemIdNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameBtn, dataMemberItemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneBtn, dataMemberItemPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pwdBtn, dataMemberItemPwd);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.memberItem
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
