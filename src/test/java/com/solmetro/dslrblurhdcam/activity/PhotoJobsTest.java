/*
 * Checks the photo jobs of ShapeActivity: choosing a new photo from the camera or the gallery
 * behind the storage permission, the explanation shown after an earlier refusal, saving with a
 * confirmation into a "Blur Image" folder and showing the file in LastActivity, and leaving
 * through MoreApps. The last test sets ad keys so that the stub ads, which never load, are on the
 * path. Every test starts from the activity AppTestBase has already launched.
 */
package com.solmetro.dslrblurhdcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.solmetro.dslrblurhdcam.LastActivity;
import com.solmetro.dslrblurhdcam.MoreApps;
import com.solmetro.dslrblurhdcam.PrefData;
import com.solmetro.dslrblurhdcam.R;
import com.solmetro.dslrblurhdcam.shadows.MediaProviderStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PhotoJobsTest extends AppTestBase {

    @Test
    public void newPhotoAsksForStorageThenLoadsTheCameraShotOrTheGalleryPick() throws IOException {
        Dialog picker = openPicker();
        // First tap with the permission missing: only a permission request may follow.
        picker.findViewById(R.id.camera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(123, request.requestCode);
        // Without the permission the next started intent is not the camera.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photoUri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the Uri the activity keeps in photoUri, so the result, sent with
        // null data, is read from that file.
        assertEquals(activity.photoUri, photoUri);
        // Stands in for the camera's shot by putting a green picture at that path.
        writePhoto(new File(photoUri.getPath()), Color.GREEN);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Loading runs off the main thread, hence the wait.
        waitFor(() -> ShapeActivity.sourceBitmap.getPixel(0, 0) == Color.GREEN);
        assertFalse(picker.isShowing());
        // The new photo is blurred at the same radius 25 as the startup one.
        assertTrue(ShapeActivity.blurBitmap(activity, ShapeActivity.sourceBitmap, 25).sameAs(ShapeActivity.blurredBitmap));

        openPicker().findViewById(R.id.gallery_text).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The gallery request arrives wrapped in a chooser, with the GET_CONTENT intent in
        // EXTRA_INTENT.
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writePhoto(picked, Color.RED);
        // A cancelled result is ignored even though it carries data, so the green photo stays.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals(Color.GREEN, ShapeActivity.sourceBitmap.getPixel(0, 0));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> ShapeActivity.sourceBitmap.getPixel(0, 0) == Color.RED);

        Dialog cancelled = openPicker();
        // Tapping the camera label closes the picker as well.
        cancelled.findViewById(R.id.camera_text).performClick();
        assertFalse(cancelled.isShowing());

        // The system recreates the screen while the camera is open: the new one loads that shot.
        openPicker().findViewById(R.id.camera).performClick();
        camera = shadowOf(activity).getNextStartedActivity();
        idle();
        // Cleared so the wait below sees the blur of the recreated activity.
        ShapeActivity.blurredBitmap = null;
        activity = controller.recreate().get();
        waitFor(() -> ShapeActivity.blurredBitmap != null);
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        // The new instance gets the camera result directly with null data; loading blue shows it
        // still knows the file path handed out by the instance that opened the camera.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        waitFor(() -> ShapeActivity.sourceBitmap.getPixel(0, 0) == Color.BLUE);
    }

    @Test
    public void storageRefusedBeforeIsExplainedFirstAndYesRequestsIt() {
        // With the rationale flag set, the activity explains before it asks.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        openPicker().findViewById(R.id.gallery_text).performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The explanation is an androidx AlertDialog, which ShadowAlertDialog does not track, so
        // it is taken from ShadowDialog and cast.
        androidx.appcompat.app.AlertDialog explanation = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void saveAsksThenWritesTheJpegHasItScannedAndShowsIt() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Blur Image");
        confirmSave(DialogInterface.BUTTON_NEGATIVE);
        // Answering no writes nothing and starts no screen.
        assertFalse(folder.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        confirmSave(DialogInterface.BUTTON_POSITIVE);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("imageSaveLocation"));
        // LastActivity is built from the very intent the save started.
        LastActivity last = Robolectric.buildActivity(LastActivity.class, next).setup().get();
        // LastActivity's ImageView is the only child of the content frame.
        ImageView shown = (ImageView) ((ViewGroup) last.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap picture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The saved file keeps the full image size, not the size of the view on screen.
        assertEquals(ShapeActivity.imageWidth, picture.getWidth());
        assertEquals(ShapeActivity.imageHeight, picture.getHeight());
        // The scan finishes asynchronously and is seen as the path recorded by
        // MediaProviderStandIn.
        waitFor(() -> MediaProviderStandIn.scanned.contains(saved[0].getPath()));
    }

    @Test
    public void backOpensMoreApps() {
        // With no ad keys, which tearDown resets, back goes straight to MoreApps.
        activity.onBackPressed();
        assertEquals(MoreApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAdKeysTheFailedBannerHidesAndBackAndSaveTakeTheirDirectPaths() {
        PrefData.AdKeys keys = new PrefData.AdKeys();
        keys.fbBannerKey = "banner";
        keys.fbFullKey4 = "interstitial";
        PrefData.getInstance().adKeys = keys;
        // A fresh activity is launched because the one from start() was created before the keys
        // were set.
        activity = launch().get();
        LinearLayout container = activity.findViewById(R.id.adView);
        assertTrue(container.getChildAt(0) instanceof AdView);
        // The stub banner fails every load, so the container holding it ends hidden.
        assertEquals(View.GONE, container.getVisibility());

        // The stub interstitial never loads, so back and save still start their screens.
        activity.onBackPressed();
        assertEquals(MoreApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        confirmSave(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Dialog openPicker() {
        activity.findViewById(R.id.newBtn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        return picker;
    }

    /**
     * The save confirmation is a platform AlertDialog, unlike the androidx explanation dialog;
     * idle runs the work its button posts.
     */
    private void confirmSave(int button) {
        activity.findViewById(R.id.saveBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(button).performClick();
        idle();
    }

    private static void writePhoto(File file, int colour) throws IOException {
        // PNG is lossless and ignores the quality value, so pixel (0, 0) decodes to exactly the
        // given colour and the == checks on it hold.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
