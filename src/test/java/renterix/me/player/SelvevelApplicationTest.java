package renterix.me.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the process start-up that the manifest's application runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SelvevelApplicationTest {

    @Test
    public void startUpMakesLogFolderAndImageLoader() {
        assertSame(RuntimeEnvironment.getApplication(), SelvevelApplication.getInstance());
        File log = new File(Environment.getExternalStorageDirectory(), "renterix_me_pad/Log");
        assertTrue(log.isDirectory());
        assertTrue(new File(log, ".nomedia").exists());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(0, SelvevelApplication.getInstance().getMode());
    }
}
