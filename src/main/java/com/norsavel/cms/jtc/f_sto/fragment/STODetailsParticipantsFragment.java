/*
 * Renders the participants tab of the STO details screen. initView binds the views and sets up a
 * vertical RecyclerView whose adapter shares mPersonInChargeList. refreshUI later fills that same
 * list from a result's attendance entries and shows how many there are. initView must run before
 * refreshUI, because the list and the adapter are created there.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.adapter.STODetailsAttendanceListListAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.lib_commons.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class STODetailsParticipantsFragment extends BaseFragment {

    private TextView tv_raised_by_name;
    private TextView tv_rectified_by_name;
    private TextView tv_person_in_charge_num;//负责人数量

    private ImageView iv_right1;

    /**
     * Handed to the adapter by reference; refreshUI edits it in place, so the adapter keeps seeing
     * the same instance.
     */
    private List<QuerySTODetailsDataResultBean.ResultBean.AttendanceBean> mPersonInChargeList;
    private STODetailsAttendanceListListAdapter rvlistAdapter;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_sto_details_participants_list;
    }

    @Override
    public void initView(View view) {

        tv_raised_by_name = view.findViewById(R.id.tv_raised_by_name);
        tv_rectified_by_name = view.findViewById(R.id.tv_rectified_by_name);
        tv_person_in_charge_num = view.findViewById(R.id.tv_person_in_charge_num);

        iv_right1 = view.findViewById(R.id.iv_right1);

        mPersonInChargeList = new ArrayList<>();


        RecyclerView rv_person_in_charge = view.findViewById(R.id.rv_person_in_charge);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getActivity());
        mlayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_person_in_charge.setLayoutManager(mlayoutManager);

        rvlistAdapter = new STODetailsAttendanceListListAdapter(R.layout.adapter_sto__details_attendance_list_item, mPersonInChargeList);

        rv_person_in_charge.setAdapter(rvlistAdapter);

    }

    @Override
    public void initData() {

    }

    /**
     * result.getAttendance() must not be null. Its size is shown as text; for example, three
     * entries give "3".
     */
    public void refreshUI(QuerySTODetailsDataResultBean.ResultBean result) {

        tv_person_in_charge_num.setText(result.getAttendance().size() + "");

        // Clearing first makes a call replace the rows rather than append them: 3 rows followed by
        // a call with 5 gives 5 rows, not 8.
        if (mPersonInChargeList.size() > 0) {
            mPersonInChargeList.clear();
        }
        mPersonInChargeList.addAll(result.getAttendance());

        // A full notify, since every row may have changed.
        rvlistAdapter.notifyDataSetChanged();


    }
}
