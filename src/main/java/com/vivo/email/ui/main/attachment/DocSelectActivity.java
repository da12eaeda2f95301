/*
 * Lists local files of one type and returns the chosen file as the activity result. The presenter,
 * bound in onCreate, gets this activity as its view, which offers getType and refreshData.
 * refreshData fills the items list that FileAdapter reads. detachView in onDestroy ends the
 * presenter's link to the view. A tap on a row sets RESULT_OK with the file's uri and mime type,
 * then finishes.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ActivityDocSelectBinding;
import com.android.email.databinding.DocListItemBinding;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.ui.main.MainContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地文件作为附件：按类型（1 文档等媒体分类，2 微信，3 WhatsApp，4 视频）列出文件，
 * 点选一个后把它的 uri 作为结果返回。
 */
public class DocSelectActivity extends EmailBaseActivity implements MainContract.FileSelectView {
    public static final String EXTRA_TYPE = "type";

    // Views named by DocSelectActivity_ViewBinding.
    View layoutEmpty;
    TextView tvEmpty;

    private ActivityDocSelectBinding binding;
    private FileSelectPresenterImpl presenter;
    private final List<FileItem> items = new ArrayList<>();

    /** One file of the list, as FileSelectPresenterImpl builds it. */
    public static class FileItem {
        public String name;
        public String path;
        public String mimeType;
        public String sizeText;
        public long size;
        public long dateModified;
        public int iconRes;
    }

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, DocSelectActivity.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = setupContent(ActivityDocSelectBinding.class);
        layoutEmpty = binding.layoutEmpty;
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerview.setAdapter(new FileAdapter());
        presenter = new FileSelectPresenterImpl(this);
        presenter.bindView(this);
    }

    @Override
    protected void onDestroy() {
        // The view link ends here, before the activity itself is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getType() {
        // Without the extra, the type is 1.
        return getIntent().getIntExtra(EXTRA_TYPE, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refreshData(List<?> datas) {
        items.clear();
        // The list is replaced, not appended to, so each call shows exactly the latest list given;
        // an empty list shows the empty layout instead.
        items.addAll((List<FileItem>) datas);
        binding.recyclerview.getAdapter().notifyDataSetChanged();
        layoutEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onFilePicked(FileItem item) {
        Intent data = new Intent();
        data.setDataAndType(Uri.fromFile(new File(item.path)), item.mimeType);
        setResult(RESULT_OK, data);
        finish();
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DocListItemBinding item = DocListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(item.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row's views are looked up again on each bind, because the plain holder keeps no
            // binding.
            DocListItemBinding item = DocListItemBinding.bind(holder.itemView);
            FileItem file = items.get(position);
            item.fileName.setText(file.name);
            item.fileDetail.setText(file.sizeText);
            item.icon.setImageResource(file.iconRes);
            // The listener is set anew on each bind, so a recycled row picks the file now at its
            // position.
            holder.itemView.setOnClickListener(v -> onFilePicked(file));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
