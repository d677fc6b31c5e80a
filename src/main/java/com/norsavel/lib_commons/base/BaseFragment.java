package com.norsavel.lib_commons.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norsavel.lib_commons.utils.Utils;

/**
 * Base of the fragments that load at once: inflates getContentViewLayoutId, then runs
 * initView(root) and initData(). Gives the same toast and loading-dialog helpers as the app's
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    private Dialog progressDialog;

    public abstract int getContentViewLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData();
    }

    /**
     * Runs initData() once the view is made; BaseVisibleInitFragment defers it until the page shows.
     */
    protected void loadData() {
        initData();
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * Safe from any thread: the toast is shown on the main thread. Nothing happens once the
     * fragment has left its activity.
     */
    public void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        if (getActivity() != null) {
            progressDialog = Utils.createLoadingDialog(getActivity(), msg);
            progressDialog.show();
        }
    }

    /**
     * Safe from any thread (the network callbacks close the dialog before they parse): the dialog
     * is read, cleared and closed on the main thread, where showProgressDialog stores it. Nothing
     * happens once the fragment has left its activity; onDestroyView has closed the dialog by then.
     */
    public void dismissProgressDialog() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                Dialog dialog = progressDialog;
                progressDialog = null;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
    }
}
