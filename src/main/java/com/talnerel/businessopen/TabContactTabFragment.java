/*
 * Shows the top-level contacts screen with two tabs, contacts and call records, each a child
 * fragment placed in contactcontent. The selected tab gets coloured text and a rounded background,
 * while the other gets plain white text. Switching tabs detaches the shown fragment and attaches
 * the other, creating it only on its first use. The child fragments are saved under "contact" and
 * "record" and restored in onCreateView, which then simulates a click on the contacts tab.
 * onResume chooses the logged-in or logged-out layout from Constant.isLogin, and the add button
 * and login image start other activities.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;

public class TabContactTabFragment extends BaseFragment {
    private FragmentManager fragmentManager;
    private View view;
    private TabContactParentFragment contactParentFra;
    private CallsRecordFragment callsRecordFragment;
    private TextView tab_contact, tab_record, tv_add;
    private LinearLayout Contact_LinearLayout_Login,
            Contact_LinearLayout_Unlogin;
    private ImageView mLogin_Contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.initView();
        view = inflater.inflate(R.layout.contact_fragment_container, null);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        Contact_LinearLayout_Login = (LinearLayout) view
                .findViewById(R.id.Contact_LinearLayout_Login);
        Contact_LinearLayout_Unlogin = (LinearLayout) view
                .findViewById(R.id.Contact_LinearLayout_Unlogin);
        mLogin_Contact = (ImageView) view.findViewById(R.id.Login_Contact);
        mLogin_Contact.setOnClickListener(this);
        tab_record = (TextView) view.findViewById(R.id.record);
        tab_record.setOnClickListener(this);
        tab_contact = (TextView) view.findViewById(R.id.contact);
        tab_contact.setOnClickListener(this);
        fragmentManager = getChildFragmentManager();
        // After the activity is recreated the child manager has restored both tab fragments; take
        // them back so the tap below attaches them instead of adding second copies.
        if (savedInstanceState != null) {
            contactParentFra = (TabContactParentFragment) fragmentManager.getFragment(savedInstanceState, "contact");
            callsRecordFragment = (CallsRecordFragment) fragmentManager.getFragment(savedInstanceState, "record");
        }
        // The click goes through the same path as a user tap, so the initial tab colours and the
        // visible add button come from pressEvent, not from the layout.
        tab_contact.performClick();
        return view;
    }

    @Override
    public void pressEvent(int id) {
        super.pressEvent(id);
        // The add and login ids start an activity and return before any transaction begins. Every
        // other id opens a transaction that is committed even if it matches neither tab, in which
        // case the transaction is empty.
        if (id == R.id.tv_add) {
            startActivity(new Intent(getActivity(), AddContactActivity.class));
        } else if (id == R.id.Login_Contact) {
            // The "type" extra is passed as the string "1", not as an int, so it is read back as a
            // String extra.
            startActivity(new Intent(getActivity(), LoginActivity.class)
                    .putExtra("type", "1"));
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            switch (id) {
                case R.id.contact:// 切换到联系人选项卡
                    // 0xff4985d5 is an opaque ARGB colour. The left rounded shape pairs with the
                    // right rounded shape used when the records tab is selected.
                    tab_contact.setTextColor(0xff4985d5);
                    tab_contact
                            .setBackgroundResource(R.drawable.shape_corner_left);
                    tab_record.setTextColor(Color.WHITE);
                    tab_record.setBackgroundDrawable(null);
                    // The add button applies only to contacts, so it is shown here and hidden on
                    // the records tab.
                    tv_add.setVisibility(View.VISIBLE);
                    // Detaching before attaching leaves a single child view in contactcontent. On
                    // the first tap after a fresh creation, the records fragment is null and only
                    // the contacts side is touched.
                    if (callsRecordFragment != null) {
                        fragmentTransaction.detach(callsRecordFragment);
                    }
                    if (contactParentFra != null) {
                        fragmentTransaction.attach(contactParentFra);
                    } else {
                        // A new instance is created only when none exists, either from an earlier
                        // tap or from the saved state.
                        contactParentFra = new TabContactParentFragment();
                        fragmentTransaction.add(R.id.contactcontent,
                                contactParentFra);
                    }
                    break;
                case R.id.record:// 切换到记录选项卡
                    tab_contact.setTextColor(Color.WHITE);
                    tab_contact.setBackgroundDrawable(null);
                    tab_record.setTextColor(0xff4985d5);
                    tab_record
                            .setBackgroundResource(R.drawable.shape_corner_right);
                    tv_add.setVisibility(View.GONE);
                    if (contactParentFra != null) {
                        fragmentTransaction.detach(contactParentFra);
                    }
                    if (callsRecordFragment != null) {
                        fragmentTransaction.attach(callsRecordFragment);
                    } else {
                        callsRecordFragment = new CallsRecordFragment();
                        fragmentTransaction.add(R.id.contactcontent,
                                callsRecordFragment);
                    }
                    break;
                default:
                    break;
            }
            // Allowing state loss means a tab click after onSaveInstanceState does not throw, but
            // such a switch may not survive recreation.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments that were created are saved. For a missing key, getFragment in
        // onCreateView yields null, and the tab is then created on demand.
        if (contactParentFra != null) {
            fragmentManager.putFragment(outState, "contact", contactParentFra);
        }
        if (callsRecordFragment != null) {
            fragmentManager.putFragment(outState, "record", callsRecordFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, so a change to Constant.isLogin made while another
        // activity was in front shows on return without recreating this fragment.
        if (Constant.isLogin) {
            Contact_LinearLayout_Unlogin.setVisibility(View.GONE);
            Contact_LinearLayout_Login.setVisibility(View.VISIBLE);
        } else {
            Contact_LinearLayout_Unlogin.setVisibility(View.VISIBLE);
            Contact_LinearLayout_Login.setVisibility(View.GONE);
        }
    }
}
