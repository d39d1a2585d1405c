/*
 * Builds Android alert dialogs for the app's screens. Four list dialogs show names, style each
 * row, and write the picked name into a given EditText by row index. Two redirect dialogs start
 * another activity when the user confirms. Others collect a numeric code and send it for
 * verification, offer two share targets, or confirm starting a road through StartRoadEndPoint.
 * ExpiredSessionDialog combines these pieces: it logs out and shows the redirect dialog when no
 * token is stored.
 */
package com.bridedor.checkpoints.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.LoginActivity;
import com.bridedor.checkpoints.app.FacebookSDKandShareContent;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.ActiveCodeEndPoint;
import com.bridedor.checkpoints.endpoint.StartRoadEndPoint;
import com.bridedor.checkpoints.model.Checkpoints;
import com.bridedor.checkpoints.model.Cities;
import com.bridedor.checkpoints.model.IncidentsTypes;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.validation.ValidField;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PopUpDialog  {

    /**
     * SendIncidentsDialog and IncidentsTypesDialog use this for their adapters; the other methods
     * use the context passed to them.
     */
    private Context context;

    /**
     * Both are created anew in the verify-code click handler and are kept only as fields.
     */
    private ValidField validField;
    private ActiveCodeEndPoint activeCodeEndPoint;


    public  PopUpDialog(Context context){

        this.context=context;
    }

    /**
     * Shows the city names in the list's order, so the clicked index maps straight back to cities
     * to fill editText. Checked item -1 opens with no row selected.
     */
    public  void ShowDialog(final Activity activity, Context context, final EditText editText,
                            final ArrayList<Cities> cities){

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("المدينة");
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            stringList.add(cities.get(i).getName());
        }

        ArrayAdapter<String> lst=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,
                android.R.id.text1,stringList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The base adapter builds the row, then its text1 view gets size 20 and gray text;
                // each list dialog repeats this override.
                View view = super.getView(position, convertView, parent);

                TextView text = view.findViewById(android.R.id.text1);
                text.setTextSize(20);
                text.setTextColor(Color.GRAY);
                return view;
            }
        };

        builder.setSingleChoiceItems(lst, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText(cities.get(which).getName());
                        // A single-choice list does not close on a click by itself, so the dialog
                        // is dismissed here once the text is set.
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as ShowDialog, for checkpoints under the checkpoint heading.
     */
    public  void ShowDialogCheckPoints(final Activity activity, Context context, final EditText editText,
                                       final ArrayList<Checkpoints> checkpoints){

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("الحاجز");
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < checkpoints.size(); i++) {
            stringList.add(checkpoints.get(i).getName());
        }

        ArrayAdapter<String> lst=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,
                android.R.id.text1,stringList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = view.findViewById(android.R.id.text1);
                text.setTextSize(20);
                text.setTextColor(Color.GRAY);
                return view;
            }
        };


        builder.setSingleChoiceItems(lst, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(checkpoints.get(which).getName());
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Shows a modal message whose only button opens activity name. The new-task and clear-task
     * flags empty the back stack, so the target becomes the only activity. context must be an
     * Activity, because it is cast in order to finish it.
     */
    public void RedirectDialog(String Title, String Message, final Context context, Activity activity,
                               final Class<?> name){

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);

        // setting message and title
        alertDialog.setMessage(Message);
        alertDialog.setTitle(Title);

        // set if dialog can be cancelled
        alertDialog.setCancelable(false);
        // setting positive button
        alertDialog.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, name); //< New Intent for new activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /**
     * Same as RedirectDialog without the task flags, so activities below the finished one stay on
     * the back stack.
     */
    public void RedirectDialogInquiry(String Title, String Message, final Context context, Activity activity,
                               final Class<?> name){

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);

        // setting message and title
        alertDialog.setMessage(Message);
        alertDialog.setTitle(Title);

        // set if dialog can be cancelled
        alertDialog.setCancelable(false);
        // setting positive button
        alertDialog.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, name); //< New Intent for new activity
                context.startActivity(intent);
                ((Activity) context).finish();
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Asks for a numeric code in a centered EditText and, on confirm, sends it with the user's
     * phone and redirect_name to VerfiyCodeEndPoint. If ValidEmptyField rejects the field,
     * ValidMessgae shows the account-not-activated text instead. The dialog cannot be cancelled,
     * and like any AlertDialog button press the confirm closes it, so a rejected code needs a new
     * dialog.
     */
    public void VerifyCodeDialog(String Title, String Message, final Context context, Activity activity, final Users users,
                                 final Class<?> redirect_name ){

            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity,R.style.AlertDialogStyle);

            alertDialog.setMessage(Message);
            alertDialog.setTitle(Title);
            alertDialog.setCancelable(false);
        final EditText editText = new EditText(context);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTextColor(Color.BLACK);
        editText.setGravity(Gravity.CENTER_HORIZONTAL);
        editText.setLayoutParams(layoutParams);
        layoutParams.setMargins(4,4,4,4);
        alertDialog.setView(editText);

            alertDialog.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    validField = new ValidField(context);
                    activeCodeEndPoint = new ActiveCodeEndPoint(context);
                    if (!validField.ValidEmptyField(editText)) {
                        validField.ValidMessgae("عذرآ لم يتم تفعيل الحساب" );
                    } else {
                        // A second guard: only a non-empty code reaches the endpoint.
                        if (!Objects.equals(editText.getText().toString(), "") ) {
                            activeCodeEndPoint.VerfiyCodeEndPoint(users.getPhone(),editText.getText().toString(),redirect_name);

                        }
                    }

                }
            });
            alertDialog.show();
    }
    /**
     * Offers two share targets, and the list order must match the index checks. Row 0 passes title
     * and Content to ShareViaFacebook with activity; row 1 passes Content to SharePublic.
     */
    public void ShareInnerNewsPopUpDialog(final String Content, final String title,
                                          final Activity activity, final Context context){

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle("مشاركة");
        List<String> stringList = new ArrayList<>();
        final FacebookSDKandShareContent facebookSDKandShareContent=new FacebookSDKandShareContent(context);

        stringList.add("فيسبوك");
        stringList.add("تطبيقات الأخرى");
        ArrayAdapter<String> lst=new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,
                android.R.id.text1,stringList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = view.findViewById(android.R.id.text1);
                text.setTextSize(20);
                text.setTextColor(Color.GRAY);
                return view;
            }
        };


        builder.setSingleChoiceItems(lst, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    facebookSDKandShareContent.ShareViaFacebook(title,Content,activity);
                }
                if (which==1){
                    facebookSDKandShareContent.SharePublic(Content);
                }
                dialog.dismiss();
            }
        });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * A cancelable confirm dialog in which only the positive button acts, posting road_id, token
     * and road_name through StartRoadEndPoint. Cancelling does nothing.
     */
    public void StartRoadAlertDialog(final String road_name, String Title, String Message, final Context context, Activity activity, final int road_id,
                                     final String token){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);

        builder.setTitle(Title);
        builder.setMessage(Message);
        builder.setCancelable(true);

        builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                StartRoadEndPoint startRoadEndPoint=new StartRoadEndPoint(context);
                startRoadEndPoint.POSTstartRoad(road_id,token,road_name);

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.create();

        builder.show();

    }

    /**
     * Like ShowDialog, but the records are already strings, so the adapter shows all_records
     * directly and the picked string itself goes into editText.
     */
    public void SendIncidentsDialog(final Activity activity, final EditText editText,
                                    String Title, final ArrayList<String> all_records) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle(Title);

        ArrayAdapter<String> lst = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, all_records) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = view.findViewById(android.R.id.text1);
                text.setTextSize(20);
                text.setTextColor(Color.GRAY);
                return view;
            }
        };

        builder.setSingleChoiceItems(lst, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(all_records.get(which));
                dialog.dismiss();
            }
        });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the IncidentsTypes names and writes the chosen type's name into editText, matching
     * rows to all_records by index.
     */
    public void IncidentsTypesDialog(final Activity activity, final EditText editText,
                                    String Title, final ArrayList<IncidentsTypes> all_records) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle(Title);

        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < all_records.size(); i++) {
            stringList.add(all_records.get(i).getName());
        }
        ArrayAdapter<String> lst = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, stringList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = view.findViewById(android.R.id.text1);
                text.setTextSize(20);
                text.setTextColor(Color.GRAY);
                return view;
            }
        };

        builder.setSingleChoiceItems(lst, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(all_records.get(which).getName());
                dialog.dismiss();
            }
        });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Static check for a lost session. When the stored token is an empty string, it logs out and
     * shows a redirect dialog to LoginActivity; otherwise it does nothing. context must be an
     * Activity, because it is cast for the dialog.
     */
    public static void ExpiredSessionDialog(Context context){

        SharedPrefrences prefrences = new SharedPrefrences(context);
        if (prefrences.GetToken().equals("")){

            PopUpDialog popUpDialog = new PopUpDialog(context);
            prefrences.Logout();
            popUpDialog.RedirectDialog("تنبيه", "لقد تم تسجيل خروجك", context,(Activity)context, LoginActivity.class);
        }
    }

}
