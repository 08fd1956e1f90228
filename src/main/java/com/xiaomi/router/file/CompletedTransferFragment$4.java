/*
 * Listener for the router batch delete started by deleteRemoteFiles: progress reports update the
 * fragment's progress text with a percentage, and success or error dismisses the progress display
 * and shows a matching toast.
 */
package com.xiaomi.router.file;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;

class CompletedTransferFragment$4 extends RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>
{

    final CompletedTransferFragment fragment;

    CompletedTransferFragment$4(CompletedTransferFragment completedtransferfragment)
    {
        fragment = completedtransferfragment;
    }

    @Override
    public void onSuccess(BaseResponse baseresponse)
    {
        fragment.dismissProgress();
        // dismissProgress always runs, but toasts and string lookups are skipped once the fragment
        // is no longer added to its activity.
        if(fragment.isAdded())
            Toast.makeText(fragment.getAppContext(), R.string.transfer_message_multi_delete_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(RouterError routererror)
    {
        fragment.dismissProgress();
        if(fragment.isAdded())
            Toast.makeText(fragment.getAppContext(), R.string.tips_device_conn_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int current, int total)
    {
        // Integer division rounds down, e.g. current 3 of total 8 gives 300 / 8 = 37 percent; a
        // total of 0 would throw ArithmeticException.
        if(fragment.isAdded())
            fragment.showProgress(fragment.getString(R.string.file_delete_hint, new Object[] {
                Integer.valueOf(current * 100 / total)
            }));
    }
}
