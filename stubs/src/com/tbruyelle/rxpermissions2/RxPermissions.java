package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Stand-in for RxPermissions: asks the activity for runtime permissions. Permissions already
 * granted are reported at once; the others are requested from the user (through a fragment
 * without a view that receives the answer) and reported when the user has answered.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "com.tbruyelle.rxpermissions2.RequestFragment";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One {@link Permission} per requested permission, then completion. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                // Granted permissions are emitted before any that must be asked for, so the order
                // can differ from the argument order, which the library keeps.
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onComplete();
                } else {
                    requestFragment().request(missing.toArray(new String[0]), emitter);
                }
            }
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the user's answers to the permission requests. */
    public static class RequestFragment extends Fragment {

        /**
         * This stub does not retain the fragment, unlike the library, so the pending emitters do
         * not outlive the activity being recreated.
         */
        private final Map<Integer, ObservableEmitter<Permission>> waiting = new HashMap<>();
        private int nextRequestCode = 1;

        /**
         * A permission already being asked for is requested again here, where the library joins
         * the pending request.
         */
        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            int requestCode = nextRequestCode++;
            waiting.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Permission> emitter = waiting.remove(requestCode);
            if (emitter == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
