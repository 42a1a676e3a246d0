package renterix.me.player.widget.zoomview;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Probes the GPU once: as soon as its GL surface exists it saves the renderer's name as pref "gpu"
 * in "renterix.me.pre", which keeps the splash from adding it again.
 */
public class GPUView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public GPUView(Context context) {
		super(context);
		setRenderer(this);
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		getContext().getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE).edit()
				.putString("gpu", gl.glGetString(GL10.GL_RENDERER)).commit();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
	}
}
