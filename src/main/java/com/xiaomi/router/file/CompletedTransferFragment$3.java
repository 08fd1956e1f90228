/*
 * Confirms the delete dialog: it reads the optional "also delete files" checkbox, has
 * TransferManager update the chosen tasks with that choice, then either deletes the uploaded files
 * on the router through the fragment or shows the success toast at once.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.file.transfer.TransferManager;

import java.util.List;

class CompletedTransferFragment$3
    implements DialogInterface.OnClickListener
{

    final CompletedTransferFragment fragment;

    final View messageView;

    final List transfers;

    final boolean hasUpload;

    CompletedTransferFragment$3(CompletedTransferFragment completedtransferfragment, View view, List list, boolean flag)
    {
        fragment = completedtransferfragment;
        messageView = view;
        transfers = list;
        hasUpload = flag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // messageView is null when the dialog had no checkbox, because the list held no
        // DeleteFileTask or UploadTask, so file deletion defaults to off.
        boolean deleteLocalFile;
        if(messageView != null)
            deleteLocalFile = ((CheckBox)messageView.findViewById(R.id.checkbox)).isChecked();
        else
            deleteLocalFile = false;
        TransferManager.getInstance().setTasksState(transfers, deleteLocalFile);
        // Remote deletion runs only for a list with an upload and a checked box; deleteRemoteFiles
        // then reports its own result through a batch-delete listener, so no toast is shown here.
        if(hasUpload && deleteLocalFile)
        {
            fragment.deleteRemoteFiles(transfers);
        } else
        {
            Toast.makeText(fragment.getAppContext(), R.string.transfer_message_multi_delete_success, Toast.LENGTH_SHORT).show();
        }
    }
}
