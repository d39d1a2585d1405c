/*
 * Exercises the screens reached from the map's plus sheet and from the settings hub against the
 * backend that AppTest runs: incident reports with up to three images, checkpoint inquiries, the
 * top users list and the hub's links. startLoggedIn logs in and runs the splash screen's download,
 * so cities, checkpoints and incident types are stored locally before the pickers that list them
 * open. The helpers supply what the forms need from outside. attach answers the image chooser's
 * startActivityForResult with a gallery content Uri backed by JPEG bytes, or with a camera bitmap
 * extra. locationOn and storedLocation set the location provider and the saved coordinates that
 * submitting checks. idle drains the main looper so posted work and dialogs settle. Results are
 * read back from the screens through rows, and from the backend through post and download.
 */
package com.bridedor.checkpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridedor.checkpoints.activity.CheckPointInquiryActivity;
import com.bridedor.checkpoints.activity.MainScreenActivity;
import com.bridedor.checkpoints.activity.MapsActivity;
import com.bridedor.checkpoints.activity.MyNewsActivity;
import com.bridedor.checkpoints.activity.SendNewIncident;
import com.bridedor.checkpoints.activity.SplashScreenActivity;
import com.bridedor.checkpoints.activity.TopUsersActivity;
import com.bridedor.checkpoints.activity.UserInquiryActivity;
import com.bridedor.checkpoints.activity.UserProfileActivity;
import com.bridedor.checkpoints.activity.UsersNewsActivity;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.helper.BottomSheetDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Images;
import com.bridedor.checkpoints.service.CheckPointService;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The "+" sheet, a report with images, a checkpoint inquiry, top users and the settings hub. */
public class SheetTest extends AppTest {

