/*
 * Lists four runtime permissions with their grant state and sends the user to the system
 * app-details page to change them. initAdapter builds the list from checkSelfPermission on each
 * call, then either creates the RecyclerView adapter or swaps in the new data. It runs from
 * onResume and also from the settings launcher's callback, so the displayed states reflect changes
 * made in system settings once the user returns.
 */
package com.mibetra.bang.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetra.bang.R;
import com.mibetra.bang.base.recyclerviewbase.BaseQuickAdapter;
import com.mibetra.bang.base.recyclerviewbase.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends AppCompatActivity {

    private PermissionAdapter permissionAdapter;

    /**
     * The result code from system settings is only logged; the list is rebuilt to pick up any
     * grants changed there.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Log.d("TAG", "onActivityResult: " + result.getResultCode());
            initAdapter();
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_permission_setting);
        findViewById(R.id.ll_head).findViewById(R.id.rl_titleBack).setOnClickListener(v -> finish());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here also catches grants that changed while the screen was in the background.
        initAdapter();
    }

    private boolean checkPermission(String permission) {
        // Returns true only when the permission is currently granted to this app.
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 打开本应用的系统设置页，返回后刷新权限状态
    public final void goToSetting() {
        Intent intent = new Intent();
        // The package URI selects this app.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // The page is started through launcher instead of startActivity, so returning from it
        // triggers the result callback and a refresh.
        launcher.launch(intent);

    }

    private void initAdapter() {
        // A new list is built on every call, and the order of these adds is the order on screen.
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        permissionInfos.add(new PermissionInfo(Manifest.permission.READ_EXTERNAL_STORAGE,"读取外部存储","用于读取外部存储。",checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)));
        permissionInfos.add(new PermissionInfo(Manifest.permission.READ_PHONE_STATE,"读取手机状态","用于读取手机状态。",checkPermission(Manifest.permission.READ_PHONE_STATE)));
        permissionInfos.add(new PermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE,"写入外部存储","用于写入外部存储。",checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        permissionInfos.add(new PermissionInfo(Manifest.permission.CAMERA,"拍照","获取摄像头权限",checkPermission(Manifest.permission.CAMERA)));
        for (int i = 0; i < permissionInfos.size(); i++) {
            Log.d("TAG", "permissionInfos: " + permissionInfos.get(i).toString());
        }
        // The adapter and layout manager are set up only once; later calls just replace the
        // adapter's data.
        if(permissionAdapter == null){
            permissionAdapter = new PermissionAdapter(permissionInfos);
            RecyclerView recyclerView = findViewById(R.id.rv_permission);
            recyclerView.setAdapter(permissionAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        } else {
            permissionAdapter.setNewData(permissionInfos);
        }
    }

    /**
     * Binds each PermissionInfo to listitem_permission, showing describe and tips as text and
     * selecting the status image when the permission is granted.
     */
    public class PermissionAdapter extends BaseQuickAdapter<PermissionInfo, BaseViewHolder> {

        public PermissionAdapter(List<PermissionInfo> data) {
            super(R.layout.listitem_permission, data);
        }

        @Override
        public void convert(BaseViewHolder helper, PermissionInfo item) {
            helper.setText(R.id.tv_describe,item.getDescribe()).setText(R.id.tv_tips,item.getTips());
            helper.getView(R.id.img_status).setSelected(item.isOpen());
            // Every row's status icon opens the same settings page, because permissions are
            // changed there rather than requested from this screen.
            helper.getView(R.id.img_status).setOnClickListener(v -> goToSetting());

        }

    }

    /**
     * Row model: name holds the manifest permission string and appears only in toString for
     * logging, while describe and tips are the texts shown on screen.
     */
    public class PermissionInfo {

        private String name;
        private String describe;
        private String tips;
        private boolean isOpen;

        public PermissionInfo(String name, String describe, String tips, boolean isOpen) {
            this.name = name;
            this.describe = describe;
            this.tips = tips;
            this.isOpen = isOpen;
        }

        public String getDescribe() {
            return describe;
        }

        public String getName() {
            return name;
        }

        public String getTips() {
            return tips;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        @Override
        public String toString() {
            return "PermissionInfo{" +
                    "name='" + name + '\'' +
                    ", describe='" + describe + '\'' +
                    ", tips='" + tips + '\'' +
                    ", isOpen=" + isOpen +
                    '}';
        }
    }
}
