/*
 * Drives the photo list opened from the menu: writes blank PNG files into the DartsPhoto and
 * camera folders, reloads by pausing and resuming, reads row names after idling the main looper,
 * and waits for the thumbnail thread. It also covers taking a photo through the camera intent,
 * deleting a photo from the context menu, and tapping a row, which starts the game with that photo
 * as the target.
 */
package com.alderex.darts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class PhotoListTest {

    static File photo(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // ImageIO writes a real 400 by 300 PNG, so the file has image data to decode.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static File dartsPhoto() {
        return new File(Environment.getExternalStorageDirectory(), "DartsPhoto");
    }

    static ActivityController<PhotoList> open(MenuDart menu) {
        menu.findViewById(R.id.button2).performClick();
        return Host.next(menu, PhotoList.class);
    }

    static List<String> names(PhotoList list) {
        // Idling first lets posted list updates reach the ListView; only rows laid out as children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.lvSimple);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvText)).getText().toString());
        return names;
    }

    static void loadThumbnails(PhotoList list) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Joins the loader thread between two idles: the first runs pending main-thread work, and
        // the second delivers what the thread posted.
        list.mThread1.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePhotoFolderAndSwitchesFolders() throws Exception {
        ActivityController<PhotoList> controller = open(Host.launch());
        PhotoList list = controller.get();
        // Opening the list alone creates the folder.
        assertTrue(dartsPhoto().isDirectory());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_photos_mes).getVisibility());

        photo(dartsPhoto(), "a.png");
        photo(dartsPhoto(), "b.png");
        // Pausing and resuming make the list read the folder again.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, list.findViewById(R.id.no_photos_mes).getVisibility());
        // The names are sorted because the folder's listing order is not fixed.
        assertEquals(List.of("a.png", "b.png"), names(list).stream().sorted().toList());
        loadThumbnails(list);
        ListView rows = list.findViewById(R.id.lvSimple);
        for (int i = 0; i < rows.getChildCount(); i++)
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.ivImg)).getDrawable());

        File c = photo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera"), "c.png");
        controller.pause().resume();
        names(list);
        // The loader that the reload started is still running when the folder changes.
        list.findViewById(R.id.camera_folder).performClick();
        assertEquals(List.of("c.png"), names(list));
        loadThumbnails(list);
        // bm holds one bitmap per listed file and is rebuilt on each folder switch: 1 for the
        // camera folder, then 2.
        assertEquals(1, list.bm.size());
        assertEquals(c.getPath(), shadowOf(list.bm.get(0)).getCreatedFromPath());
        list.findViewById(R.id.dart_folder).performClick();
        assertEquals(2, names(list).size());
        loadThumbnails(list);
        assertEquals(2, list.bm.size());
    }

    @Test
    public void newPhotoComesFromTheCameraIntoTheFolder() throws Exception {
        ActivityController<PhotoList> controller = open(Host.launch());
        PhotoList list = controller.get();
        list.findViewById(R.id.photB).performClick();
        // The photo button asks for ACTION_IMAGE_CAPTURE with a result.
        android.content.Intent camera = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        controller.pause().stop();
        // Writes through the content resolver into the intent's EXTRA_OUTPUT Uri, playing the
        // camera app's part while the list is stopped.
        try (java.io.OutputStream out = list.getContentResolver()
                .openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // Coming back to the front is what reloads the list; no result is delivered, yet the new
        // file must be listed and hold data.
        controller.restart().start().resume();
        List<String> names = names(list);
        assertEquals(1, names.size());
        assertTrue(new File(dartsPhoto(), names.get(0)).length() > 0);
    }

    @Test
    public void contextMenuDeletesAPhoto() throws Exception {
        photo(dartsPhoto(), "a.png");
        photo(dartsPhoto(), "b.png");
        PhotoList list = open(Host.launch()).get();
        ListView rows = list.findViewById(R.id.lvSimple);
        // The doomed name is read from the row because the order is not fixed.
        String doomed = names(list).get(0);
        rows.getChildAt(0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        // The dialog's first item, Delete, removes the file and its row.
        shadowOf(menu.getListView()).performItemClick(0);
        assertFalse(new File(dartsPhoto(), doomed).exists());
        assertEquals(1, names(list).size());
        assertFalse(names(list).contains(doomed));
    }

    /** Taps the first row and opens the game that it starts, with a surface and no frame yet. */
    static GLRenderer tap(PhotoList list) {
        names(list);
        ListView rows = list.findViewById(R.id.lvSimple);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // names() idles and lays out the rows first, so row 0 exists to click; Host.surface gives
        // the renderer its surface but runs no frame.
        return Host.surface(Host.next(list, FullscreenActivity.class).get());
    }

    /** Taps the first photo and plays the game's first frame, which makes the target from it. */
    static GLRenderer tapAndPlay(PhotoList list) {
        GLRenderer renderer = tap(list);
        // Before the first frame, the static photo is 256 wide and CHANGE is set; that frame
        // clears CHANGE and leaves a 512-wide photo that is already recycled.
        assertEquals(256, GLRenderer.photo.getWidth());
        assertTrue(GLRenderer.CHANGE);
        Host.frames(renderer, 1);
        assertFalse(GLRenderer.CHANGE);
        assertEquals(512, GLRenderer.photo.getWidth());
        assertTrue(GLRenderer.photo.isRecycled());
        return renderer;
    }

    @Test
    public void aTappedPhotoBecomesTheTarget() throws Exception {
        photo(dartsPhoto(), "a.png");
        MenuDart menu = Host.launch();
        PhotoList list = open(menu).get();
        assertTrue(tapAndPlay(list).mPhoto.visible);

        // The settings button works while its panel is hidden; flipping gameMode to 1 makes the
        // next tap's target hide the photo.
        menu.findViewById(R.id.s_button2).performClick();
        assertFalse(tapAndPlay(list).mPhoto.visible);
    }

    @Test
    public void aFileThatIsNoPictureStartsTheGameOnTheErrorPicture() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
        dartsPhoto().mkdirs();
        // A three-byte file named .mp4 is listed like a picture but decodes to nothing.
        java.nio.file.Files.write(new File(dartsPhoto(), "clip.mp4").toPath(), new byte[] {1, 2, 3});
        GLRenderer renderer = tap(open(Host.launch()).get());
        assertNull(GLRenderer.photo);
        Host.frames(renderer, 1);
        // The first frame still supplies a 512-wide picture.
        assertEquals(512, GLRenderer.photo.getWidth());
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoAboveTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each case's result is the largest power of two that leaves both sides above 300: 3000/8
        // = 375 but 3000/16 = 187; 1200/4 = 300 is not above 300, so the result is 2; 400/2 = 200,
        // so the result is 1, which is also the least, as for 200 by 100.
        int[][] cases = {{4000, 3000, 8}, {1200, 1200, 2}, {200, 100, 1}, {4000, 400, 1}};
        for (int[] c : cases) {
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[2], PhotoList.calculateInSampleSize(options, 300, 300));
        }
    }
}
