// Stand-in for SwiFTP's application hook be.ppareit.swiftp.FtpServerApp (not served): the app calls
// FtpServerApp.a(Context) from Application.onCreate. This stand-in only keeps the application context.
package be.ppareit.swiftp;

import android.content.Context;

public class FtpServerApp {

    private static Context context;

    /** Keeps the application context of the given context; nothing else. */
    public static void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

}
