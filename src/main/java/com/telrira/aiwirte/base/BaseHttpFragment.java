/*
 * Base fragment that, on attach, stores the context, takes the shared AsyncTaskManager and a new
 * SealHttpAction, and serves as the OnDataListener for its own requests. requestData hands a
 * request code and this fragment to the manager. The default callbacks do nothing and obtainData
 * returns null, so subclasses override them per request code.
 */
package com.telrira.aiwirte.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.telrira.aiwirte.utils.network.SealHttpAction;
import com.telrira.aiwirte.utils.network.async.AsyncTaskManager;
import com.telrira.aiwirte.utils.network.async.OnDataListener;

public abstract class BaseHttpFragment extends Fragment implements OnDataListener {

    public Context context;
    public AsyncTaskManager taskManager;//请求管理类
    public SealHttpAction httpAction;//获取此工具类接口，对api请求的拼接

    /**
     * 请求数据从服务端
     */
    public final void requestData(int reqCode) {
        // taskManager is set only in onAttach, so a call made before attachment is dropped without
        // notice.
        if (taskManager != null) {
            taskManager.request(reqCode, this);
        }
    }

    /**
     * 服务端获得数据后回调
     */
    @Override
    public void onResult(int reqCode, Object rspData) {

    }

    /**
     * 发生错误时回调
     */
    @Override
    public void onError(int reqCode) {

    }


    /**
     * 请求数据的时候，获得数据的方法
     */
    @Override
    public Object obtainData(int requestCode) {
        return null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        taskManager = AsyncTaskManager.getInstance(context);
        //获取接口数据
        httpAction = new SealHttpAction();
    }
}
