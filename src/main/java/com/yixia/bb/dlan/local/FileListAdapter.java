/*
 * Shows a list of files in a RecyclerView, one row per file with its name, and reports taps to a
 * listener. The adapter keeps its own list, which setFiles replaces as a whole. Each bound row
 * stores its position as a view tag. The adapter is the click listener for every row and reads
 * that tag back to find the tapped File.
 */
package com.yixia.bb.dlan.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.dlan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> implements View.OnClickListener {

	public interface FileSelectListener {
		void onFileSelected(File file);
	}

	private FileSelectListener listener;
	/**
	 * Created empty in the constructor and only cleared or refilled afterwards, so it is not null
	 * once construction ends.
	 */
	private List<File> files;
	private LayoutInflater inflater;
	public FileListAdapter(Context context, FileSelectListener clickListener) {
		this.listener = clickListener;
		this.files = new ArrayList<>();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list do not
	 * affect the rows; a null argument leaves the list empty.
	 */
	public void setFiles(List<File> list) {
		files.clear();
		if (list != null) {
			files.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The Integer tag is set in onBindViewHolder; a view without such a tag is ignored.
		if (v.getTag() instanceof Integer) {
			int pos = (int) v.getTag();
			File file = files.get(pos);
			if (listener != null) {
				listener.onFileSelected(file);
			}
		}
	}

	@NonNull
	@Override
	public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.dlan_local_file_activity_adapter_item,
				parent, false);
		FileViewHolder viewHolder = new FileViewHolder(view);
		// One listener serves all rows, because a holder is not tied to a fixed position; the
		// position is looked up from the tag at click time.
		viewHolder.itemView.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
		// The tag is rewritten on every bind, because a recycled holder can show a different
		// position than it did before.
		holder.itemView.setTag(position);//对应的position
		File file = files.get(position);
		holder.nameText.setText(file.getName());
	}

	@Override
	public int getItemCount() {
		return files == null ? 0 : files.size();
	}

	static class FileViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		FileViewHolder(@NonNull View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.id_item_text);
		}
	}
}
