/*
 * Lists certificates either for a device or for a person and opens a tapped entry as a PDF or an
 * image. A non-null "flag" argument selects device mode with QueryEquipmentCertificationApi_0306,
 * and its absence selects user mode with QueryCertificateApi_0205. Loading starts in
 * setUserVisibleHint, which schedules initData each time the page becomes visible. initData reads
 * the arguments, binds a fresh adapter and sends the query. The shared callback parses with the
 * API that matches the flag and refills the list in place.
 */
package com.norsavel.cms.jtc.f_shell_info.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.adapter.CertificateAdapter;
import com.norsavel.cms.jtc.f_shell_info.api.QueryCertificateApi_0205;
import com.norsavel.cms.jtc.f_shell_info.api.QueryEquipmentCertificationApi_0306;
import com.norsavel.cms.jtc.f_shell_info.bean.CertificateBean;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CertificateFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView certificateListview;

    private String msg;

    private CertificateAdapter certificateAdapter;

    /**
     * This is the same instance given to the adapter. The callback clears and refills it, so
     * notifying the adapter redraws it without a new adapter.
     */
    private List<CertificateBean> certificateBeans;

    private QueryCertificateApi_0205 queryCertificateApi;

    private QueryEquipmentCertificationApi_0306 queryEquipmentCertificationApi;

    private String userId;

    private String deviceId;

    /**
     * Set in initData and read again in queryCertification and in the callback. This keeps parsing
     * with the same API that sent the request.
     */
    private String flag = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the ListView is bound here. Data loading waits for visibility.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.certificate_fragment, container, false);

        certificateListview = (ListView) view.findViewById(R.id.certificate_listview);

        return view;
    }


    /**
     * Runs on every visibility change to true. Each run builds a new list and adapter and sends a
     * new query.
     */
    private void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getString("flag");

            if (flag != null) {

                deviceId = bundle.getString("device_id");

            } else {
                userId = bundle.getString("user_id");
            }
        }

        certificateBeans = new ArrayList<>();

        certificateAdapter = new CertificateAdapter(certificateBeans);

        certificateListview.setAdapter(certificateAdapter);

        certificateListview.setOnItemClickListener(this);

        queryCertification();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // initData uses certificateListview from onCreateView. The 20 ms post defers it to a later
        // message on the calling thread's looper.
        if (isVisibleToUser) {
            Handler handler = new Handler();
            Runnable runnable = () -> {
                initData();
            };
            handler.postDelayed(runnable, 20);
        }
    }


    /**
     * The adapter already holds certificateBeans, so a notify is enough to redraw.
     */
    private void setCertificateMsg(List<CertificateBean> certificateBeans) {
        certificateAdapter.notifyDataSetChanged();

    }

    private void queryCertification() {

        // The dialog opens first. Each branch below then either leaves it for the callback to
        // close or closes it itself when the id is missing.
        Utils.showProgressDialog(getActivity(), msg);

        if (flag != null) {

            if (queryEquipmentCertificationApi == null) {
                queryEquipmentCertificationApi = new QueryEquipmentCertificationApi_0306(getActivity());

            }

            if (deviceId != null) {
                queryEquipmentCertificationApi.requeset(deviceId, certificateResultCallBack);
            } else {
                Utils.dismissProgressDialog();
                Toast.makeText(getActivity(), "Certification_Unknown error", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (queryCertificateApi == null) {
                queryCertificateApi = new QueryCertificateApi_0205(getActivity());
            }

            if (userId != null) {
                queryCertificateApi.requeset(userId, certificateResultCallBack);
            } else {
                Utils.dismissProgressDialog();
                Toast.makeText(getActivity(), "Certification_Unknown error", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private final BaseApi.ResultCallBack certificateResultCallBack = new BaseApi.ResultCallBack() {

        @Override
        public void onSuccess(final JSONObject jsonObject) {
            // If the fragment has already left its activity, the dialog is closed and the result
            // is dropped.
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                Utils.dismissProgressDialog();
                return;
            }
            activity.runOnUiThread(() -> {
                Utils.dismissProgressDialog();
                try {
                    Object object;
                    if (flag != null) {
                        object = queryEquipmentCertificationApi.response(jsonObject);
                    } else {
                        object = queryCertificateApi.response(jsonObject);
                    }
                    // A list result replaces the current contents rather than appending to them.
                    if (object instanceof List) {
                        if (certificateBeans.size() > 0) {
                            certificateBeans.clear();
                        }
                        certificateBeans.addAll((List<CertificateBean>) object);

                        setCertificateMsg(certificateBeans);
                    } else if (object instanceof DataSuccessBean) {
                        Common.showToast(activity, ((DataSuccessBean) object).getErrStr());
                    }
                } catch (Exception e) {
                    // An exception whose message is "NO DATA" shows "No Data". Any other message
                    // is shown as it is.
                    if ("NO DATA".equals(e.getMessage())) {
                        Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        @Override
        public void OnFail(String code, String json) {
            Utils.dismissProgressDialog();
            Common.showToast(getActivity(), code);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = certificateBeans.get(position).getImgUrl();
        if (path != null) {
            // The last three characters decide the viewer. For example, "a/cert.pdf" gives "pdf"
            // and opens the PDF view, while a path shorter than three characters is compared
            // whole. The test is case-sensitive.
            String type = path.length() >= 3 ? path.substring(path.length() - 3) : path;
            String URL = certificateBeans.get(position).getImgUrl();
            if (type.equals("pdf")) {
                Intent intent = new Intent(getActivity(), DataBasePDFDActivity.class);
                Bundle bundle = new Bundle();
                // The PDF path is appended directly to PDF_CATALOG_PATH_2, while the image branch
                // below inserts a "/" between them.
                bundle.putString("path", NetApi.PDF_CATALOG_PATH_2 + URL);
                bundle.putString("flag", "0");
                Log.e("URL", NetApi.PDF_CATALOG_PATH_2 + URL);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), DatabaseImgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("img", NetApi.PDF_CATALOG_PATH_2 + "/" + URL);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
