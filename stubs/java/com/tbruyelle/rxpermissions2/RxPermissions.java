// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): emits whether all permissions are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            FragmentActivity activity = fragment.requireActivity();
            boolean granted = true;
            for (String p : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) return Observable.just(true);
            PublishSubject<Boolean> result = PublishSubject.create();
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            // The library sends requests through a headless fragment it adds; this stub instead
            // registers a one-off launcher on the activity's result registry and unregisters it
            // after the first answer.
            launcher[0] = activity.getActivityResultRegistry().register("RxPermissions" + sNextKey.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(), grants -> {
                        launcher[0].unregister();
                        result.onNext(!grants.isEmpty() && !grants.containsValue(false));
                        result.onComplete();
                    });
            launcher[0].launch(permissions);
            return result;
        });
    }
}
