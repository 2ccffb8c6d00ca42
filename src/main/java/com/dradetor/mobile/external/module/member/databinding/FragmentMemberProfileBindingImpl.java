/*
 * Concrete profile binding that writes the member's name from MemberVM into the userName text
 * view; the other views are only looked up, not bound. Setting the view model, or a change in its
 * memberItem LiveData, raises a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the flags under the lock, re-registers the LiveData observer and sets the name;
 * every flag falls inside the 0x7 mask, so any change triggers that full refresh.
 */
package com.dradetor.mobile.external.module.member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dradetor.mobile.external.module.member.BR;
import com.dradetor.mobile.external.module.member.R;

public class FragmentMemberProfileBindingImpl extends FragmentMemberProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2 to 9 of the bindings array; slot 0 is the root and slot 1 is
        // userName, which mapBindings locates through its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userInfoLL, 2);
        sViewsWithIds.put(R.id.userIconIV, 3);
        sViewsWithIds.put(R.id.userStatusTV, 4);
        sViewsWithIds.put(R.id.logOutIB, 5);
        sViewsWithIds.put(R.id.base, 6);
        sViewsWithIds.put(R.id.functionIBArea, 7);
        sViewsWithIds.put(R.id.updateProfileIB, 8);
        sViewsWithIds.put(R.id.changePwdIB, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMemberProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the highest index, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMemberProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1: the single observed field, id 0, is the memberItem LiveData
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Only the root and userName carried binding tags, so only those two are cleared.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // Starts with the 0x4 flag so the first pass sets the name even before any data is set;
        // with no data the name becomes null.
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
            // is read from vm and userName is rewritten.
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
        java.lang.String dataMemberItemName = null;
        com.dradetor.mobile.external.module.member.MemberVM data = mData;
        androidx.lifecycle.MutableLiveData<com.dradetor.mobile.external.module.member.MemberItem> dataMemberItem = null;
        com.dradetor.mobile.external.module.member.MemberItem dataMemberItemValue = null;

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


                // A null view model, LiveData or value leaves the name null, and userName is then
                // set to null text.
                if (dataMemberItemValue != null) {
                    // read data.memberItem.getValue().getName()
                    dataMemberItemName = dataMemberItemValue.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, dataMemberItemName);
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
