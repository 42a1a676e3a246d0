// Stand-in for SwiFTP's application hook be.ppareit.swiftp.FtpServerApp (not served): the app calls
// FtpServerApp.a(Context) from Application.onCreate. This stand-in does nothing with it.
package be.ppareit.swiftp;

import android.content.Context;

public class FtpServerApp {

    /** The application's hook; nothing else. */
    public static void a(Context ctx) {
    }

}
