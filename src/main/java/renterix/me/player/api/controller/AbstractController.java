/*
 * Base for controllers that keep an Activity and a Handler and move work onto that Handler's
 * thread. init must run before anything is posted. Until a Handler is set, postError, postRunnable
 * and handleResult drop their work without any error. Errors are wrapped in an ExceptionRunnable
 * bound to this controller, and finished background tasks are posted as plain runnables. The
 * loading dialog is created lazily on the stored Activity and forgotten on dismissal. sendMessage
 * is static and broadcasts a RefreshEvent through the application instance, not through any
 * controller's Handler.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.view.dialog.LoadingDialog;

/**
 * 控制器基类，主要用于抽取一些各控制器中都有的方法
 * 
 *
 */
public abstract class AbstractController implements MessageCallback
{
    public Activity activity;
    protected Handler handler;

    protected LoadingDialog dialog = null;

    // 保存Activity和Handler
    public void init(Activity _activity, Handler _handler)
    {
        this.activity = _activity;
        this.handler = _handler;
    }

    /**
     * 处理错误，子类实现
     * @param e
     */
    abstract public void handleError(final Exception e);

    /**
     * 把错误投递到Handler
     * @param e
     */
    @Override
    final public void postError(final Exception e)
    {
        // Before init there is no Handler, so the error is discarded rather than rethrown.
        if (this.handler != null)
        {
            this.handler.post(new ExceptionRunnable(this, e));
        }
    }

    /**
     * 发送运行命令
     * @param runnable
     */
    @Override
    final public void postRunnable(final Runnable runnable)
    {
        if (this.handler != null)
        {
            this.handler.post(runnable);
        }
    }

    /**
     * A finished task runs on the handler's thread, like any posted runnable.
     */
    @Override
    public final void handleResult(final BackgroundTask<?> task)
    {
        // The task is posted as a Runnable, so its completion work runs on the Handler's thread,
        // not the background thread.
        postRunnable(task);
    }

    /**
     * 显示提示内容
     */
    protected final void showToast(final String message)
    {
        // Relies on the Activity stored by init.
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 发送消息
     */
    public static void sendMessage(final String property, final Object newValue)
    {
        final RefreshEvent event = new RefreshEvent(property, newValue);
        // Reaches every listener registered with the application, whatever controller or thread
        // sends it.
        SelvevelApplication.getInstance().notifyListeners(event);
        Logger.debug("AbstractController", "发送消息了");
    }

    /**
     * 显示等待加载的对话框
     * 
     * @return
     */
    protected final LoadingDialog showDialog()
    {
        // Repeated showDialog calls reuse one dialog until dismissDialog clears it.
        if (this.dialog == null)
        {
            this.dialog = LoadingDialog.create(this.activity);
        }
        this.dialog.show();
        return this.dialog;
    }

    /**
     * 取消等待加载的对话框
     */
    protected final void dismissDialog()
    {
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            // Dropping the reference makes the next showDialog create a fresh dialog on the
            // current Activity.
            this.dialog = null;
        }
    }
}
