package renterix.me.player.api.controller;

/**
 * Posted by postError, so the controller handles the error on its handler's thread.
 */
final class ExceptionRunnable implements Runnable
{
    final AbstractController controller;
    final Exception exception;

    ExceptionRunnable(AbstractController controller, Exception exception)
    {
        this.controller = controller;
        this.exception = exception;
    }

    @Override
    public final void run()
    {
        controller.handleError(exception);
    }
}
