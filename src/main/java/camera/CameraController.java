package camera;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The app's one back camera, shown on a SurfaceHolder. The camera opens on startPreview and is
 * let go by release, so another app can use it meanwhile.
 */
public class CameraController {

    private static CameraController instance;

    private final Application application;
    private Camera camera;

    private CameraController(Application application) {
        this.application = application;
    }

    /** Later calls keep the first instance. */
    public static void init(Application application) {
        if (instance == null) instance = new CameraController(application);
    }

    public static CameraController getInstance() {
        return instance;
    }

    /** Opens the camera if needed; a device without a back camera shows no preview. */
    public void startPreview(SurfaceHolder holder) throws IOException {
        if (camera == null) camera = Camera.open();
        if (camera == null) return;
        camera.setDisplayOrientation(displayOrientation());
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) camera.stopPreview();
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Turns the picture by the back camera's mounting angle less the screen's rotation, so it stands
     * upright; the angle is taken as 90, as on most phones, when the camera gives none.
     */
    private int displayOrientation() {
        int sensorOrientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                sensorOrientation = info.orientation;
                break;
            }
        }
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        int screenRotation = windowManager.getDefaultDisplay().getRotation() * 90;
        return (sensorOrientation - screenRotation + 360) % 360;
    }
}
