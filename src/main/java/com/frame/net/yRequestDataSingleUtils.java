/*
 * Keeps at most one network request in flight at a time. requestDataSingle stores each bean in a
 * map keyed by its hashCode, marks every other stored bean dead, and sends only when the map holds
 * just the new bean. processData, the override of the base class hook, handles results: a dead
 * bean's result is dropped and the surviving live bean is re-posted through the Handler, while a
 * live result clears the map and goes to callBackProcess or callBackForPage. All access to the map
 * is synchronized on the map itself.
 */
package com.frame.net;

import android.os.Handler;
import android.os.Message;

import com.frame.bean.yRequestBean;
import com.frame.info.yConstant;
import com.frame.utils.yNetUitls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class yRequestDataSingleUtils extends yBaseRequestDataUtils
{
    /**
     * Holds the in-flight request and any request waiting behind it. A bean whose hashCode equals
     * a stored key replaces that entry instead of adding a second one.
     */
    private HashMap <Integer, yRequestBean> mCacheHttpList = new HashMap <Integer, yRequestBean>();
    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds this object. A message without obj is ignored.
     */
    protected final Handler mReQuestDataHanlder = new Handler()
    {
        public void handleMessage(Message message)
        {
            if (message.obj != null)
            {
                yRequestBean requestBean = (yRequestBean) message.obj;
                requestDataSingle(requestBean);
            }
        }
    };

    public yRequestDataSingleUtils()
    {
        super();
    }

    private void clearCacheHttpList()
    {
        synchronized (mCacheHttpList)
        {
            mCacheHttpList.clear();
        }
    }

    /**
     * Assumes message.obj is a yRequestBean. isProcessExceptionByFrame true sends the message to
     * callBackProcess, false sends it to callBackForPage.
     */
    private void processCallBack(Message message)
    {
        yRequestBean requestBean = (yRequestBean) message.obj;
        if (requestBean.isProcessExceptionByFrame)
        {
            callBackProcess(message);
        }
        else
        {
            callBackForPage(message);
        }
    }

    /**
     * Example: A is in flight and B is requested, so A is marked dead and the map holds {A, B}
     * while B waits. When A's result arrives, A is removed and B is found live. The map is cleared
     * and B is posted to the Handler, which sends it through requestDataSingle.
     */
    private void removeCurrentRequestAndReload(yRequestBean requestBean)
    {
        synchronized (mCacheHttpList)
        {
            // 移除当前的请求
            mCacheHttpList.remove(requestBean.hashCode());

            yRequestBean retrustReruestBean = null;

            // 重新发送活着的那个请求
            Set <Entry <Integer, yRequestBean>> set = mCacheHttpList.entrySet();

            Iterator <Entry <Integer, yRequestBean>> it = set.iterator();
            // If more than one bean is live, the loop keeps the last one the HashMap iteration
            // reaches.
            while (it.hasNext())
            {
                Map.Entry <Integer, yRequestBean> entry = it.next();
                yRequestBean tempRequestBean = entry.getValue();

                // 找出活着的那个请求
                if (!tempRequestBean.isDead)
                {
                    retrustReruestBean = tempRequestBean;
                }
            }

            // The map must be empty when the Handler calls requestDataSingle again. Otherwise the
            // re-sent bean would see size > 1 and wait forever instead of being sent.
            mCacheHttpList.clear();

            // 活着的请求留着，那个死去的不处理
            if (retrustReruestBean != null)
            {
                Message requestMsg = new Message();
                requestMsg.obj = retrustReruestBean;
                mReQuestDataHanlder.sendMessage(requestMsg);
            }
        }
    }

    public abstract void callBackForPage(Message message);

    // 回调到扩展类自己处理
    public abstract void callBackProcess(Message message);

    @Override
    protected void processData(yRequestBean aRequestBean, int what)
    {
        Message message = new Message();
        message.obj = aRequestBean;
        message.what = what;

        // 死去的请求不处理
        if (aRequestBean.isDead)
        {
            removeCurrentRequestAndReload(aRequestBean);
        }
        else
        {
            // A live result ends the single in-flight slot. The no-network path also arrives here,
            // so it clears the map too.
            clearCacheHttpList();
            processCallBack(message);
        }
    }

    // 请求数据的入口，先检查网络，同一时间只保留一个进行中的请求
    public void requestDataSingle(yRequestBean requestBean)
    {
        // 如果没有网络，就直接回调
        if (yNetUitls.getNetWorkType(requestBean.mContext) == 0)
        {
            // With no network, this fails straight away with what = Y_NONET_ERROR and never touches the
            // in-flight map.
            processData(requestBean, yConstant.Y_NONET_ERROR);
        }
        else
        // 加入单独一个任务去请求网络
        {
            synchronized (mCacheHttpList)
            {
                Set <Entry <Integer, yRequestBean>> set = mCacheHttpList.entrySet();

                Iterator <Entry <Integer, yRequestBean>> it = set.iterator();
                while (it.hasNext())
                {
                    Map.Entry <Integer, yRequestBean> entry = it.next();
                    yRequestBean tempRequestBean = entry.getValue();
                    // Older requests cannot be cancelled mid-flight; they are only marked so their
                    // results are dropped in processData. The bean being sent now stays live.
                    if (tempRequestBean != requestBean)
                    {
                        tempRequestBean.isDead = true;
                    }
                }

                // The map is keyed by hashCode, so passing the same bean again overwrites its own
                // entry rather than queuing a duplicate.
                int hashCode = requestBean.hashCode();
                mCacheHttpList.put(hashCode, requestBean);

                // 当前请求队列大于1，表示上一个请求还在进行中，等它结束后再发送新的请求
                if (mCacheHttpList.size() > 1)
                {
                    return;
                }
            }

            // Sent outside the synchronized block, only when this bean is the sole map entry.
            requetDataForStr(requestBean);
        }
    }
}
