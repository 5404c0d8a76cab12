/*
 * Hosts the contacts list in one of two child fragments inside ll_content, a letter-sorted list or
 * a grouped list, and swaps between them when tv_contact_type is clicked. The sort list is added
 * when the view is first created. The group list is only created on the first switch, and after
 * that both are swapped by detach and attach, so each keeps its instance. Both are stored in the
 * saved state under "sort" and "group" and taken back on recreation. On resume, static change
 * flags on ContactCardActivity, AddContactActivity and CreateCardActivity trigger a refresh of
 * whichever child exists.
 */
package com.talnerel.businessopen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseFragment;

/**
 * 联系人模块父fragment
 */
public class TabContactParentFragment extends BaseFragment {
    private ContactGroupFragment contactGroupfrag;
    private ContactSortFragment contactSortFrag;
    /**
     * Tracks which child is showing: 0 for the sort list and 1 for the group list. pressEvent
     * flips it after each switch, and no other value is ever set.
     */
    private int display_type = 0;// 0 显示字母 1显示组
    private TextView tv_contact_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_contact_parent_fragment, null);
        tv_contact_type = (TextView) view.findViewById(R.id.tv_contact_type);
        tv_contact_type.setOnClickListener(this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // 重建后子 FragmentManager 已恢复排序页和分组页, 取回它们而不是再加一份
        if (savedInstanceState != null) {
            contactSortFrag = (ContactSortFragment) getChildFragmentManager().getFragment(savedInstanceState, "sort");
            contactGroupfrag = (ContactGroupFragment) getChildFragmentManager().getFragment(savedInstanceState, "group");
        }
        // This runs on a first creation, and also after recreation if no sort fragment was saved.
        // The commit sits inside this branch, so a restored view commits nothing here.
        if (contactSortFrag == null) {
            contactSortFrag = new ContactSortFragment();
            fragmentTransaction.add(R.id.ll_content, contactSortFrag);
            fragmentTransaction.commit();
        }
        return view;
    }

    @Override
    public void pressEvent(int id) {
        super.pressEvent(id);
        switch (id) {
            case R.id.tv_contact_type:
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // Switching from sort to group. The label then names the other mode, so the next
                // click leads back to it.
                if (display_type == 0) {
                    tv_contact_type.setText("默认排序");
                    // setCompoundDrawables draws nothing unless bounds are already set, so they
                    // are set to the drawable's minimum size.
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.quit_button);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                            nav_up.getMinimumHeight());
                    tv_contact_type.setCompoundDrawables(nav_up, null, null, null);
                    // Detach keeps the fragment in the manager but destroys its view, so a later
                    // attach rebuilds the view on the same instance.
                    if (contactSortFrag != null) {
                        fragmentTransaction.detach(contactSortFrag);
                    }
                    if (contactGroupfrag != null) {
                        fragmentTransaction.attach(contactGroupfrag);
                    } else {
                        contactGroupfrag = new ContactGroupFragment();
                        fragmentTransaction.add(R.id.ll_content, contactGroupfrag);
                    }
                    display_type = 1;
                } else if (display_type == 1) {
                    tv_contact_type.setText("分组显示");
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.enter_button);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                            nav_up.getMinimumHeight());
                    tv_contact_type.setCompoundDrawables(nav_up, null, null, null);
                    if (contactGroupfrag != null) {
                        fragmentTransaction.detach(contactGroupfrag);
                    }
                    if (contactSortFrag != null) {
                        fragmentTransaction.attach(contactSortFrag);
                    } else {
                        contactSortFrag = new ContactSortFragment();
                        fragmentTransaction.add(R.id.ll_content, contactSortFrag);
                    }
                    display_type = 0;
                }
                // commitAllowingStateLoss lets a click that arrives after state is saved still
                // switch, though the change is then not part of the saved state.
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null checks are needed because the group fragment may never have been created.
        // putFragment stores a key that getFragment in onCreateView resolves back to the restored
        // instance.
        if (contactSortFrag != null) {
            getChildFragmentManager().putFragment(outState, "sort", contactSortFrag);
        }
        if (contactGroupfrag != null) {
            getChildFragmentManager().putFragment(outState, "group", contactGroupfrag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are cleared before refreshing, so one round of changes causes a single refresh
        // even when several flags were set.
        if (ContactCardActivity.hasChanged || AddContactActivity.hasAdd || CreateCardActivity.hasChanged) {
            ContactCardActivity.hasChanged = false;
            AddContactActivity.hasAdd = false;
            CreateCardActivity.hasChanged = false;
            // 分组页只有切换过一次后才会创建
            if (contactGroupfrag != null) {
                contactGroupfrag.refresh();
            }
            if (contactSortFrag != null) {
                contactSortFrag.refresh();
            }
        }
    }
}
