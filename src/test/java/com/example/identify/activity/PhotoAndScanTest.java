/*
 * Robolectric tests that drive MainActivity's page bridge through photo upload and QR scanning.
 * Before each test a user is logged in, external storage is mounted and MainActivity is built. The
 * photo tests open the popup with the bridge call "upImage" and tap an item. They take the intent
 * MainActivity started for a result and do the picker's or camera's part by hand. They hand the
 * result back through receiveResult, then read the JSON the app passes to the page's uploadUrl
 * function. The scan test builds the capture screen from its intent, feeds camera preview frames
 * to it and returns its result to MainActivity.
 */
package com.example.identify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.identify.AppTest;
import com.example.identify.R;
import com.example.identify.base.AppContext;
import com.example.identify.code2d.MipcaActivityCapture;
import com.example.identify.photo.TestPicActivityNew;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J6 photo upload for an appraisal and J7 QR scan. */
public class PhotoAndScanTest extends AppTest {
    /**
     * Rebuilt before every test by openMainLoggedIn; every helper and test acts on this instance.
     */
    private MainActivity main;

    @Before
    public void openMainLoggedIn() {
        // The login happens before the activity is built, so MainActivity is created with the user
        // already in place.
        loginAs("10003");
        // The camera test writes its shot under the external storage directory, so the storage
        // state is set before anything reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Grants all three permissions the photo items deal with; the refusal test leaves this out on
     * purpose.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The bridge arguments "1" and "2" come back later: the album test sees "2" both as the page's
     * index and as the upload's type parameter.
     */
    private PopupWindow photoPopup() throws Exception {
        bridgeFromPage(main, "upImage", "1", "2");
        // getLatestPopupWindow returns the newest popup the shadow app has recorded, so pending
        // work is run first to let the bridge call show it.
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The page's uploadUrl call, as JSON. */
    private JSONObject uploadedToPage() throws Exception {
        // Polls until the WebView's url holds the uploadUrl call. The JSON is the text between the
        // first and the last single quote, so javascript:uploadUrl('{"index":"2"}') yields
        // {"index":"2"}.
        waitFor(() -> url(main).startsWith("javascript:uploadUrl("));
        String call = url(main);
        return new JSONObject(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')));
    }

    /**
     * backend.upload looks up stored bytes by file name; here it supplies known image bytes, and
     * later asserts use it to check that an upload arrived.
     */
    private static byte[] picture() {
        return backend.upload("avatar-10001.png");
    }

    @Test
    public void albumPickIsScaledUploadedAndHandedToThePage() throws Exception {
        grant();
        photoPopup().getContentView().findViewById(R.id.item_popupwindows_phone).performClick();
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TestPicActivityNew.class.getName(), album.intent.getComponent().getClassName());
        // Only the request code 3000 routes the picker's answer back to the album branch in
        // MainActivity, so it is checked along with the target class.
        assertEquals(3000, album.requestCode);

        // Puts one image into the media store and writes real bytes into it, so the picker has
        // exactly one item to list.
        android.content.ContentValues image = new android.content.ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "watch.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri saved = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = app.getContentResolver().openOutputStream(saved)) {
            out.write(picture());
        }
        // The DATA column gives the file path the resolver assigned, which is the path the picker
        // must return in its "pic" extra.
        android.database.Cursor c = app.getContentResolver().query(saved, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File picture = new File(c.getString(0));
        c.close();
        // The picker is built from the very intent MainActivity started, so it sees the same
        // extras.
        TestPicActivityNew picker = Robolectric.buildActivity(TestPicActivityNew.class, album.intent).setup().get();
        // The list is the first child of the content root; clicking position 0 picks the only
        // image inserted above.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(picture.getPath(), chosen.getStringExtra("pic"));

        // Delivers the picker's intent to MainActivity under the album request code; the upload
        // and the page call both follow from this.
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, chosen);
        JSONObject page = uploadedToPage();
        assertEquals("2", page.getString("index"));
        String uploaded = page.getString("imageUrl");
        assertTrue(uploaded.startsWith("https://apiv2-app.server.example/uploads/"));
        // The file name is the last segment of the returned URL; a non-null lookup shows the bytes
        // reached the backend.
        assertNotNull(backend.upload(uploaded.substring(uploaded.lastIndexOf('/') + 1)));
        assertEquals("2", backend.requests("/Newhome/upload").get(0).params.get("type"));
    }

    @Test
    public void cameraPictureIsUploadedAndHandedToThePage() throws Exception {
        grant();
        photoPopup().getContentView().findViewById(R.id.item_popupwindows_online).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is given a content URI from the app's FileProvider rather than a file path,
        // so the test checks the authority.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.identify.fileprovider", output.getAuthority());
        // Does the camera app's part: the shot is written to the pictures folder under the URI's
        // last path segment, where the app looks for it.
        File shot = new File(new File(Environment.getExternalStorageDirectory(), "pictures"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            out.write(picture());
        }
        // The data intent is null because a camera given EXTRA_OUTPUT returns nothing; the app has
        // to read the file it named itself.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JSONObject page = uploadedToPage();
        String uploaded = page.getString("imageUrl");
        // The uploaded bytes must equal the written ones byte for byte.
        assertTrue(java.util.Arrays.equals(picture(), backend.upload(uploaded.substring(uploaded.lastIndexOf('/') + 1))));
    }

    @Test
    public void aPermissionRefusedForGoodOffersTheSettingsPage() throws Exception {
        // No grant() here, so the camera item cannot proceed. The test then answers request code 1
        // with all three permissions denied, as the system would after a refusal.
        photoPopup().getContentView().findViewById(R.id.item_popupwindows_online).performClick();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(1, asked, refused);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's views are searched by label, because the button is found by its text and
        // not by an id.
        Button toSettings = findButton(dialog.getWindow().getDecorView(), "去设置");
        toSettings.performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.identify", settings.getDataString());
    }

    @Test
    public void aQrCodeInThePreviewOpensTheAppraisalDetail() throws Exception {
        // The bridge call "CameraCode" starts the capture screen for a result under
        // SCANNIN_GREQUEST_CODE.
        bridge(main, "CameraCode");
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppContext.SCANNIN_GREQUEST_CODE, scan.requestCode);
        // Granted before the capture screen is built, so it can open the camera while it is set
        // up.
        grant();
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        // The camera is held in a private field; reflection reaches it so the test can push
        // preview frames through its shadow.
        Field f = MipcaActivityCapture.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = "http://wap.appraise.example/webapp/appraiser.html#/appraiser/info/detail/88";
        // An all-zero NV21 frame holds no code, so capture must keep running. For a 640x480
        // preview this is 640*480*3/2 = 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(!capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        assertTrue(capture.isFinishing());

        // MainActivity gets the capture screen's own result intent under the scan request code.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewTrableActivity.class.getName(), detail.getComponent().getClassName());
        // A scanned detail link is opened with "?auth=appraise" appended and the tab index 26.
        assertEquals(text + "?auth=appraise", detail.getStringExtra("h5url"));
        assertEquals(26, detail.getIntExtra("tabIndex", 0));
    }

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is encoded at the full frame size, so it fills the preview. NV21 holds a
        // width*height luma plane followed by a half-size interleaved VU plane.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the VU plane carries no colour; the loop below then overwrites
        // only the luma plane.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A dark module becomes luma 0 and a light one 255, giving a black-on-white code.
                nv21[y * width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    /**
     * Depth-first search in child order that returns the first Button whose text matches exactly,
     * or null if none does.
     */
    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
