/*
 * Screen that lets the user switch the local server on or off, choose a directory of media files
 * and cast one file to a device. A directory can come from a typed path or from the system picker.
 * Choosing one lists its supported media files and sets it as the handler's shared directory.
 * Tapping a file builds an HTTP URL from this device's Wi‑Fi address and the server port, then
 * passes it to DlanManager for playback. DlanManager services are initialized in onCreate and
 * destroyed in onDestroy.
 */
package com.yixia.bb.dlan.local;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.yixia.dlan.DlanManager;
import com.yixia.dlan.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLEncoder;
import java.util.Arrays;

import video.yixia.tv.lab.system.CommonUtils;

public class LocalShareFileActivity extends FragmentActivity implements FileListAdapter.FileSelectListener {
	private static final int REQUEST_CODE_PICK = 200;

	@Override
	public void onFileSelected(File file) {
		String ip = CommonUtils.getWiFiIpAddressString();
		String address = ip + ":" + LocalServer.PORT + "/"
				+ VideoFileHandler.PATH_MAIN;
		String url = "http://" + address + "?" + "method="
				+ VideoFileHandler.METHOD_BROWSE + "&"
				+ VideoFileHandler.PARAM_FILE_PATH + "="
				+ URLEncoder.encode(file.getPath());

		Log.e("dlan", url);

		// The device fetches this URL from LocalServer, so playback works only while the server is
		// running and this file's directory is the shared directory.
		DlanManager.getInstance().playUrl(url, file.getName());
	}

	private TextView serverIpText;
	private EditText pathInput;
	private ToggleButton serverToggle;
	private RecyclerView fileList;
	private FileListAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlan_local_file_activity);

		View backBtn = findViewById(R.id.title_back_img);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener((v) -> {
			finish();
		});
		((TextView) findViewById(R.id.title)).setText("投屏播放");
		TextView deviceListBtn = findViewById(R.id.title_more_txt);
		deviceListBtn.setVisibility(View.VISIBLE);
		deviceListBtn.setText("设备列表");
		deviceListBtn.setOnClickListener((v) -> {
			DlanManager.getInstance()
					.showDevicePopup(LocalShareFileActivity.this, deviceListBtn);
		});

		serverIpText = findViewById(R.id.id_dlan_local_server_ip);
		StringBuilder serverText = new StringBuilder("使用步骤：\n");
		serverText.append("1. 打开本地服务").append("\n");
		serverText.append("2. 点击设备列表，选择连接的设备").append("\n");
		serverText.append("3. 输入文件目录，扫描本地文件").append("\n");
		serverText.append("4. 点击文件投屏播放");
		serverIpText.setText(serverText.toString());

		serverToggle = findViewById(R.id.id_dlan_local_server_status);
		// The server is a singleton that outlives this activity, so the toggle starts from its
		// current state instead of always being off.
		serverToggle.setChecked(LocalServer.getInstance().isRunning());
		serverToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					LocalServer.getInstance().start();
				} else {
					LocalServer.getInstance().stop();
				}
			}
		});

		//输入框
		pathInput = findViewById(R.id.id_input_local_path);

		// The chosen item comes back through onActivityResult under REQUEST_CODE_PICK.
		findViewById(R.id.id_dlan_choice_file_sys).setOnClickListener((v) -> {
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("video/*");
			if (pickIntent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(pickIntent, REQUEST_CODE_PICK);
			}
		});

		//点击选择文件
		findViewById(R.id.id_dlan_choice_file).setOnClickListener((v) -> {
			String path = pathInput.getText().toString();
			if (!TextUtils.isEmpty(path)) {
				showDirectory(path);
			} else {
				Toast.makeText(LocalShareFileActivity.this, "请输入路径", Toast.LENGTH_SHORT).show();
			}
		});

		fileList = findViewById(R.id.id_file_recycle_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		fileList.setLayoutManager(layoutManager);
		adapter = new FileListAdapter(this, this);
		fileList.setAdapter(adapter);

		// The result of the request is not awaited; listing can still be attempted, and listFiles
		// returns null when the directory cannot be read.
		requestStoragePermission();

		DlanManager.getInstance().initServices();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the DlanManager services are torn down here; LocalServer is not stopped and keeps
		// running.
		DlanManager.getInstance().destroy();
	}

	private void requestStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			//申请READ_EXTERNAL_STORAGE权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns a content URI, which CommonUtils turns into a path; showDirectory
		// then lists that file's parent directory.
		if (requestCode == REQUEST_CODE_PICK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			String path = CommonUtils.getPath(this, uri);
			showDirectory(path);
		}
	}

	/**
	 * 显示某个目录下文件
	 * @param path
	 */
	private void showDirectory(String path) {
		// A file path is reduced to its parent directory, and the input field is rewritten with
		// the resolved directory. Only an existing path becomes the shared directory, and the list
		// keeps files for which MediaTypes gives non-null info of a supported type.
		File dir = new File(path);
		if (dir.isFile()) {
			//如果点击的是文件,，则获取它的父目录
			dir = dir.getParentFile();
		}
		pathInput.setText(dir.getPath());
		if (dir.exists()) {
			// Set before listing, so the handler accepts requests for any file shown in the list.
			VideoFileHandler.setSharedDir(dir);
			File[] list = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					//筛选出文件
					MediaTypes.MediaInfo info = MediaTypes.getInfo(pathname.getPath());
					if (info != null && MediaTypes.isSupported(info.type)) {
						return true;
					}
					return false;
				}
			});
			// listFiles returns null on an I/O error, and setFiles(null) then empties the list.
			adapter.setFiles(list != null ? Arrays.asList(list) : null);
		} else {
			Toast.makeText(this, "路径错误", Toast.LENGTH_SHORT).show();
		}
	}
}
