/*
 * Handles the "open" footer of a completed row. It collapses the footer, then picks an action by
 * task type: a folder download opens its local folder through a system chooser, a folder upload
 * brings MainActivity forward with file-browser arguments for the uploaded folder, and any other
 * task opens one file through FileOpenHelper. That last branch passes the nested callback, which
 * builds the image host from the same path.
 */
package com.xiaomi.router.file;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.FolderDownloadTask;
import com.xiaomi.router.file.transfer.FolderUploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.main.MainActivity;

import java.io.File;

class CompletedTransferFragment$CompletedTransferAdapter$1
    implements View.OnClickListener
{

    final TransferTask transfer;

    final CompletedTransferFragment$CompletedTransferAdapter adapter;

    CompletedTransferFragment$CompletedTransferAdapter$1(CompletedTransferFragment$CompletedTransferAdapter completedtransferadapter, TransferTask transfer1)
    {
        adapter = completedtransferadapter;
        transfer = transfer1;
    }

    @Override
    public void onClick(View view)
    {
        adapter.collapse();
        String imagePath = null;
        if(transfer instanceof FolderDownloadTask)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(((FolderDownloadTask)transfer).getFolderPath()));
                intent.setData(uri);
                // The chooser title is the formatted string with the transfer's extra value filled
                // in.
                adapter.context.startActivity(Intent.createChooser(intent,
                        adapter.context.getString(R.string.toast_select_folder_app, transfer.getExtra())));
            }
            catch(Exception e)
            {
                // ignore
            }
        } else
        if(transfer instanceof FolderUploadTask)
        {
            Intent intent1 = new Intent(adapter.context, MainActivity.class);
            // The extras hand MainActivity an argument bundle built by FileFragment.newArguments
            // for the uploaded folder's router path, typed as "directory".
            intent1.putExtra("key_intent_action", 6);
            intent1.putExtra("extra_tab_id", 1);
            intent1.putExtra("extra_data", FileFragment.newArguments(((FolderUploadTask)transfer).getFolderInfo().getPath(), "directory", true));
            // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP with
            // SINGLE_TOP reuses a running MainActivity and removes activities above it instead of
            // stacking a new copy.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            adapter.context.startActivity(intent1);
        } else
        {
            // Downloads (DeleteFileTask) open their saved target file and uploads their local
            // source file; for any other type imagePath stays null and null is passed on.
            if(transfer instanceof DeleteFileTask)
                imagePath = ((DeleteFileTask)transfer).getTargetFilePath();
            else
            if(transfer instanceof UploadTask)
                imagePath = ((UploadTask)transfer).getTask().getLocalPath();
            FileOpenHelper.openPathWithLocalFlag(adapter.fragment2.getActivity(), imagePath, transfer.getTask().getFileSize(), true,
                    new CompletedTransferFragment$CompletedTransferAdapter$1$1(this, imagePath));
            // The usage event is logged only on this single-file branch, not for folder transfers.
            UMengUtils.trackEvent(adapter.fragment2.getAppContext(), "file_open_in_transferred");
        }
    }
}