    /** The start's download (cities, incident types, checkpoints) with a user behind the login. */
    private void startLoggedIn(String name, String phone) throws Exception {
        logIn(name, phone);
        // Only the splash screen's setup is needed here; its download fills the three tables that
        // the wait below checks.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> new CitiesService(context).getRowCountCities() > 0
                && new CheckPointService(context).getRowCount() > 0
                && new IncidentsTypesService(context).getRowCountIncidentsTypesService() > 0);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks that post work have finished before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity) {
        // Pops the next started intent from the shadow queue; this returns null when nothing was
        // started, so startedClass would then throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    /** Taps the row of a support list dialog (the picker PopUpDialog builds with the support AlertDialog). */
    private static void pickInSupportDialog(int row) {
        // The cast fails if the newest dialog is a framework AlertDialog, which is why
        // pickInDialog exists separately.
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(row);
        idle();
    }

    private static void pickInDialog(int row) {
        // Used for pickers built with the framework AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle();
    }

    private static Bitmap picture(int width, int height) {
        // Each test image gets its own width and height, so the served copies can be matched back
        // to it by size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** Attaches an image through select_image_dialog, from the gallery (a content Uri) or the camera. */
    private void attach(SendNewIncident form, boolean gallery, Bitmap bitmap) {
        form.findViewById(R.id.upload_incident_images).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.findViewById(gallery ? R.id.select_gallery_photo : R.id.take_photo_camera).performClick();
        // The chooser's click starts an activity for result; the recorded request is answered
        // below instead of opening a real gallery or camera.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (gallery) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The Uri ends in width followed by height, so an 8×6 picture gets ".../86" and each
            // test image gets its own path.
            Uri uri = Uri.parse("content://media/external/images/media/" + bitmap.getWidth() + bitmap.getHeight());
            // The form reads the picture from this registered stream when it resolves the returned
            // Uri.
            shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
            result.setData(uri);
        } else {
            // A camera result carries its bitmap in the "data" extra, as ACTION_IMAGE_CAPTURE
            // thumbnails do.
            result.putExtra("data", bitmap);
        }
        // Delivers RESULT_OK to the form's onActivityResult for the recorded request.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    private void locationOn(boolean on) {
        // Sets whether the shadow LocationManager reports location as enabled.
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    private void storedLocation(String latitude, String longitude) {
        // A Checkpoints model holds the coordinates that AverageCrossingTimeSharedPreferences
        // saves as the user's location.
        Checkpoints location = new Checkpoints();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        new AverageCrossingTimeSharedPreferences(context).UserLocationLng(location);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void thePlusSheetOpensTheReportAndTheInquiryForms() throws Exception {
        startLoggedIn("صاحب الزائد", "0599800001");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        idle();
        // Drains every activity MapsActivity started during setup, so the launch checked later is
        // the sheet's.
        while (shadowOf(maps).getNextStartedActivity() != null) { }
        maps.findViewById(R.id.btn_plus).performClick();
        idle();
        // MapsActivity adds the sheet under this tag, and UserProfileActivity uses its own tag
        // below.
        BottomSheetDialog sheet = (BottomSheetDialog) maps.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Fragment");
        sheet.getView().findViewById(R.id.send_new_incident_button).performClick();
        idle();
        assertEquals(SendNewIncident.class.getName(), startedClass(maps));
        // Pressing the report button dismisses the sheet.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.bottom_sheet).performClick();
        idle();
        sheet = (BottomSheetDialog) profile.getSupportFragmentManager().findFragmentByTag("UserProfileActivity");
        sheet.getView().findViewById(R.id.checkpoint_inquiry_button).performClick();
        idle();
        assertEquals(CheckPointInquiryActivity.class.getName(), startedClass(profile));
    }

    /** Fills the form: city, incident type and traffic status from their pickers, and the details. */
    private SendNewIncident openForm(String details) {
        // Pickers are opened in a fixed order, each taking row 1; the report test asserts the
        // three labels this gives.
        SendNewIncident form = Robolectric.buildActivity(SendNewIncident.class).setup().get();
        form.findViewById(R.id.input_incident_city).performClick();
        pickInDialog(1);
        form.findViewById(R.id.type_incident).performClick();
        // The incident type and traffic status pickers are support dialogs, and the city picker is
        // a framework one.
        pickInSupportDialog(1);
        form.findViewById(R.id.input_traffic_status).performClick();
        pickInSupportDialog(1);
        type(form, R.id.form_incident_details, details);
        return form;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // InputStream.readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }

    @Test
    public void aReportWithThreeImagesShowsInMyReportsAndInItsCitysReports() throws Exception {
        startLoggedIn("مراسل", "0599800002");
        locationOn(true);
        // The report is sent only when saved coordinates exist.
        storedLocation("31.9038", "35.2034");
        SendNewIncident form = openForm("ازدحام عند المدخل الشمالي");
        assertEquals("رام الله", text(form, R.id.input_incident_city));
        assertEquals("حادث سير", text(form, R.id.type_incident));
        assertEquals("أزمة سير متوسطة", text(form, R.id.input_traffic_status));
        // Gallery and camera sources alternate, so both result paths fill slots; three images make
        // the third slot visible.
        attach(form, true, picture(8, 6));
        attach(form, false, picture(5, 7));
        attach(form, true, picture(3, 9));
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_image_layout3).getVisibility());

        form.findViewById(R.id.submit_incident_form).performClick();
        // Sending is asynchronous, so the test waits for the success toast.
        waitFor(() -> "تم ارسال الخبر الجديد بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the form clears the details and hides the image area.
        assertEquals("", text(form, R.id.form_incident_details));
        assertEquals(View.GONE, form.findViewById(R.id.images_layout).getVisibility());

        MyNewsActivity myReports = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        // MyNewsActivity keeps its loaded reports in a static list, so the test waits on that list
        // rather than on the view.
        waitFor(() -> !MyNewsActivity.incidentsArrayList.isEmpty());
        List<String[]> rows = rows(myReports.findViewById(R.id.myNewsRecyclerView), R.id.news_title, R.id.news_subject);
        assertEquals(1, rows.size());
        assertEquals("حادث سير في رام الله", rows.get(0)[0]);
        assertEquals("ازدحام عند المدخل الشمالي", rows.get(0)[1]);
        // The first element of getUserArraylist holds the report's images; the cast is unchecked.
        List<Images> images = (List<Images>) MyNewsActivity.incidentsArrayList.get(0).getUserArraylist().get(0);
        int[][] sizes = {{8, 6}, {5, 7}, {3, 9}};
        for (int i = 0; i < 3; i++) {
            // Each served thumbnail keeps the size of the picture attached in the same position,
            // for example 8×6 first.
            byte[] served = download(images.get(i).getThumb());
            Bitmap bitmap = BitmapFactory.decodeByteArray(served, 0, served.length);
            assertEquals(sizes[i][0], bitmap.getWidth());
            assertEquals(sizes[i][1], bitmap.getHeight());
        }

        // UsersNewsActivity lists reports for the current city name stored here.
        new SharedPrefrences(context).UpdateCurrentCityName("رام الله");
        UsersNewsActivity cityReports = Robolectric.buildActivity(UsersNewsActivity.class).setup().get();
        waitFor(() -> !UsersNewsActivity.incidentsArrayList.isEmpty());
        rows = rows(cityReports.findViewById(R.id.recyclerView_user_news), R.id.users_news_title, R.id.users_news_content, R.id.user_name_adapter);
        assertEquals("حادث سير في رام الله", rows.get(0)[0]);
        assertEquals("ازدحام عند المدخل الشمالي", rows.get(0)[1]);
        assertEquals("مراسل", rows.get(0)[2]);
    }

    @Test
    public void withTheLocationSettingOffTheFormAsksToTurnItOn() throws Exception {
        startLoggedIn("بلا موقع", "0599800003");
        // With location disabled, submitting shows a dialog whose positive button opens the system
        // location settings for a result.
        locationOn(false);
        storedLocation("31.9038", "35.2034");
        SendNewIncident form = openForm("تفاصيل");
        form.findViewById(R.id.submit_incident_form).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("تم تعطيل الموقع ، لاستخدام التطبيق بشكل صحيح يرجى التأكد من  تفعيل الموقع", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void anEmptyCityTypeTrafficStatusOrDetailsIsRefusedInThatOrder() throws Exception {
        startLoggedIn("مستعجل", "0599800004");
        locationOn(true);
        storedLocation("31.9038", "35.2034");
        // Opening the form without using its pickers leaves every field empty, so each submit
        // reports the first empty field in the order city, type, traffic status, details.
        SendNewIncident form = Robolectric.buildActivity(SendNewIncident.class).setup().get();
        View submit = form.findViewById(R.id.submit_incident_form);
        submit.performClick();
        assertEquals("الرجاء ادخال المدينة", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.input_incident_city).performClick();
        pickInDialog(0);
        submit.performClick();
        assertEquals("الرجاء ادخال نوع الحادث", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.type_incident).performClick();
        pickInSupportDialog(0);
        submit.performClick();
        assertEquals("الرجاء ادخال وضع الطريق", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.input_traffic_status).performClick();
        pickInSupportDialog(0);
        submit.performClick();
        assertEquals("الرجاء ادخال تفاصيل الخبر", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoStoredLocationTheReportIsNotSent() throws Exception {
        // No coordinates are stored, so submitting shows the high-accuracy dialog and sends
        // nothing.
        startLoggedIn("بلا إحداثيات", "0599800005");
        locationOn(true);
        SendNewIncident form = openForm("تفاصيل");
        form.findViewById(R.id.submit_incident_form).performClick();
        assertEquals("لاستخدام التطبيق بشكل افضل يرجى التأكد من تفعيل الموقع و تحديد الموقع دقة عالية",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idle();
        // The form keeps the details, and the backend holds no incidents for this user.
        assertEquals("تفاصيل", text(form, R.id.form_incident_details));
        assertEquals(0, post("v3/user/incidents", "token", new SharedPrefrences(context).GetToken()).getJSONArray("incidents").length());
    }

    @Test
    public void aFourthImageIsRefused() throws Exception {
        // No login is needed, because the three-image limit is enforced while attaching, before
        // anything is sent.
        SendNewIncident form = Robolectric.buildActivity(SendNewIncident.class).setup().get();
        attach(form, true, picture(8, 6));
        attach(form, false, picture(5, 7));
        attach(form, true, picture(3, 9));
        attach(form, false, picture(4, 4));
        assertEquals("عذرآ لا عدد المسموح لتحميل الصور هو 3 صور فقط", ShadowToast.getTextOfLatestToast());
    }

    /** The widths of the images the backend serves for the user's newest report, in their order. */
    private int[] sentImageWidths() throws Exception {
        // Images are listed newest report first, so report 0 is the one just sent; each entry is a
        // file name under v2/uploads.
        JSONArray images = post("v3/user/incidents", "token", new SharedPrefrences(context).GetToken())
                .getJSONArray("incidents").getJSONObject(0).getJSONArray("images");
        int[] widths = new int[images.length()];
        for (int i = 0; i < widths.length; i++) {
            byte[] served = download("http://127.0.0.1:" + server.port() + "/v2/uploads/" + images.getString(i));
            widths[i] = BitmapFactory.decodeByteArray(served, 0, served.length).getWidth();
        }
        return widths;
    }

    @Test
    public void removingAnImageRemovesThatImage() throws Exception {
        startLoggedIn("منقح", "0599800006");
        locationOn(true);
        storedLocation("31.9038", "35.2034");
        SendNewIncident form = openForm("صورتان");
        attach(form, true, picture(8, 6));
        attach(form, false, picture(5, 7));
        attach(form, true, picture(3, 9));
        // Removing the middle image hides only its slot, and the first and third pictures are
        // sent, widths 8 and 3.
        form.findViewById(R.id.cancel_image_2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_image_layout1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.upload_image_layout2).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_image_layout3).getVisibility());
        form.findViewById(R.id.submit_incident_form).performClick();
        waitFor(() -> "تم ارسال الخبر الجديد بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new int[]{8, 3}, sentImageWidths());
    }

    @Test
    public void afterRemovalsTheThirdGoesAndANewImageTakesTheFreeSlot() throws Exception {
        startLoggedIn("منقح ثان", "0599800011");
        locationOn(true);
        storedLocation("31.9038", "35.2034");
        SendNewIncident form = openForm("صورة بعد الحذف");
        attach(form, true, picture(8, 6));
        attach(form, false, picture(5, 7));
        attach(form, true, picture(3, 9));
        // After the first and third slots are cleared, the 4×4 picture fills slot 1 and slot 3
        // stays hidden. The images are sent in slot order: 4 wide, then 5.
        form.findViewById(R.id.cancel_image_1).performClick();
        form.findViewById(R.id.cancel_image_3).performClick();
        attach(form, false, picture(4, 4));
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_image_layout1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.upload_image_layout2).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.upload_image_layout3).getVisibility());
        form.findViewById(R.id.submit_incident_form).performClick();
        waitFor(() -> "تم ارسال الخبر الجديد بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new int[]{4, 5}, sentImageWidths());
    }

    @Test
    public void aGalleryFileThatIsNoImageIsNotAttached() {
        // With invalid image data no longer allowed, the bytes below decode to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, such a file decodes to no bitmap
        SendNewIncident form = Robolectric.buildActivity(SendNewIncident.class).setup().get();
        form.findViewById(R.id.upload_incident_images).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_gallery_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://media/external/file/7");
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("no image".getBytes()));
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // An undecodable file gets the not-saved toast and leaves the image area hidden.
        assertEquals("لم يتم حفظ الصورة", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.images_layout).getVisibility());
    }

    @Test
    public void anInquiryAboutAStoredCheckpointShowsInMyInquiries() throws Exception {
        startLoggedIn("سائل", "0599800007");
        CheckPointInquiryActivity form = Robolectric.buildActivity(CheckPointInquiryActivity.class).setup().get();
        form.findViewById(R.id.select_checkpoint_edittext).performClick();
        // Row 0 of the stored checkpoints is chosen; its shown name is later compared with the one
        // the backend stored.
        pickInDialog(0);
        String checkpoint = text(form, R.id.select_checkpoint_edittext);
        type(form, R.id.form_inquiry, "هل الحاجز مفتوح الآن؟");
        form.findViewById(R.id.submit_form_inquiry).performClick();
        // The success message arrives in an AlertDialog once the asynchronous send finishes.
        waitFor(() -> "تم ارسال استفسارك عن الحاجز بنجاح سيتم الرد قريبآ".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = started(form);
        assertEquals(UserInquiryActivity.class.getName(), next.getComponent().getClassName());
        // Confirming the dialog starts UserInquiryActivity and finishes the form.
        assertTrue(form.isFinishing());

        UserInquiryActivity mine = Robolectric.buildActivity(UserInquiryActivity.class, next).setup().get();
        waitFor(() -> !UserInquiryActivity.inquiresArrayList.isEmpty());
        List<String[]> rows = rows(mine.findViewById(R.id.recyclerview_inquiry), R.id.title_inquiry, R.id.reply);
        assertEquals(1, rows.size());
        assertEquals("هل الحاجز مفتوح الآن؟", rows.get(0)[0]);
        // An inquiry with no reply yet shows the placeholder text in the reply field.
        assertEquals("سيتم الرد قريبآ ...", rows.get(0)[1]);
        JSONObject stored = post("v3/user/inquiry", "token", new SharedPrefrences(context).GetToken()).getJSONArray("inquires").getJSONObject(0);
        assertEquals(checkpoint, stored.getJSONObject("checkpoint").getString("name"));
    }

    @Test
    public void anInquiryWithoutACheckpointIsRefused() {
        // The checkpoint is checked before the inquiry text, so this is refused without a login.
        CheckPointInquiryActivity form = Robolectric.buildActivity(CheckPointInquiryActivity.class).setup().get();
        type(form, R.id.form_inquiry, "متى يفتح؟");
        form.findViewById(R.id.submit_form_inquiry).performClick();
        assertEquals("الرجاء ادخال اسم الحاجز", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyInquiryIsRefused() throws Exception {
        startLoggedIn("صامت", "0599800008");
        CheckPointInquiryActivity form = Robolectric.buildActivity(CheckPointInquiryActivity.class).setup().get();
        form.findViewById(R.id.select_checkpoint_edittext).performClick();
        pickInDialog(0);
        form.findViewById(R.id.submit_form_inquiry).performClick();
        assertEquals("الرجاء ادخال الاستسفار عن الحاجز", ShadowToast.getTextOfLatestToast());
    }

    /** The texts of each row of a list, laid out as the screen would. */
    private static List<String[]> rows(RecyclerView list, int... ids) {
        // Measuring and laying out a 1080 by 20000 pixel area makes the RecyclerView bind its rows
        // as children; a row below 20000 pixels would not appear in the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String[] row = new String[ids.length];
            for (int j = 0; j < ids.length; j++) {
                row[j] = ((TextView) list.getChildAt(i).findViewById(ids[j])).getText().toString();
            }
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void topUsersAreListedAsTheBackendRanksThem() throws Exception {
        String token = logIn("مميز", "0599800009");
        for (int i = 0; i < 3; i++) {
            // Three reports are posted straight to the backend; the check below expects them
            // counted as 3 approved, with a 5.0 rating.
            post("v3/incident/add2", "token", token, "city_id", "1", "type_id", "1", "traffic_status", "l",
                    "description", "تقرير " + i, "latitude", "31.77", "longitude", "35.21");
        }
        MainScreenActivity hub = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        hub.findViewById(R.id.featured_users_list).performClick();
        TopUsersActivity top = Robolectric.buildActivity(TopUsersActivity.class, started(hub)).setup().get();
        waitFor(() -> !TopUsersActivity.arrayList.isEmpty());

        List<String[]> rows = rows(top.findViewById(R.id.userFeatured_recyclerView), R.id.userName, R.id.num_of_news_topUsers, R.id.user_rating);
        JSONArray ranked = post("v3/users/top").getJSONArray("users");
        assertEquals(ranked.length(), rows.size());
        boolean listed = false;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject user = ranked.getJSONObject(i);
            assertEquals(user.getString("name"), rows.get(i)[0]);
            // The report count is shown in Arabic-Indic digits through ConvertNumbersEngAR,
            // followed by the word for news.
            assertEquals(new com.bridedor.checkpoints.helper.ConvertNumbersEngAR().convertToArabic(user.getInt("approved")) + " خبر", rows.get(i)[1]);
            assertEquals(user.getString("rating"), rows.get(i)[2]);
            // Across the rows, at least one must be this user with three reports and a 5.0 rating.
            listed |= rows.get(i)[0].equals("مميز") && rows.get(i)[1].equals("٣ خبر") && rows.get(i)[2].equals("5.0");
        }
        assertTrue(listed);
    }

    @Test
    public void theSettingsHubOpensItsFiveScreens() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        while (shadowOf(maps).getNextStartedActivity() != null) { }
        maps.findViewById(R.id.mainscreen).performClick();
        Intent hubIntent = started(maps);
        assertEquals(MainScreenActivity.class.getName(), hubIntent.getComponent().getClassName());
        int[] rows = {R.id.contact_us_event, R.id.privacy_policy_layout, R.id.termsofuse_layout, R.id.about_layout, R.id.featured_users_list};
        Class<?>[] screens = {com.bridedor.checkpoints.activity.ContactUsActivity.class, com.bridedor.checkpoints.activity.PrivacyPolicyActivity.class,
                com.bridedor.checkpoints.activity.TermsOfUseActivity.class, com.bridedor.checkpoints.activity.Aboutactivity.class, TopUsersActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each click finishes the hub, so a fresh hub is built from the same intent for every
            // row.
            MainScreenActivity hub = Robolectric.buildActivity(MainScreenActivity.class, hubIntent).setup().get();
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(hub));
            assertTrue(hub.isFinishing());
        }
    }
}
