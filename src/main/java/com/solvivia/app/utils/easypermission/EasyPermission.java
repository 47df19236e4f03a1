package com.solvivia.app.utils.easypermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EasyPermission.with(activity).addPermission(p).request(listener): permissions already held are
 * reported as GRANT at once; the others are asked for through a headless fragment added to the
 * activity, which must be a FragmentActivity, and reported as GRANT or DENIED when the user answers.
 */
public class EasyPermission {
    private static final String TAG = "EasyPermission";

    private Activity mActivity;
    private List<String> mPermissions = new ArrayList<>();

    private EasyPermission(Activity activity) {
        mActivity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission addPermission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public void request(PermissionRequestListener listener) {
        Map<String, GrantResult> results = new HashMap<>();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                results.put(permission, GrantResult.GRANT);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGrant(results);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mResults = results;
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(TAG, missing);
        fragment.setArguments(bundle);
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit();
    }

    /**
     * Asks for its permissions when created and removes itself once they are answered.
     */
    public static class PermissionFragment extends Fragment {
        private Map<String, GrantResult> mResults;
        private PermissionRequestListener mListener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across configuration changes, so the listener survives and the request is not
            // made twice.
            setRetainInstance(true);
            List<String> permissions = getArguments().getStringArrayList(TAG);
            requestPermissions(permissions.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Empty arrays mean the request was interrupted, which counts as a cancel.
            if (permissions.length == 0) {
                mListener.onCancel(getArguments().getStringArrayList(TAG).get(0));
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                mResults.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED
                        ? GrantResult.GRANT : GrantResult.DENIED);
            }
            mListener.onGrant(mResults);
        }
    }
}
