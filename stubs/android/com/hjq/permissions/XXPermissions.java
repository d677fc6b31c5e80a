/* Stand-in for the XXPermissions library (com.hjq.permissions): permission requests over Android's
 * own calls. Granted ones are checked with ContextCompat.checkSelfPermission and reported at once;
 * missing ones are asked with Activity.requestPermissions from a small headless fragment, whose
 * onRequestPermissionsResult reports the outcome. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every permission goes through Activity.requestPermissions, with none of the library's debug-mode
 * manifest checks or settings-page routes for special permissions.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            for (String name : names) {
                if (name != null && !permissions.contains(name)) {
                    permissions.add(name);
                }
            }
        }
        return this;
    }

    public XXPermissions permission(List<String> names) {
        return names == null ? this : permission(names.toArray(new String[0]));
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** True when every given permission is held. */
    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> names) {
        return isGranted(context, names.toArray(new String[0]));
    }

    /** Reports at once when all are held; otherwise asks Android for the missing ones. */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("no permission given");
        }
        IPermissionInterceptor hooks = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        Activity activity = findActivity(context);
        List<String> all = Collections.unmodifiableList(new ArrayList<>(permissions));
        if (isGranted(context, all)) {
            hooks.grantedPermissionRequest(activity, all, all, true, callback);
            hooks.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // Nothing can show the system dialog: report the state as it is.
            report(activity, all, grantResults(context, all), hooks, callback);
            return;
        }
        hooks.launchPermissionRequest(activity, all, callback);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int[] grantResults(Context context, List<String> names) {
        int[] results = new int[names.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(context, names.get(i));
        }
        return results;
    }

    private static final class Pending {
        final List<String> all;
        final IPermissionInterceptor hooks;
        final OnPermissionCallback callback;

        Pending(List<String> all, IPermissionInterceptor hooks, OnPermissionCallback callback) {
            this.all = all;
            this.hooks = hooks;
            this.callback = callback;
        }
    }

    private static final AtomicInteger NEXT_CODE = new AtomicInteger(1);
    private static final Map<Integer, Pending> PENDING = new ConcurrentHashMap<>();

    /** Asks Android for the permissions through a headless fragment of the activity. */
    static void startRequest(Activity activity, List<String> all, IPermissionInterceptor hooks,
                             OnPermissionCallback callback) {
        int code = NEXT_CODE.getAndIncrement() & 0xff;
        PENDING.put(code, new Pending(all, hooks, callback));
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putStringArray("permissions", all.toArray(new String[0]));
        fragment.setArguments(args);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, "xxpermissions-" + code).commitAllowingStateLoss();
    }

    private static void report(Activity activity, List<String> all, int[] results,
                               IPermissionInterceptor hooks, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            boolean ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(all.get(i));
        }
        if (!granted.isEmpty()) {
            hooks.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            if (activity != null) {
                for (String name : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(name)) {
                        never = true;
                        break;
                    }
                }
            }
            hooks.deniedPermissionRequest(activity, all, denied, never, callback);
        }
        hooks.finishPermissionRequest(activity, all, false, callback);
    }

    /** Headless fragment that asks for the permissions and hands back the answer. */
    public static final class RequestFragment extends Fragment {
        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args == null || savedInstanceState != null) {
                // Re-created after a configuration change: the first instance already asked.
                return;
            }
            String[] names = args.getStringArray("permissions");
            requestPermissions(names, args.getInt("code"));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            Pending pending = PENDING.remove(requestCode);
            Activity activity = getActivity();
            if (activity != null) {
                activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (pending == null) {
                return;
            }
            List<String> all = pending.all;
            int[] answer;
            if (names == null || names.length == 0 || results == null || results.length != names.length) {
                // The request was cut short: read the state as it is now.
                answer = activity != null ? grantResults(activity, all) : new int[all.size()];
                if (activity == null) {
                    Arrays.fill(answer, PackageManager.PERMISSION_DENIED);
                }
            } else {
                List<String> askedNames = Arrays.asList(names);
                answer = new int[all.size()];
                for (int i = 0; i < all.size(); i++) {
                    int at = askedNames.indexOf(all.get(i));
                    answer[i] = at >= 0 ? results[at] : PackageManager.PERMISSION_DENIED;
                }
            }
            report(activity, all, answer, pending.hooks, pending.callback);
        }
    }
}
