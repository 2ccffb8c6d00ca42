/*
 * Concrete login binding that copies the member's ID number, password and birthday text from
 * MemberVM into three buttons. Setting the view model, or a change in its memberItem LiveData,
 * raises a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears the
 * flags under the lock, re-registers the LiveData observer and writes the button text; because
 * every flag falls inside the 0x7 mask, any change re-reads all three values.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.BR;
import com.dradetor.mobile.external.module.member.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 9 of the bindings array; slots 0 to 3 are the root and the
        // three text buttons, which mapBindings locates through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profileRL, 4);
        sViewsWithIds.put(R.id.rememberPwdIB, 5);
        sViewsWithIds.put(R.id.loginIB, 6);
        sViewsWithIds.put(R.id.forgotPwdIB, 7);
        sViewsWithIds.put(R.id.btmTipArea, 8);
        sViewsWithIds.put(R.id.signUpIB, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the highest index, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1: the single observed field, id 0, is the memberItem LiveData
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            );
        // Clears the binding tags that mapBindings used to locate the bound views, so those views
        // carry no leftover tag.
        this.birthdayBtn.setTag(null);
        this.idNoBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pwdBtn.setTag(null);
        setRootTag(root);
        // Starts with the 0x4 flag so the first pass fills the buttons even before any data is
        // set; with no data all three texts become null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: pending flags are replaced by the one flag that the 0x7
                // check in executeBindings already treats as a full refresh.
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
            // Example: setData(vm) sets bit 0x2; at the next pass (0x2 & 0x7) != 0, so memberItem
            // is read from vm and all three buttons are rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataMemberItem((androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataMemberItem(androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> DataMemberItem, int fieldId) {
        // BR._all arrives when the LiveData's value changes; setting 0x1 and returning true makes
        // the base class schedule a rebind. LiveData changes are only observed while a lifecycle
        // owner is set on the binding.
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
        // Flags are read and zeroed together under the lock, so a change made during this pass
        // leaves a fresh flag for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataMemberItemIdNo = null;
        java.lang.String dataMemberItemPwd = null;
        androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> dataMemberItem = null;
        com.dradetor.mobile.external.module.member.MemberItem dataMemberItemValue = null;
        java.lang.String dataMemberItemBirthdayCH = null;
        com.dradetor.mobile.external.module.member.MemberVM data = mData;

        if ((dirtyFlags & 0x7L) != 0) {



                if (data != null) {
                    // read data.memberItem
                    dataMemberItem = data.getMemberItem();
                }
                // Runs even when memberItem is null, which drops the observer on any previous
                // LiveData; otherwise the new LiveData is observed as local field 0.
                updateLiveDataRegistration(0, dataMemberItem);


                if (dataMemberItem != null) {
                    // read data.memberItem.getValue()
                    dataMemberItemValue = dataMemberItem.getValue();
                }


                // A null view model, LiveData or value leaves all three strings null, and the
                // buttons are then set to null text.
                if (dataMemberItemValue != null) {
                    // read data.memberItem.getValue().getIdNo()
                    dataMemberItemIdNo = dataMemberItemValue.getIdNo();
                    // read data.memberItem.getValue().getPwd()
                    dataMemberItemPwd = dataMemberItemValue.getPwd();
                    // read data.memberItem.getValue().getBirthdayCH()
                    dataMemberItemBirthdayCH = dataMemberItemValue.getBirthdayCH();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayBtn, dataMemberItemBirthdayCH);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idNoBtn, dataMemberItemIdNo);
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
