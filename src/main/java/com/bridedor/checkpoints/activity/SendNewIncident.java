/*
 * Runs the Android screen where a user writes an incident report, attaches up to three images and
 * submits it together with their stored location. Taps on the city, incident type and traffic
 * status fields open choice dialogs through PopUpDialog. Gallery and camera results arrive in
 * onActivityResult, where ConvertBitmap turns them into Base64 JPEG strings in the static list.
 * The visibility of the three preview frames records which slots are filled, and the result and
 * cancel handlers both rely on list positions matching the order of the visible frames. Submit
 * checks the location setting, validates the four fields in order and passes the report, images
 * and form views to SendNewIncidentEndPoint.
 */
package com.bridedor.checkpoints.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.AverageCrossingTimeSharedPreferences;
import com.bridedor.checkpoints.app.NavigationButtonClickListener;
import com.bridedor.checkpoints.endpoint.SendNewIncidentEndPoint;
import com.bridedor.checkpoints.helper.PopUpDialog;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.model.IncidentsTypes;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;
import com.bridedor.checkpoints.validation.ValidField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Screen for composing and submitting one incident report; all wiring happens in onCreate and
 * image results return through onActivityResult.
 */
public class SendNewIncident extends AppCompatActivity {
    /**
     * Application context, set in onCreate before any listener can fire; used for toasts, the
     * stored user location and the image-picker inflater.
     */
    private   Context context;
    /**
     * This list is static so the static ConvertBitmap can append to it. It is replaced with an
     * empty list on every onCreate. It holds at most 3 Base64 JPEG strings, in the order of their
     * shown previews.
     */
    private static ArrayList<String> stringsUploadImages;
    /**
     * Preview views for the first, second and third image slots, each inside the matching frame
     * layout below.
     */
    private ImageView imageView , imageView1,imageView2;
    private LinearLayout imags_layout;
    /**
     * A visible frame means its slot holds an image; the cancel and result handlers read these
     * visibilities to work out list indexes.
     */
    private FrameLayout frameLayout1,frameLayout2,frameLayout3;
    private PopUpDialog popUpDialog;
    private  CitiesService citiesService;
    private IncidentsTypesService incidentsTypesService;
    /**
     * Reloaded from CitiesService on every tap of the city field, so it reflects the service's
     * data at that moment.
     */
    private ArrayList<Cities> citiesArrayList ;
    private ValidField validField;
    private SendNewIncidentEndPoint sendNewIncidentEndPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_new_incident);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });



        validField=new ValidField(this);
        popUpDialog =new PopUpDialog(this);
        citiesService=new CitiesService(this);
        sendNewIncidentEndPoint=new SendNewIncidentEndPoint(this);
        incidentsTypesService=new IncidentsTypesService(this);
        // A fresh list per onCreate drops images left from an earlier instance of the screen,
        // because the field is static.
        stringsUploadImages = new ArrayList<>();
       context=getApplicationContext();
        Button listnews_map_item = findViewById(R.id.listnews_map_item);
        Button listnews_item = findViewById(R.id.listnews_item);
        Button user_profile = findViewById(R.id.user_profile);
         imageView = findViewById(R.id.image_bitmap1);
         imageView1 = findViewById(R.id.image_bitmap2);
         imageView2 = findViewById(R.id.image_bitmap3);
        LinearLayout container_incidents = findViewById(R.id.container_incidents);
        Button listCities = findViewById(R.id.listCities);
        Button starttrip_item = findViewById(R.id.starttrip_item);
         imags_layout = findViewById(R.id.images_layout);
        LinearLayout upload_incident_images = findViewById(R.id.upload_incident_images);
        TextView cancel_image_1 = findViewById(R.id.cancel_image_1);
        TextView cancel_image_2 = findViewById(R.id.cancel_image_2);
        TextView cancel_image_3 = findViewById(R.id.cancel_image_3);
        frameLayout1 = findViewById(R.id.upload_image_layout1);
        frameLayout2 = findViewById(R.id.upload_image_layout2);
        frameLayout3 = findViewById(R.id.upload_image_layout3);
        final EditText incident_city = findViewById(R.id.input_incident_city);
        final EditText type_incident  = findViewById(R.id.type_incident);
        final EditText traffic_status = findViewById(R.id.input_traffic_status);
        final EditText form_incident_details = findViewById(R.id.form_incident_details);
        Button submit_incident_form  = findViewById(R.id.submit_incident_form);

        incident_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cities are fetched each time the field is tapped rather than once at
                // startup.
                citiesArrayList=citiesService.GetAllCitiesService();
                popUpDialog.ShowDialog(SendNewIncident.this, context, incident_city, citiesArrayList);
            }
        });


        traffic_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The three Arabic labels here must match the case labels in the submit switch
               // exactly; otherwise no traffic code is set.
               ArrayList<String> trafficstate=new ArrayList<>();
                trafficstate.add("أزمة سير خانقة");
                trafficstate.add("أزمة سير متوسطة");
                trafficstate.add("لا يوجد أزمة سير");
                popUpDialog.SendIncidentsDialog(SendNewIncident.this,traffic_status,"وضع الطريق",trafficstate);

            }
        });

        type_incident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArrayList<IncidentsTypes> incidentsTypesArrayList = incidentsTypesService.GetAllIncidentsService();
               popUpDialog.IncidentsTypesDialog(SendNewIncident.this, type_incident, "نوع الحدث", incidentsTypesArrayList);
            }
        });

        //when click on all page hide keyboard
        container_incidents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when no view has focus, so requireNonNull
                    // throws; the empty catch turns that case into a no-op.
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(Objects.requireNonNull(SendNewIncident.this).getCurrentFocus()).getWindowToken(), 0);
                } catch (Exception ignored) { }
            }
        });

        //start upload image method - select upload image
        upload_incident_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 SelectUploadImageMethod();
            }
        });

        // submit incidnet report
        submit_incident_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A location mode of off stops submission and asks the user to enable location
                // instead.
                if (EnableGPS_Provider()) {
                    // The location is read from shared preferences, not from a live fix, so it is
                    // whatever was last stored there.
                    Checkpoints userLocation = new AverageCrossingTimeSharedPreferences(context).GetUserLocation();
                    // Fields are checked in screen order and only the first empty one is reported,
                    // so one tap shows at most one message.
                    if (!validField.ValidEmptyField(incident_city)) {
                        validField.ValidMessgae("الرجاء ادخال المدينة"); // check city input is not empty
                    } else if (!validField.ValidEmptyField(type_incident)) {
                        validField.ValidMessgae("الرجاء ادخال نوع الحادث");
                    } else if (!validField.ValidEmptyField(traffic_status)) {
                        validField.ValidMessgae("الرجاء ادخال وضع الطريق");
                    } else if (!validField.ValidEmptyField(form_incident_details)) {
                        validField.ValidMessgae("الرجاء ادخال تفاصيل الخبر");
                    } else {
                        // set incident report values
                        Incidents incident = new Incidents();
                        incident.setCity_id(citiesService.CitiesByName(incident_city.getText().toString()));
                        // Maps the chosen label to a one-letter code: heavy jam to "h", medium jam
                        // to "a", no jam to "l". Text matching none of the three leaves the
                        // traffic status unset on the incident.
                        switch (traffic_status.getText().toString()) {
                            case "أزمة سير خانقة":
                                incident.setTraffic_status("h");
                                break;
                            case "أزمة سير متوسطة":
                                incident.setTraffic_status("a");
                                break;
                            case "لا يوجد أزمة سير":
                                incident.setTraffic_status("l");
                                break;
                        }
                        incident.setType_id(incidentsTypesService.GetIncidnetsIdByNameServcie(type_incident.getText().toString()));// get id from name incident service
                        incident.setDescription(form_incident_details.getText().toString());
                        incident.setLatitude(userLocation.getLatitude());
                        incident.setLongitude(userLocation.getLongitude());
                        // A stored coordinate of exactly 0 on either axis counts as having no
                        // position, so the high-accuracy prompt is shown and nothing is sent.
                        if (Double.parseDouble(userLocation.getLatitude()) != 0 && Double.parseDouble(userLocation.getLongitude()) != 0) {
                             sendNewIncidentEndPoint.SubmitonServerNewIncident(incident,"incident/add2",incident_city,type_incident,traffic_status,form_incident_details,stringsUploadImages,imags_layout);
                        } else {
                            HighAccuracyGPS();
                        }
                    }
                }else {
                    ShowDialogEnableGPS();
                }
            }
        });

        // remove the first uploaded image
        cancel_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first frame's image is always at index 0, so removing it shifts any later
                // images down one place, which keeps them in the order of the still-visible
                // frames.
                if (stringsUploadImages.get(0).length() != 0) {
                    stringsUploadImages.remove(0);
                    frameLayout1.setVisibility(View.GONE);
                    if (stringsUploadImages.size() == 0) {
                        imags_layout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // remove the second uploaded image
        cancel_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the second frame's image sits at index 1 or 0 depends on the first
                // frame: with frame 1 hidden, the second image is the first entry in the list.
                if (frameLayout1.getVisibility() == View.VISIBLE) { // the second image follows the first one
                    stringsUploadImages.remove(1);
                    frameLayout2.setVisibility(View.GONE);
                    if (stringsUploadImages.size() == 0) {
                        imags_layout.setVisibility(View.GONE);
                    }
                } else {
                    stringsUploadImages.remove(0);
                    frameLayout2.setVisibility(View.GONE);
                }
            }
        });


        // remove the third uploaded image
        cancel_image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three entries the third image sits at index 2. With fewer, slot 3 holds the
                // last entry; for example, with frame 1 removed the list is [second, third] and
                // index size-1 = 1 holds the third.
                if (stringsUploadImages.size() == 3) {
                    stringsUploadImages.remove(2);
                    frameLayout3.setVisibility(View.GONE);
                    if (stringsUploadImages.size() == 0) {
                        imags_layout.setVisibility(View.GONE);
                    }
                } else {
                    stringsUploadImages.remove(stringsUploadImages.size() - 1); // the third image is the last one
                    frameLayout3.setVisibility(View.GONE);

                }
            }
        });



        // start click buttons nav
        NavigationButtonClickListener navigationButtonClickListener = new NavigationButtonClickListener(this);
        // The five bottom navigation buttons are handed to the shared listener, which attaches
        // their click behavior.
        navigationButtonClickListener.ClickNavigtionButtonsListener(listnews_map_item, listnews_item, user_profile, listCities, starttrip_item);


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker, camera or settings screen returns here with RESULT_CANCELED and is
        // ignored before either request-code branch runs.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_CANCELED){
            return;
        }
        //image picked from gallery
        if (requestCode == 1) {
            try {
                if (data != null) {
                    Uri uri = data.getData();
                    if (stringsUploadImages.size() < 3) { // at most 3 images
                        if (uri != null) {
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            Bitmap selectedImage = BitmapFactory.decodeStream(inputStream);
                            if (selectedImage == null) throw new IOException("not an image: " + uri); // shown as not saved
                            ConvertBitmap(selectedImage);
                            Toast.makeText(this, "تم حفظ الصورة", Toast.LENGTH_SHORT).show();
                            imags_layout.setVisibility(View.VISIBLE);
                            // The image goes to the first hidden preview; the list keeps the order
                            // of the shown previews, so the appended image moves to that place.
                            if (frameLayout1.getVisibility() != View.VISIBLE) {
                                // Example: frame 1 hidden and frames 2 and 3 shown gives [B, C];
                                // the new image D is appended as [B, C, D], then moved to index 0
                                // as [D, B, C].
                                stringsUploadImages.add(0, stringsUploadImages.remove(stringsUploadImages.size() - 1));
                                Glide.with(this).load(uri).error(R.drawable.notifications).override(85, 85).into(imageView);// show first image
                                frameLayout1.setVisibility(View.VISIBLE);
                            } else if (frameLayout2.getVisibility() != View.VISIBLE) {
                                stringsUploadImages.add(1, stringsUploadImages.remove(stringsUploadImages.size() - 1));
                                Glide.with(this).load(uri).error(R.drawable.notifications).override(85, 85).into(imageView1);// show second image
                                frameLayout2.setVisibility(View.VISIBLE);
                            } else if (stringsUploadImages.size() == 3) {
                                Glide.with(this).load(uri).error(R.drawable.notifications).override(85, 85).into(imageView2);// show third image
                                frameLayout3.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(context, "عذرآ لا عدد المسموح لتحميل الصور هو 3 صور فقط", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (IOException e) {
                Log.e("DiskUploadImages: ", "" + e.getMessage());
                Toast.makeText(this, "لم يتم حفظ الصورة", Toast.LENGTH_SHORT).show();
            }
        }


        //start capture Image
        if (requestCode == 0) {
            try {
                if (data != null) {
                    // Without an output file, the camera returns a small preview bitmap under the
                    // "data" extra. Missing extras make requireNonNull throw, which the catch
                    // below reports as an unsaved image.
                    Bitmap bitmap = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");
                    if (stringsUploadImages.size() < 3) {
                        // Slot selection and list reordering match the gallery branch, except that
                        // the preview is set straight from the bitmap instead of being loaded
                        // through Glide.
                        if (bitmap != null) {
                            ConvertBitmap(bitmap);
                            Toast.makeText(this, "تم حفظ الصورة", Toast.LENGTH_SHORT).show();
                            imags_layout.setVisibility(View.VISIBLE);
                            if (frameLayout1.getVisibility() != View.VISIBLE) {
                                stringsUploadImages.add(0, stringsUploadImages.remove(stringsUploadImages.size() - 1));
                                imageView.setImageBitmap(bitmap);// show first image
                                frameLayout1.setVisibility(View.VISIBLE);
                            } else if (frameLayout2.getVisibility() != View.VISIBLE) {
                                stringsUploadImages.add(1, stringsUploadImages.remove(stringsUploadImages.size() - 1));
                                imageView1.setImageBitmap(bitmap);// show second image
                                frameLayout2.setVisibility(View.VISIBLE);
                            } else if (stringsUploadImages.size() == 3) {
                                imageView2.setImageBitmap(bitmap);// show third image
                                frameLayout3.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(context, "عذرآ لا عدد المسموح لتحميل الصور هو 3 صور فقط", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Log.e("DiskUploadImages: ", "" + e.getMessage());
                Toast.makeText(this, "لم يتم حفظ الصورة", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG and Base64-encodes it for upload. It is static and writes to
     * the static list, so each call needs a list already created by onCreate.
     */
    public static void ConvertBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos); // JPEG quality 70 of 0-100
        byte[] byteArray = baos.toByteArray();
        // Base64.DEFAULT breaks the output into lines, so each stored string contains newline
        // characters.
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        // The image is appended at the next free slot only while the list holds fewer than 3
        // entries. A fourth call encodes the image but stores nothing. Callers then fill the first
        // hidden preview and move the image to that preview's place in the list.
        if (stringsUploadImages.size() == 0) {
            stringsUploadImages.add(0, encodedImage);
        } else if (stringsUploadImages.size() == 1) {
            stringsUploadImages.add(1, encodedImage);
        } else if (stringsUploadImages.size() == 2) {
            stringsUploadImages.add(2, encodedImage);
        }
    }




    /**
     * Closes the screen with no exit animation, the same as the toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * These lifecycle overrides only call the superclass and add no behavior.
     */
    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //check enable gps service value return boolean
    private boolean EnableGPS_Provider() {
        boolean status = false;
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            // The failure is only shown as a toast; the method still returns false below.
            Toast.makeText(this.context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        if (locationMode != 0) status = true;

        return status;

    }


    //check and enable gps by dialog
    private void ShowDialogEnableGPS() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alert.setTitle("تفعيل الموقع");
        alert.setCancelable(false);
        alert.setMessage("تم تعطيل الموقع ، لاستخدام التطبيق بشكل صحيح يرجى التأكد من  تفعيل الموقع");
        alert.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1);
            }
        });

        alert.create();
        alert.show();
    }


    //ask the user to enable high accuracy location when no position is known
    private void HighAccuracyGPS() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alert.setTitle("تفعيل الموقع");
        alert.setCancelable(false);
        alert.setMessage("لاستخدام التطبيق بشكل افضل يرجى التأكد من تفعيل الموقع و تحديد الموقع دقة عالية");
        alert.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The settings screen is started with request code 1, the same code the gallery
                // branch of onActivityResult checks.
                startActivityForResult(intent, 1);

            }
        });

        alert.create();
        alert.show();
    }




    //select upload image method
    private void SelectUploadImageMethod() {
        // get layout inflater
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Inflating with a null parent is fine here because the view becomes the dialog's content
        // through setView.
        @SuppressLint("InflateParams")
        View dialogView = layoutInflater.inflate(R.layout.select_image_dialog, null);
        LinearLayout select_gallery_photo = dialogView.findViewById(R.id.select_gallery_photo);
        LinearLayout take_photo_camera = dialogView.findViewById(R.id.take_photo_camera);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog can be dismissed without a choice, in which case no activity is started and
        // the image list is unchanged.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        select_gallery_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.setType("image/*");// images only
                intent.setAction(Intent.ACTION_PICK); // pick an image from the gallery
                // A chooser wraps the pick intent so the user can choose which app supplies the
                // image; the result comes back under request code 1.
                startActivityForResult(Intent.createChooser(intent,"تحديد الصورة"), 1);
                alertDialog.cancel();

            }
        });

        take_photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // No output location is given, so only the preview bitmap in the result extras is
                // available to the code-0 branch.
                startActivityForResult(cameraIntent, 0);
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }


}
