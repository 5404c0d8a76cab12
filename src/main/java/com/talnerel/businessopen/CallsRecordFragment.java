/*
 * Shows the logged-in user's call history in a list, redials a number on tap, hides an entry on
 * long press, and posts each redialed call back to the server. One requestType field picks both
 * the keys buildHttpParams puts into mMap and the branch onSuccessResponse takes, so it is set
 * just before each volleyRequest: 0 fetches the log, 1 adds a call record, 2 hides an entry. A tap
 * registers a call-state listener and stamps beginTime, and the listener's isCall stamps endTime,
 * posts the record and unregisters itself. A successful post reloads the list, and the static
 * hasChanged flag makes onResume reload it too.
 */
package com.talnerel.businessopen;

import android.app.Dialog;
import android.app.Service;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.adpter.RecentCallsAdapter;
import com.talnerel.businessopen.base.BaseFragment;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.RecentCall;
import com.talnerel.businessopen.utils.MyPhoneStateListener;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.utils.UtilsLog;
import com.talnerel.businessopen.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话记录页面
 */
public class CallsRecordFragment extends BaseFragment {
    private XListView xlv_call_records;
    private LayoutInflater inflater;
    /**
     * Entries shown by the adapter. Each list index is one less than the XListView position passed
     * to the click handlers, so position 1 is recordList[0].
     */
    private List<RecentCall> recordList;
    private RecentCallsAdapter adapter;
    private int requestType = 0;// 0 -- 查询信息 1 --添加通话记录 2 --删除通话记录
    private View view;
    // 通话中的状态监听
    private MyPhoneStateListener myPhoneStateListener1;
    private TelephonyManager manager;
    /**
     * sj_id and cpl_id hold the ids of the last tapped entry. A tap overwrites only the one that
     * matches the entry's type, so the other keeps its earlier value.
     */
    private String sj_id = "";
    private String cpl_id = "";
    private String purchasePhone;// 采购电话
    private String type;
    /**
     * Wall-clock milliseconds taken when the call is dialed and when isCall reports it over.
     * buildHttpParams formats both with Utils.toDate for the add request.
     */
    private long beginTime;
    private long endTime;
    /**
     * Entry last tapped or picked for deletion. buildHttpParams reads its type and ids when
     * requestType is 2.
     */
    private RecentCall recentCall;
    /**
     * Set from the sj_id prefix on a tap and only written to the log.
     */
    String msg_type = "";
    public static boolean hasChanged = false;// 标志 通讯记录是否发生变化
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_call_records, null);
        this.inflater = inflater;
        initQueue(getActivity());
        initLoadProgressDialog();
        recordList = new ArrayList<RecentCall>();

        xlv_call_records = (XListView) view.findViewById(R.id.smlv_call_records);
        xlv_call_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The click position is one past the list index, so position 3 reads
                // recordList[2].
                recentCall = recordList.get(position - 1);
                if (!Utils.isEmpty(recentCall.getOut_phone())) {
                    // 拨打电话
                    Utils.call(getActivity(), recentCall.getOut_phone());
                    purchasePhone = recentCall.getOut_phone();
                    type = recentCall.getType();
                    // Type "0" entries carry their id in cpl_id. Type "1" entries carry it in
                    // sj_id, possibly behind a three-character prefix.
                    if (type.equals("0")) {
                        cpl_id = recentCall.getCpl_id();
                    } else if (type.equals("1")) {
                        String str = "";
                        sj_id = recentCall.getSj_id();
                        // Only ids longer than three characters are checked for a prefix, so a
                        // three-character id leaves str empty and stays unchanged. Example:
                        // "100452" gives msg_type "1" and sj_id "452", and "200452" gives msg_type
                        // "2" and sj_id "452". Any other prefix keeps the id and the previous
                        // msg_type.
                        if (sj_id.length() > 3) {
                            str = sj_id.substring(0, 3);
                        }
                        if ("100".equals(str)) {
                            msg_type = "1";
                            sj_id = sj_id.substring(3);
                        } else if ("200".equals(str)) {
                            msg_type = "2";
                            sj_id = sj_id.substring(3);
                        }
                    }
                    UtilsLog.e("purchase-call", "id=" + sj_id + "type="
                            + msg_type);
                    // Listens for call-state changes so isCall can report the hang-up. The
                    // listener unregisters itself after posting the record, and onDestroy drops it
                    // if it is still waiting.
                    manager.listen(myPhoneStateListener1,
                            PhoneStateListener.LISTEN_CALL_STATE);
                    // 4: 不与商机记录页(PurchaseRecordFragment)的 2 相同, 它离开商机页后仍在监听
                    MyPhoneStateListener.flag = 4;
                    // Stamped after dialing and paired with the endTime set in isCall to give the
                    // call span sent to the server.
                    beginTime = System.currentTimeMillis();
                }

            }
        });
        xlv_call_records.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean flag = false;
                // Returning true consumes the long press. A null entry returns false and shows no
                // dialog.
                RecentCall recentcall = recordList.get(position - 1);
                if (recentcall != null) {
                    showDialog(recentcall, position);
                    flag = true;
                }
                return flag;
            }
        });

        // 禁用下拉刷新和上拉加载
        xlv_call_records.setPullRefreshEnable(false);
        xlv_call_records.setPullLoadEnable(false);


        // 实例化接听状态监听器对象
        manager = (TelephonyManager) getActivity().getSystemService(Service.TELEPHONY_SERVICE);
        // Created once per view and reused for every tapped call, registered again on each tap.
        myPhoneStateListener1 = new MyPhoneStateListener() {
            @Override
            public void isCall() {

                // The static flag is shared by every MyPhoneStateListener user. Only value 4, set
                // by this fragment's tap handler, makes this instance act.
                if (MyPhoneStateListener.flag == 4) {
                    // Set before the request, so a later onResume reloads the log even if this add
                    // request gets no reply.
                    hasChanged = true;
                    endTime = System.currentTimeMillis();
                    // requestType must be 1 before buildHttpParams so the phone and time fields go
                    // into mMap.
                    requestType = 1;
                    buildHttpParams();
                    volleyRequest("syt/add_contact_history.php", mMap);
                    manager.listen(myPhoneStateListener1,
                            PhoneStateListener.LISTEN_NONE);
                }
            }
        };


        // Nothing is fetched when not logged in. The list stays empty until onResume sees
        // hasChanged while logged in.
        if (Constant.isLogin) {
            requestType = 0;
            buildHttpParams();
            volleyRequest("syt/get_call_log.php", mMap);
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        if (hasChanged && Constant.isLogin) {// 判断登录标志，当已登录且通讯记录发生变化时，从网络重新加载数据
            // Cleared before the request, so one change triggers one reload.
            hasChanged = false;
            requestType = 0;
            buildHttpParams();
            volleyRequest("syt/get_call_log.php", mMap);
        }
    }

    // 页面销毁时还在等挂断的监听一并取消
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.listen(myPhoneStateListener1,
                    PhoneStateListener.LISTEN_NONE);
        }
    }

    // 回复按发出它的请求的 requestType 处理
    @Override
    protected int requestKind() {
        return requestType;
    }

    @Override
    protected void replyKind(int kind) {
        // Sets requestType to the kind given, so buildHttpParams and onSuccessResponse branch on
        // that value.
        requestType = kind;
    }

    @Override
    public void buildHttpParams() {
        // Base parameters go in first, then the keys for the current requestType. A requestType
        // outside 0 to 2 adds only username and minfo.
        super.buildHttpParams();
        mMap.put("username", Constant.userName);
        mMap.put("minfo", "Android");
        if (requestType == 0) {
            mMap.put("search_type", "0");
            mMap.put("search_id", "0");

        } else if (requestType == 1) {
            // The add request sends an empty sj_id and the cpl_id of the last type "0" entry
            // tapped, with both times formatted by Utils.toDate.
            mMap.put("phone_type", "0");
            mMap.put("cpl_id", cpl_id);
            mMap.put("sj_id", "");
            mMap.put("out_phone", purchasePhone);
            mMap.put("begin_time", Utils.toDate(beginTime));
            mMap.put("end_time", Utils.toDate(endTime));
        } else if (requestType == 2) {
            // Uses the recentCall field set in the delete handler. A type other than "0" or "1"
            // sends record_type with no record_id.
            String type = recentCall.getType();
            mMap.put("record_type", type);
            if (type.equals("0")) {
                mMap.put("record_id", recentCall.getCpl_id());
            } else if (type.equals("1")) {
                mMap.put("record_id", recentCall.getSj_id());
            }
        }

    }

    @Override
    public boolean onSuccessResponse(String jsonString) {
        // The base class decides whether the reply is accepted. Only an accepted reply is parsed,
        // and that same result is returned.
        boolean ok = super.onSuccessResponse(jsonString);
        if (ok) {
            if (requestType == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // A "no" other than "1" leaves the list and adapter as they were. A missing
                    // key or malformed JSON lands in the catch. If that happens inside the loop,
                    // recordList has already been cleared and partly refilled.
                    if (jsonObject.getString("no").equals("1")) {
                        JSONArray result = jsonObject.getJSONArray("data");
                        // 通话记录列表初始化
                        Gson gson = new Gson();
                        recordList.clear();
                        for (int i = 0; i < result.length(); i++) {
                            RecentCall recentCall = new RecentCall();
                            recentCall = gson.fromJson(result.getJSONObject(i)
                                            .toString(),
                                    RecentCall.class);
                            // Only type "0" entries are kept, so type "1" entries never reach the
                            // list.
                            if ("0".equals(recentCall.getType())) {
                                recordList.add(recentCall);
                            }

                        }
                        Collections.sort(recordList, new TimeComparator());
                        // The adapter is built once around recordList and reused. Later loads set
                        // it on the list view again and hand it the refilled list.
                        if (adapter == null) {
                            adapter = new RecentCallsAdapter(getActivity(),
                                    inflater, recordList);
                            xlv_call_records.setAdapter(adapter);

                        } else {
                            xlv_call_records.setAdapter(adapter);
                            adapter.updateListView(recordList);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (requestType == 1) {
                try {
                    JSONObject jsonObject=new JSONObject(jsonString);
                    String no = jsonObject.getString("no");
                    if ("1".equals(no)) {
                        UtilsLog.e("purchase-call","id="+sj_id+"type="+msg_type);
                        requestType = 0;
                        buildHttpParams();
                        volleyRequest("syt/get_call_log.php", mMap);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return ok;
    }

    /**
     * Left empty, so showing or hiding the fragment triggers no reload. Reloading happens in
     * onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Swapping the operands of compareTo puts later last_call_time values first.
     */
    class TimeComparator implements Comparator<RecentCall> {
        // 按最后通话时间降序排列
        @Override
        public int compare(RecentCall lhs, RecentCall rhs) {

            return rhs.getLast_call_time().compareTo(lhs.getLast_call_time());
        }

    }

    protected void showDialog(final RecentCall recentcall, final int position) {
        final Dialog dialog = new Dialog(getActivity(), R.style.app_dialog);// 创建自定义样式dialog
        View dialogView = inflater.inflate(R.layout.dialog_delete_view,
                null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_delete = (TextView) dialogView.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        // Without a contact name, the title keeps the text set by the layout.
        if (!Utils.isEmpty(recentcall.getContactor_name())) {

            tv_title.setText("您希望删除" + recentcall.getContactor_name() + "通话记录？");
        }
        // "删除"
        tv_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the entry again by position into the recentCall field, which
                // buildHttpParams uses for record_type and record_id.
                recentCall = recordList.get(position - 1);
                requestType = 2;
                buildHttpParams();
                volleyRequest("syt/contactor/hide_call_history.php", mMap);
                // The entry is removed and the list redrawn at once, without waiting for the
                // server's reply.
                recordList.remove(position - 1);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // "取消"
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.setContentView(dialogView);// 设置内容并显示
        dialog.show();

    }
}
