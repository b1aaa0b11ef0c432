/*
 * Exercises post creation with media and the image screens against a local backend, with Play
 * Services location replaced by PlayServicesShadows. Each test starts the backend, clears
 * FileProvider's static root cache and signs in as the admin. It then drives the create-post media
 * sheet and feeds captured or picked files back through receiveResult, as a camera or gallery
 * would. returnResult passes each screen's result to the screen that started it, in device order.
 * request queries the backend's HTTP API to check what was stored, and pinch builds two-finger
 * touch events for the zoom check. Native graphics mode lets the bitmaps be encoded and decoded
 * for real.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.CreatePostActivity;
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity;
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.utils.image_utils.PinchInPinchOutActivity;
import com.symera.innomaint.utils.image_utils.ViewPagerImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import support.AppDriver;

/** Create post with photos and videos, the upload dialog, the image viewers, opening files, location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PlayServicesShadows.Client.class,
        PlayServicesShadows.FusedLocation.class, PlayServicesShadows.Settings.class})
public class MediaJobsTest {
    // The permissions the camera button requests, in the order the gallery test compares against
    // this array.
    private static final String[] MEDIA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    // Started before each test and stopped after it.
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        // FileProvider keeps the folders it first saw in a static cache, and each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field: setAccessible opens it, and get(null) reads it without
        // an instance. Clearing it makes FileProvider read its roots again from this test's
        // folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FeedsHorizontalActivity signIn() throws Exception {
        return (FeedsHorizontalActivity) AppDriver.signIn(BackendServer.ADMIN_EMAIL, BackendServer.ADMIN_PASSWORD);
    }

    /** Write something on the home screen: the create-post screen it starts for a result. */
    private static IntentForResult writeSomething(FeedsHorizontalActivity home) {
        home.findViewById(R.id.include_write_something).performClick();
        // Taking the start for result consumes it and keeps its intent, which later identifies the
        // request when the result comes back.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // Unlike HomeFeedsTest.returnResult, this neither parcels the result nor checks that the
        // screen is finishing; the started intent ties the result to its request.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.settle(500);
    }

    private static void grant(String... permissions) {
        // Granting on the application shadow makes the permission visible to every activity's
        // checks. It must happen before the screen runs its check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }

    private static Bitmap picture() {
        // A 64×48 image in one solid colour is enough for the app to decode as a picture.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        return bitmap;
    }

    private static File png(File file) throws IOException {
        // The parent folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A file that isn't a picture. */
    private static File text(String name) throws IOException {
        // Its content "not a picture" cannot be decoded as an image, which makes the app show
        // "Something went wrong".
        File file = new File(AppDriver.context().getCacheDir(), name);
        Files.write(file.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The option of the create-post media sheet: take (camera) or choose (gallery). */
    private static IntentForResult sheet(CreatePostActivity post, int button, int option) {
        post.findViewById(button).performClick();
        // The media button opens a dialog, and the option then starts the camera or gallery; the
        // returned start is consumed from the queue.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(post).getNextStartedActivityForResult();
    }

    private JsonObject request(String endpoint, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Each call signs in afresh for a bearer token, then sends the body as a POST and parses
        // the whole reply as a JSON object.
        c.setRequestProperty("Authorization", "Bearer " + server.signIn(BackendServer.ADMIN_EMAIL, BackendServer.ADMIN_PASSWORD));
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A non-2xx reply makes getInputStream throw, which fails the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void postWithCameraPhotoAndVideoReachesTheFeed() throws Exception {
        server.setFeature("features_collaboration", 0);
        // Both grants come before the create screen opens, so no permission prompt stops the flow.
        grant(MEDIA);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        FeedsHorizontalActivity home = signIn();
        IntentForResult create = writeSomething(home);
        CreatePostActivity post = (CreatePostActivity) AppDriver.start(create.intent);
        AppDriver.settle(500);

        // The checks come in order: content first, then the group.
        post.findViewById(R.id.btn_post).performClick();
        assertEquals("Please enter the content", toast());
        ((EditText) post.findViewById(R.id.edt_whats_on_your_mind)).setText("Pump 4 serviced");
        post.findViewById(R.id.btn_post).performClick();
        assertEquals("Please select the group", toast());

        post.findViewById(R.id.btn_channel).performClick();
        IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        Activity groups = AppDriver.start(pick.intent);
        AppDriver.settle(500);
        ((RecyclerView) groups.findViewById(R.id.rv_groups)).getChildAt(0).performClick();
        returnResult(groups, post, pick.intent);
        // The group's name is kept to compare with the group_name the backend stores.
        String group = ((TextView) post.findViewById(R.id.btn_channel)).getText().toString();

        IntentForResult photo = sheet(post, R.id.btn_camera, R.id.txt_dia_select_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // The PNG is written to the path the screen chose for the photo. The result carries no
        // data, since capture output goes to that file.
        png(new File(post.getPhotoPath()));
        shadowOf(post).receiveResult(photo.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_attachment).getVisibility());

        IntentForResult record = sheet(post, R.id.btn_video, R.id.txt_dia_select_photo);
        // The video option starts an in-between screen, which in turn starts video capture, so the
        // result goes to that screen first and then back to the post.
        Activity camera = AppDriver.start(record.intent);
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        File video = new File(post.getVideoPath());
        // 2 KB of zeros stand as the recorded clip.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // A frame at time 1000 registered for the path URI lets the screen make a thumbnail.
        ShadowMediaMetadataRetriever.addFrame(post, Uri.parse(video.getPath()), 1000, picture());
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        returnResult(camera, post, record.intent);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_play).getVisibility());

        post.findViewById(R.id.btn_post).performClick();
        // Idling the main looper adds the upload dialog fragment before it is looked up by its
        // empty tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment upload = post.getSupportFragmentManager().findFragmentByTag("");
        // The pattern accepts 1 or 2, since the first upload may already have finished.
        assertTrue(((TextView) upload.requireView().findViewById(R.id.txt_total)).getText().toString().matches("[12] / 2"));
        AppDriver.settle(4000);
        assertTrue(post.isFinishing());
        // After the uploads the screen finishes and deletes the recorded clip.
        assertFalse(video.exists());
        returnResult(post, home, create.intent);
        AppDriver.settle(2000);

        NetworkFeedModel feed = home.getNetworkFeedList().get(0);
        assertEquals("Pump 4 serviced", feed.feed_content.getDescription());
        // The post is typed "image" even though a video is attached as well.
        assertEquals("image", feed.feed_content.getAttachment_type());
        // The backend's own feed list shows the stored group and the video attachment, with its
        // file and thumbnail under uploads/.
        JsonObject mine = request("api/network_feeds", "{}").getAsJsonObject("response")
                .getAsJsonArray("feeds").get(0).getAsJsonObject();
        assertEquals(group, mine.get("group_name").getAsString());
        JsonObject clip = mine.getAsJsonObject("feed_content").getAsJsonObject("attachments")
                .getAsJsonArray("video").get(0).getAsJsonObject();
        assertTrue(clip.get("file_location").getAsString().startsWith("uploads/"));
        assertTrue(clip.get("video_thumb_image").getAsString().startsWith("uploads/"));

        // Tapping the post's image opens the viewer with the feed's file_location as its path.
        home.findViewById(R.id.include_rv_network_feed).findViewById(R.id.img_machine).performClick();
        Activity viewer = AppDriver.next(home);
        AppDriver.settle(2000);
        assertEquals(feed.feed_content.getFile_location(), viewer.getIntent().getStringExtra("path"));
        assertNotNull(((ImageView) viewer.findViewById(R.id.biggerimageView)).getDrawable());
    }

    @Test
    public void galleryPicksAreCheckedForSizeAndMissingMediaPermissionsAreAskedFor() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        FeedsHorizontalActivity home = signIn();
        CreatePostActivity post = (CreatePostActivity) AppDriver.start(writeSomething(home).intent);
        // The screen already requested a permission when it opened; the camera tap must make a
        // newer request with the four MEDIA permissions.
        int asked = shadowOf(post).getLastRequestedPermission().requestCode;
        post.findViewById(R.id.btn_camera).performClick();
        PermissionsRequest request = shadowOf(post).getLastRequestedPermission();
        assertTrue(request.requestCode > asked);
        assertEquals(Arrays.asList(MEDIA), Arrays.asList(request.requestedPermissions));
        grant(MEDIA);
        // An all-zero int array means every result equals PERMISSION_GRANTED, which is 0.
        post.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[4]);

        IntentForResult gallery = sheet(post, R.id.btn_camera, R.id.txt_dia_choose);
        // Gallery picks use request code 4, and video picks use 53.
        assertEquals(4, gallery.requestCode);
        assertEquals("Choose from library", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia_choose)).getText().toString());
        shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text("notes.txt"))));
        assertEquals("Something went wrong", toast());
        assertEquals(View.GONE, post.findViewById(R.id.rl_attachment).getVisibility());
        gallery = sheet(post, R.id.btn_camera, R.id.txt_dia_choose);
        File image = png(new File(post.getCacheDir(), "site.png"));
        shadowOf(post).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.GONE, post.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_attachment).getVisibility());
        // The close icon removes the attached image again.
        post.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, post.findViewById(R.id.rl_attachment).getVisibility());

        File big = new File(post.getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength makes an 11 MiB file without writing data, which is over the 10 MB limit
            // in the message.
            file.setLength(11L * 1024 * 1024);
        }
        IntentForResult videos = sheet(post, R.id.btn_video, R.id.txt_dia_choose);
        assertEquals(53, videos.requestCode);
        shadowOf(post).receiveResult(videos.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("File size must be less than 10 MB", toast());
        assertEquals(View.GONE, post.findViewById(R.id.rl_attachment).getVisibility());

        File clip = new File(post.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        // The frame is registered for the file URI, the same URI the pick result carries.
        ShadowMediaMetadataRetriever.addFrame(post, Uri.fromFile(clip), 1000, picture());
        shadowOf(post).receiveResult(sheet(post, R.id.btn_video, R.id.txt_dia_choose).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        // Settling gives the thumbnail time to be made before the play icon is checked.
        AppDriver.settle(1000);
        assertEquals(View.VISIBLE, post.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void locationComesFromTheDeviceOnceAllowed() throws Exception {
        grant(MEDIA);
        FeedsHorizontalActivity home = signIn();
        CreatePostActivity post = (CreatePostActivity) AppDriver.start(writeSomething(home).intent);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2048);
        here.setLongitude(55.2708);
        // The simulated fix is set before permission is granted, so the screen can only read it
        // afterwards.
        shadowOf((LocationManager) post.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);

        PermissionsRequest asked = shadowOf(post).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The latitude stays 0 while the location permission is missing.
        assertEquals(0.0, post.getLatitude(), 0);
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The single result 0 means the permission was granted.
        post.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        AppDriver.settle(500);
        assertEquals(25.2048, post.getLatitude(), 1e-6);
        assertEquals(55.2708, post.getLongitude(), 1e-6);
    }

    @Test
    public void imageViewerZoomsAndReplacesTheEquipmentImage() throws Exception {
        signIn();
        File pump = png(new File(AppDriver.context().getCacheDir(), "pump.png"));
        // An ActivityController is used so the same screen can be recreated later. The json_data
        // position 2 comes back in the result intent.
        ActivityController<PinchInPinchOutActivity> screen = Robolectric.buildActivity(PinchInPinchOutActivity.class,
                new Intent(AppDriver.context(), PinchInPinchOutActivity.class)
                        .putExtra("path", pump.getPath()).putExtra("edit_mode", true).putExtra("type", 100)
                        .putExtra("json_data", "{\"position\":2,\"id\":7}")).setup();
        Activity viewer = screen.get();
        ImageView image = viewer.findViewById(R.id.biggerimageView);
        assertNotNull(image.getDrawable());
        // The fingers spread from 400 to 700 px apart, which must scale the image past 1.2.
        pinch(image, 400, 500, 600, 700);
        assertTrue(image.getScaleX() > 1.2f);

        viewer.findViewById(R.id.ic_camera).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 starts the gallery with request code 4; item 0 starts the camera.
        options.performItemClick(options.getChildAt(1), 1, 1);
        IntentForResult gallery = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(4, gallery.requestCode);
        shadowOf(viewer).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text("notes.txt"))));
        assertEquals("Something went wrong", toast());
        assertFalse(viewer.isFinishing());
        File replacement = png(new File(AppDriver.context().getCacheDir(), "new-pump.png"));
        shadowOf(viewer).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(replacement)));
        AppDriver.settle(3000);
        assertEquals("Image updated successfully", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(2, result.getIntExtra("position", 0));
        // The replacement image was uploaded, so its URL begins with the backend's uploads/ path.
        assertTrue(result.getStringExtra("equipment_model_image").startsWith(server.getBaseUrl() + "uploads/"));

        // a photo taken while the screen is recreated (turned in the camera app) is still found and uploaded
        viewer.findViewById(R.id.ic_camera).performClick();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        Intent camera = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // The photo is written into the EXTRA_OUTPUT URI through the content resolver, as a camera
        // app would.
        try (OutputStream out = viewer.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The recreated instance is handed the camera result under request code 3, so it must
        // still find the output location after recreation.
        viewer = screen.recreate().get();
        shadowOf(viewer).callOnActivityResult(3, Activity.RESULT_OK, null);
        AppDriver.settle(3000);
        assertEquals("Image updated successfully", toast());
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void imagePagerShowsWhichImageOfHowMany() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                png(new File(AppDriver.context().getCacheDir(), "a.png")).getPath(),
                png(new File(AppDriver.context().getCacheDir(), "b.png")).getPath()));
        AppCompatActivity pager = (AppCompatActivity) AppDriver.start(
                new Intent(AppDriver.context(), ViewPagerImageActivity.class).putStringArrayListExtra("image_list", images));
        // The title reads "index/total", counted from 1.
        assertEquals("1/2", pager.getSupportActionBar().getTitle().toString());
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", pager.getSupportActionBar().getTitle().toString());
    }

    /** Two fingers spread apart on the view, through the given distances between them. */
    private static void pinch(View view, float... spans) {
        // Both fingers are centred on the view. The second finger's index, 1, is shifted into the
        // action bits of its down and up events.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, x, y, spans[0]));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, spans[0]));
        // The first move repeats the starting span, and each later move widens it.
        for (float span : spans) view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, x, y, span));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 2, x, y, spans[spans.length - 1]));
    }

    private static MotionEvent touch(int action, int fingers, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit at x minus and plus span/2, so their distance equals span; for
            // example, a span of 400 puts them 200 px left and right of the centre.
            coords[i].x = x + (i == 0 ? -span : span) / 2;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // The down and event times are both now; meta and button state are 0, precision is 1, and
        // device, edge flags, source and flags are 0.
        return MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
